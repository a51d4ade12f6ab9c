// Stand-in for Minecraft's Item: a kind of item, with its stack size and (for armour) the slot it is worn in.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final EquipmentSlot equipmentSlot;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.equipmentSlot = properties.equipmentSlot;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public int m_41459_() {
        return maxStackSize;
    }

    public EquipmentSlot equipmentSlot() {
        return equipmentSlot;
    }

    @Override
    public String toString() {
        // Minecraft's Item prints only the id's path, while this stub prints the full id, or
        // "unregistered".
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        EquipmentSlot equipmentSlot;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties equipmentSlot(EquipmentSlot slot) {
            equipmentSlot = slot;
            return this;
        }
    }
}
