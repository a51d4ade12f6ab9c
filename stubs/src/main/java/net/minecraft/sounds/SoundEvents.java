// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered under the stand-in's own ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> f_12215_ = Holder.direct(register("f_12215_"));
    public static final Holder<SoundEvent> f_12216_ = Holder.direct(register("f_12216_"));
    public static final SoundEvent f_12322_ = register("f_12322_");
    public static final Holder<SoundEvent> f_12490_ = Holder.direct(register("f_12490_"));

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        // Ids are "stand_in." plus the field name with underscores removed, not the sound names
        // Minecraft registers.
        ResourceLocation id = new ResourceLocation("minecraft", "stand_in." + name.replace("_", ""));
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }
}
