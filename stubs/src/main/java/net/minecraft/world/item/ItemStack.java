// Stand-in for Minecraft's ItemStack: an item and a count; EMPTY is the shared empty stack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || count <= 0;
    }

    public Item m_41720_() {
        // An empty stack gives null here, unlike Minecraft, which gives the air item.
        return m_41619_() ? null : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int value) {
        this.count = value;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    public int m_41741_() {
        return item == null ? 64 : item.m_41459_();
    }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    /**
     * Writes the item id as "id" and the count as the byte "Count".
     */
    public CompoundTag m_41739_(CompoundTag tag) {
        // Only "id" and "Count" are written; this stub keeps no tag data, so no "tag" entry is
        // ever saved, as Minecraft would save for a stack that has one.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        tag.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        tag.m_128344_("Count", (byte) count);
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : Items.byId(id);
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128445_("Count"));
    }

    /**
     * Forge's check: whether the entity could wear this stack in the slot.
     */
    public boolean canEquip(EquipmentSlot slot, Entity entity) {
        return !m_41619_() && item.equipmentSlot() == slot;
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + item;
    }
}
