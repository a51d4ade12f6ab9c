/*
 * Server-backed menu for editing one class loadout, from either the normal or the warzone set. On
 * the server the constructor fills a fresh container from LoadoutStorage, and the override that
 * calls LoadoutStorage.saveFrom writes it back and saves it to disk. The client instance starts
 * empty. Both sides run the same constructor, so their slot indices line up. Menu slots 0 to 33
 * hold the loadout, 34 to 60 the main inventory and 61 to 69 the hotbar.
 */
package com.evnotor.menu;

import com.evnotor.data.LoadoutStorage;
import com.evnotor.registry.ModRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Loadout editor: three rows of 10 slots and four armour slots, followed by the player inventory.
 */
public class LoadoutMenu extends AbstractContainerMenu {

    /**
     * Holds SLOTS_PER_CLASS stacks: container indices 0 to 29 are the item rows and 30 to 33 are
     * head, chest, legs and feet.
     */
    private final Container loadout;
    private final int classIndex;
    private final boolean warzone;
    private final boolean serverSide;

    /**
     * Reads the class index, then the warzone flag; the sender must write them in that order.
     */
    public LoadoutMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        this(id, playerInventory, data.readInt(), data.readBoolean());
    }

    public LoadoutMenu(int id, Inventory playerInventory, int classIndex) {
        this(id, playerInventory, classIndex, false);
    }

    public LoadoutMenu(int id, Inventory playerInventory, int classIndex, boolean warzone) {
        super(ModRegistry.LOADOUT_MENU.get(), id);
        // Clamped so that a bad index still opens a real class: -2 becomes 0, and CLASS_COUNT + 5
        // becomes CLASS_COUNT - 1.
        this.classIndex = Math.max(0, Math.min(LoadoutStorage.CLASS_COUNT - 1, classIndex));
        this.warzone = warzone;
        this.loadout = new SimpleContainer(LoadoutStorage.SLOTS_PER_CLASS);
        // True only on the logical server. It gates both loading and saving, so the client copy
        // never reads or writes LoadoutStorage.
        this.serverSide = !playerInventory.f_35978_.m_9236_().m_5776_();

        if (serverSide) {
            LoadoutStorage.loadInto(warzone, this.classIndex, loadout);
        }

        // Each row steps 18 pixels from x 15. For example, container slot 12 is the third slot of
        // the middle row, at x 51 and y 104.
        for (int i = 0; i < 10; i++) m_38897_(new Slot(loadout, i, 15 + i * 18, 56));
        for (int i = 0; i < 10; i++) m_38897_(new Slot(loadout, 10 + i, 15 + i * 18, 104));
        for (int i = 0; i < 10; i++) m_38897_(new Slot(loadout, 20 + i, 15 + i * 18, 140));

        m_38897_(armorSlot(loadout, playerInventory.f_35978_, EquipmentSlot.HEAD, 30, 205, 56));
        m_38897_(armorSlot(loadout, playerInventory.f_35978_, EquipmentSlot.CHEST, 31, 205, 74));
        m_38897_(armorSlot(loadout, playerInventory.f_35978_, EquipmentSlot.LEGS, 32, 205, 92));
        m_38897_(armorSlot(loadout, playerInventory.f_35978_, EquipmentSlot.FEET, 33, 205, 110));

        // The main inventory is container slots 9 to 35; the +9 skips the hotbar slots 0 to 8,
        // which are added next at y 228.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 174 + row * 18));

        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 228));
    }

    public int getClassIndex() {
        return classIndex;
    }

    public boolean isWarzone() {
        return warzone;
    }

    public Container getLoadout() {
        return loadout;
    }

    private static Slot armorSlot(Container container, Player player, EquipmentSlot equipmentSlot, int index, int x, int y) {
        return new Slot(container, index, x, y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Accepts only stacks this player can wear in this equipment slot, so a chestplate
                // cannot go into the HEAD slot; the size override returns 1, one item per armour
                // slot.
                return stack.canEquip(equipmentSlot, player);
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        };
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Moves the clicked stack between the two halves. A loadout stack goes into the player
        // slots, filled from the end because of the reverse flag; a player stack goes into the
        // first SLOTS_PER_CLASS slots, where the armour slots keep their own rule. The copy taken
        // before the move is returned on success. An empty result, on failure or for an empty
        // slot, tells the caller to stop repeating.
        Slot source = f_38839_.get(index);
        if (!source.m_6657_()) return ItemStack.f_41583_;

        ItemStack copy = source.m_7993_().m_41777_();
        if (index < LoadoutStorage.SLOTS_PER_CLASS) {
            if (!m_38903_(source.m_7993_(), LoadoutStorage.SLOTS_PER_CLASS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(source.m_7993_(), 0, LoadoutStorage.SLOTS_PER_CLASS, false)) {
            return ItemStack.f_41583_;
        }

        // A fully moved stack leaves the slot set to empty; a partial move keeps the remainder and
        // marks the slot changed.
        if (source.m_7993_().m_41619_()) source.m_5852_(ItemStack.f_41583_);
        else source.m_6654_();
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        // Storage is updated from the container before it is written to disk. The cast holds
        // because this branch runs only on the server.
        if (serverSide) {
            LoadoutStorage.saveFrom(warzone, classIndex, loadout);
            LoadoutStorage.save((ServerLevel) player.m_9236_());
        }
        super.m_6877_(player);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays usable as long as the player is alive; there is no distance check.
        return player.m_6084_();
    }
}
