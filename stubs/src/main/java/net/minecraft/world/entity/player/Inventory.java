// Stand-in for Minecraft's Inventory: 36 main slots, four armour slots (36 feet to 39 head) and the offhand.
package net.minecraft.world.entity.player;

import host.Host;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_START = 36;
    public static final int OFFHAND_SLOT = 40;
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        super(41);
        this.f_35978_ = player;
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
            ItemStack existing = m_8020_(i);
            if (!existing.m_41619_() && existing.m_41720_() == stack.m_41720_() && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, stack.m_41777_());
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
