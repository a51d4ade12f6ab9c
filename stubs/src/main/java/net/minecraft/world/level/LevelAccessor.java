// Stand-in for Minecraft's LevelAccessor: a level as events hand it to listeners.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
