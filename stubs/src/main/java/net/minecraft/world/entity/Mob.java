// Stand-in for Minecraft's Mob: a living entity with (switchable) AI.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi;

    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void m_21557_(boolean value) {
        this.noAi = value;
    }
}
