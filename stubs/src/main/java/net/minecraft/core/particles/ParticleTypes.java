// Stand-in for Minecraft's ParticleTypes: the one vanilla particle type called, a plain simple particle (nothing is drawn).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_175833_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
