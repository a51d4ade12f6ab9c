// Stand-in for Minecraft's DamageSource: why damage is dealt and by whom.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity attacker;
    /**
     * Here this is a plain flag, while Minecraft reads it from the damage type's tags.
     */
    private final boolean bypassesInvulnerability;

    public DamageSource(String msgId, Entity attacker, boolean bypassesInvulnerability) {
        this.msgId = msgId;
        this.attacker = attacker;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    public Entity m_7639_() {
        return attacker;
    }

    public String m_19385_() {
        return msgId;
    }

    public boolean bypassesInvulnerability() {
        return bypassesInvulnerability;
    }
}
