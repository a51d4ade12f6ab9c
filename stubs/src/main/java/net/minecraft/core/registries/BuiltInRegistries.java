// Stand-in for Minecraft's BuiltInRegistries: the game's registries, keyed like Registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only these six registries, all empty until something registers into them, whereas
 * Minecraft's are filled with the vanilla entries at bootstrap.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<SoundEvent> f_256894_ = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_);

    private BuiltInRegistries() {
    }

    /**
     * Every registry by its key, for DeferredRegister and the loader.
     */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(Object key) {
        for (Registry<?> registry : new Registry<?>[]{BLOCK, ITEM, BLOCK_ENTITY_TYPE, MENU, f_256894_, CREATIVE_MODE_TAB}) {
            if (registry.key() == key) {
                return (Registry<T>) registry;
            }
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
