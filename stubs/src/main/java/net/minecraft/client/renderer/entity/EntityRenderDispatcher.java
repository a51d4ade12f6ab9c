// Stand-in for Minecraft's EntityRenderDispatcher: draws entities (nothing is drawn).
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
