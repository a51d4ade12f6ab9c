// Stand-in for Minecraft's Inventory: 36 main slots, four armour slots (36 feet to 39 head) and the offhand.
package net.minecraft.world.entity.player;

import host.Host;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_START = 36;
    public static final int OFFHAND_SLOT = 40;
    public final Player f_35978_;
    public int f_35977_;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory(Player player) {
        this.f_35978_ = player;
        m_6211_();
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.length) {
            items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        }
    }

    @Override
    public void m_6211_() {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    /**
     * Tops up stacks of the same item first, then fills empty main slots. Returns whether
     * everything fit; what fit is taken from the stack.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            ItemStack existing = items[i];
            if (!existing.m_41619_() && existing.m_41720_() == stack.m_41720_() && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = stack.m_41777_();
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    /**
     * Whatever does not fit is dropped at the player's feet.
     */
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack) && !stack.m_41619_()) {
            Host.print("[" + f_35978_.m_6302_() + "] dropped " + stack);
        }
    }
}
