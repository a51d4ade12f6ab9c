// Stand-in for Forge's RegisterGuiOverlaysEvent: mods add HUD overlays, named within their namespace.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final ForgeGui gui;
    private final String modid;

    public RegisterGuiOverlaysEvent(ForgeGui gui, String modid) {
        this.gui = gui;
        this.modid = modid;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        gui.add(new ResourceLocation(modid, id), overlay);
    }
}
