/*
 * Registers one creative tab under the codmodes namespace that lists the mod's spawn marker and
 * capture point items.
 */
package com.evnotor.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "codmodes");

    /**
     * The builder calls receive the following: m_257941_ gets the component for key
     * itemGroup.codmodes, m_257737_ gets a supplier of a konni spawn marker stack, and m_257501_
     * gets a callback that passes the seven items to output in this order. Each get() sits inside
     * a lambda, so items are looked up when the tab is built rather than when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> CODMODES_TAB = TABS.register("codmodes", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.codmodes"))
            .m_257737_(() -> new ItemStack(ModRegistry.KONNI_SPAWN_MARKER_ITEM.get()))
            .m_257501_((params, output) -> {
                output.m_246326_(ModRegistry.KONNI_SPAWN_MARKER_ITEM.get());
                output.m_246326_(ModRegistry.SAS_SPAWN_MARKER_ITEM.get());
                output.m_246326_(ModRegistry.LOBBY_SPAWN_MARKER_ITEM.get());
                output.m_246326_(ModRegistry.FFA_SPAWN_MARKER_ITEM.get());
                output.m_246326_(ModRegistry.CAPTURE_POINT_A_ITEM.get());
                output.m_246326_(ModRegistry.CAPTURE_POINT_B_ITEM.get());
                output.m_246326_(ModRegistry.CAPTURE_POINT_C_ITEM.get());
            })
            .m_257652_());

    private ModCreativeTabs() {
    }
}
