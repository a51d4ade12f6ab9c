// Stand-in for Minecraft's Blocks: air, and plain stand-in blocks for any other minecraft: id the host places.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register(new ResourceLocation("air"), new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));

    private Blocks() {
    }

    /**
     * A registered block, or for an unknown minecraft: id a plain solid block with its item.
     * Returns null for an unknown id of another namespace.
     */
    public static Block byId(ResourceLocation id) {
        Block block = BuiltInRegistries.BLOCK.m_7745_(id);
        if (block == null && id.m_135827_().equals("minecraft")) {
            block = BuiltInRegistries.BLOCK.register(id, new Block(BlockBehaviour.Properties.m_284310_()));
            if (BuiltInRegistries.ITEM.m_7745_(id) == null) {
                BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
            }
        }
        return block;
    }
}
