// Stand-in for Minecraft's Font: measures text at a fixed 6 pixels per character (drawing is a no-op).
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class Font {
    public int m_92895_(String text) {
        return ChatFormatting.m_126649_(text).length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92852_(text);
    }

    public enum DisplayMode {
        NORMAL
    }
}
