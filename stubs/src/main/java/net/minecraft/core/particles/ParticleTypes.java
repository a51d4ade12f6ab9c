// Stand-in for Minecraft's ParticleTypes: the particle the warzone walls use.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_175833_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
