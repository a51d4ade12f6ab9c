// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

/**
 * Needs no registry access, unlike Minecraft's constructor.
 */
public class DamageSources {
    private final DamageSource magic = new DamageSource("magic", null, false);
    private final DamageSource outOfWorld = new DamageSource("outOfWorld", null, true);

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_269341_() {
        return outOfWorld;
    }

    public DamageSource playerAttack(Player attacker) {
        return new DamageSource("player", attacker, false);
    }
}
