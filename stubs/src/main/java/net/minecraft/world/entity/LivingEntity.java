// Stand-in for Minecraft's LivingEntity: health, damage with Forge's attack/hurt/death events, kill credit.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    private float health = 20.0F;
    private LivingEntity lastHurtBy;
    private int lastHurtByTime;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), value));
    }

    /**
     * This is fixed at 20 in this stub, while Minecraft reads the max-health attribute.
     */
    public float m_21233_() {
        return 20.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    public LivingEntity m_21232_() {
        return lastHurtBy;
    }

    protected boolean isInvulnerableTo(DamageSource source) {
        return m_20147_() && !source.bypassesInvulnerability();
    }

    /**
     * Posts LivingAttackEvent and LivingHurtEvent (either cancels the damage); a lethal hit posts
     * LivingDeathEvent.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, no hurt cooldown, armour or enchantment reduction and no
        // LivingDamageEvent come between the events and the health loss, so the full amount is
        // taken.
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_() || health <= 0.0F || isInvulnerableTo(source)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) {
            return false;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtBy = attacker;
            lastHurtByTime = 100;
        }
        m_21153_(health - amount);
        onHurt(source, amount);
        if (health <= 0.0F && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            die(source);
            // A player respawns as a new entity in the game, with no kill credit.
            lastHurtBy = null;
        }
        return true;
    }

    /**
     * Kill credit lasts the 100 ticks after the attacker's last hit.
     */
    @Override
    public void tick() {
        super.tick();
        if (lastHurtByTime > 0) {
            lastHurtByTime--;
        } else {
            lastHurtBy = null;
        }
    }

    protected void onHurt(DamageSource source, float amount) {
    }

    protected void die(DamageSource source) {
        m_146870_();
    }
}
