/*
 * Builds chat components that begin with a fixed CodModes tag, with the given message attached
 * after it.
 */
package com.evnotor.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CodModesChat {

    /**
     * Private constructor keeps this holder of static helpers from being instantiated.
     */
    private CodModesChat() {
    }

    public static MutableComponent prefix(final Component message) {
        return Component.m_237113_("§6§l[CodModes] ").m_7220_(message);
    }
}
