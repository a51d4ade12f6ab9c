// Stand-in for Minecraft's Player: name, game mode, inventory, open menu, team friendly-fire rule.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;
    protected GameType gameMode = GameType.SURVIVAL;
    protected int permissionLevel;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public boolean m_7500_() {
        return gameMode() == GameType.CREATIVE;
    }

    public boolean m_5833_() {
        return gameMode() == GameType.SPECTATOR;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public boolean m_20310_(int level) {
        return permissionLevel() >= level;
    }

    public String m_6302_() {
        return name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public void m_6915_() {
        f_36096_ = f_36095_;
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.isArmor()) {
            inventory.m_6836_(Inventory.ARMOR_START + slot.m_20749_(), stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            inventory.m_6836_(Inventory.OFFHAND_SLOT, stack);
        } else {
            inventory.m_6836_(inventory.f_35977_, stack);
        }
    }

    /**
     * Creative and spectator players only take damage that bypasses invulnerability; teammates
     * without friendly fire cannot hurt each other.
     */
    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        // Minecraft also refuses drowning, fall, fire and freeze damage when their game rules turn
        // them off, but this stub checks no game rules.
        if (source.bypassesInvulnerability()) {
            return false;
        }
        if (m_7500_() || m_5833_() || super.isInvulnerableTo(source)) {
            return true;
        }
        if (source.m_7639_() instanceof Player attacker && m_20194_() != null) {
            PlayerTeam own = m_20194_().m_129896_().m_83500_(m_6302_());
            return own != null && own == m_20194_().m_129896_().m_83500_(attacker.m_6302_()) && !own.allowFriendlyFire();
        }
        return false;
    }
}
