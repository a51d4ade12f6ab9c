// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open container, on the server or the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public void m_6877_(Player player) {
    }

    public void m_38946_() {
    }

    /**
     * Moves the stack into slots start (inclusive) to end (exclusive), backwards when reverse:
     * first onto stacks of the same item, then into empty slots that accept it. Returns whether
     * anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.m_7993_();
                if (pass == 0 && !target.m_41619_() && target.m_41720_() == stack.m_41720_()) {
                    int amount = Math.min(stack.m_41613_(), slot.m_5866_(target) - target.m_41613_());
                    if (amount > 0) {
                        target.m_41769_(amount);
                        stack.m_41774_(amount);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && target.m_41619_() && slot.m_5857_(stack)) {
                    int amount = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                    ItemStack placed = stack.m_41777_();
                    placed.m_41764_(amount);
                    stack.m_41774_(amount);
                    slot.m_5852_(placed);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
