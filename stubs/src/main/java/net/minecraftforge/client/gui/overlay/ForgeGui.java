// Stand-in for Forge's ForgeGui: the in-game HUD that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    private final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    public void add(ResourceLocation id, IGuiOverlay overlay) {
        overlays.put(id, overlay);
    }

    /**
     * Forge's render takes only graphics and partialTick, not width and height.
     */
    public void render(GuiGraphics graphics, float partialTick, int width, int height) {
        overlays.values().forEach(overlay -> overlay.render(this, graphics, partialTick, width, height));
    }
}
