// Stand-in for Minecraft's EditBox: a one-line text field that takes focus on click (at most 32 characters by default).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Key presses fall to the listener default and are refused, so the text changes only through
 * m_94144_, unlike the game's EditBox.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94202_(int color) {
        textColor = color;
    }

    public void m_94205_(int color) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = f_93624_ && clicked(mouseX, mouseY);
        m_93692_(inside);
        return inside;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280137_(font, value, m_252754_() + 4 + font.m_92895_(value) / 2, m_252907_() + (m_93694_() - 8) / 2, textColor);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
