// Stand-in for Minecraft's Camera: where the local player looks from.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 m_90583_() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ == null ? Vec3.f_82478_ : minecraft.f_91074_.m_20182_().m_82549_(new Vec3(0.0D, 1.62D, 0.0D));
    }

    public Quaternionf m_253121_() {
        return new Quaternionf();
    }
}
