// Stand-in for Minecraft's VoxelShape: a block's collision box, or none.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    @Override
    public String toString() {
        return box == null ? "empty" : "box(" + box.f_82288_ + "," + box.f_82289_ + "," + box.f_82290_ + " to " + box.f_82291_ + "," + box.f_82292_ + "," + box.f_82293_ + ")";
    }
}
