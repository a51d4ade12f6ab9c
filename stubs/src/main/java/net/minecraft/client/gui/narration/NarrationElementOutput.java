// Stand-in for Minecraft's NarrationElementOutput: where a widget describes itself for narration (unused here).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
