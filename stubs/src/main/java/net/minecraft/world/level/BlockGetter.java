// Stand-in for Minecraft's BlockGetter: read access to blocks and block entities.
package net.minecraft.world.level;

public interface BlockGetter {
}
