// Stand-in for Minecraft's Items: plain stand-in items for any minecraft: id the host hands out.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    private Items() {
    }

    /**
     * A registered item, or for an unknown minecraft: id a plain item; ids ending in _helmet,
     * _chestplate, _leggings or _boots are single armour pieces for that slot. Returns null for
     * an unknown id of another namespace.
     */
    public static Item byId(ResourceLocation id) {
        Item item = BuiltInRegistries.ITEM.m_7745_(id);
        if (item != null || !id.m_135827_().equals("minecraft")) {
            return item;
        }
        String path = id.m_135815_();
        EquipmentSlot slot = path.endsWith("_helmet") ? EquipmentSlot.HEAD
                : path.endsWith("_chestplate") ? EquipmentSlot.CHEST
                : path.endsWith("_leggings") ? EquipmentSlot.LEGS
                : path.endsWith("_boots") ? EquipmentSlot.FEET : null;
        Item.Properties properties = new Item.Properties();
        if (slot != null) {
            properties.m_41487_(1).equipmentSlot(slot);
        }
        return BuiltInRegistries.ITEM.register(id, new Item(properties));
    }
}
