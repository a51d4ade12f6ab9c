// Stand-in for Minecraft's AbstractSoundInstance: a sound event with volume, pitch, looping and attenuation.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Has no position or resolved sound, and its volume getter returns the raw field without
 * Minecraft's per-sound scaling.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119571_;
    protected final SoundSource f_119572_;
    protected final RandomSource f_235066_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this(event.m_11660_(), source, random);
    }

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.f_119571_ = location;
        this.f_119572_ = source;
        this.f_235066_ = random;
    }

    @Override
    public ResourceLocation m_7904_() {
        return f_119571_;
    }

    @Override
    public boolean m_7775_() {
        return f_119578_;
    }

    @Override
    public float m_7769_() {
        return f_119573_;
    }
}
