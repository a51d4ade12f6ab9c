// Stand-in for Minecraft's CollisionContext: who a collision shape is asked for.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
