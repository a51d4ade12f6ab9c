// Stand-in for Minecraft's GuiGraphics: records the text drawn with its screen position; all other drawing is a no-op.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();

    /**
     * Text as drawn: its screen position is its centre when centred, else its left edge.
     */
    public record DrawnText(String text, int x, int y, boolean centered) {
        public int centerX(Font font) {
            return centered ? x : x + font.m_92895_(text) / 2;
        }
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    private void record(Font font, String text, int x, int y, boolean centered) {
        Vector3f at = pose.transform(x, y);
        texts.add(new DrawnText(text, Math.round(at.x), Math.round(at.y), centered));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        record(font, text.getString(), centerX, y, true);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        record(font, text, centerX, y, true);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        record(font, text.getString(), x, y, false);
        return x + font.m_92852_(text);
    }

    /**
     * This and the fill, colour and blit methods below ignore their arguments in this stub, where
     * the game's GuiGraphics draws to the screen.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    public void m_280246_(float red, float green, float blue, float alpha) {
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
    }
}
