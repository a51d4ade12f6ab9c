/*
 * Declares the mod's blocks, their block items, three block entity types, the loadout menu type
 * and the mod's sound events, each through a DeferredRegister in the codmodes namespace. Every
 * entry is a supplier, so objects are built only when the matching registry is filled. Fields that
 * use another entry hold its RegistryObject and call get() inside the supplier. Static fields
 * initialize top to bottom, so a field that passes another RegistryObject must come after it, as
 * the item fields follow their blocks.
 */
package com.evnotor.registry;

import com.evnotor.block.CapturePointBlock;
import com.evnotor.block.CapturePointBlockEntity;
import com.evnotor.block.FFASpawnBlock;
import com.evnotor.block.FFASpawnBlockEntity;
import com.evnotor.block.SpawnMarkerBlock;
import com.evnotor.block.SpawnMarkerBlockEntity;
import com.evnotor.menu.LoadoutMenu;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRegistry {
    /**
     * All five registers share the codmodes namespace, so each entry's id is codmodes plus its
     * name.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "codmodes");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "codmodes");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "codmodes");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "codmodes");
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "codmodes");

    /**
     * IForgeMenuType.create takes a factory that also receives the extra data buffer, so
     * LoadoutMenu needs a constructor of that shape.
     */
    public static final RegistryObject<MenuType<LoadoutMenu>> LOADOUT_MENU = MENUS.register("loadout", () ->
            IForgeMenuType.create(LoadoutMenu::new));

    /**
     * The marker blocks are declared before the item and block entity fields that refer to them;
     * moving them lower would pass null RegistryObjects into registerItem.
     */
    public static final RegistryObject<Block> KONNI_SPAWN_MARKER = registerMarker("konni_spawn_marker", -11908353);
    public static final RegistryObject<Block> SAS_SPAWN_MARKER = registerMarker("sas_spawn_marker", -11862017);
    public static final RegistryObject<Block> LOBBY_SPAWN_MARKER = registerMarker("lobby_spawn_marker", -1);
    public static final RegistryObject<Block> FFA_SPAWN_MARKER = registerFFASpawn("ffa_spawn_marker");

    /**
     * Each item reuses its block's name, so block and item share an id.
     */
    public static final RegistryObject<Item> KONNI_SPAWN_MARKER_ITEM = registerItem("konni_spawn_marker", KONNI_SPAWN_MARKER);
    public static final RegistryObject<Item> SAS_SPAWN_MARKER_ITEM = registerItem("sas_spawn_marker", SAS_SPAWN_MARKER);
    public static final RegistryObject<Item> LOBBY_SPAWN_MARKER_ITEM = registerItem("lobby_spawn_marker", LOBBY_SPAWN_MARKER);
    public static final RegistryObject<Item> FFA_SPAWN_MARKER_ITEM = registerItem("ffa_spawn_marker", FFA_SPAWN_MARKER);

    /**
     * The second argument is the point id handed to CapturePointBlock.
     */
    public static final RegistryObject<Block> CAPTURE_POINT_A = registerCapturePoint("capture_point_a", "A");
    public static final RegistryObject<Block> CAPTURE_POINT_B = registerCapturePoint("capture_point_b", "B");
    public static final RegistryObject<Block> CAPTURE_POINT_C = registerCapturePoint("capture_point_c", "C");

    public static final RegistryObject<Item> CAPTURE_POINT_A_ITEM = registerItem("capture_point_a", CAPTURE_POINT_A);
    public static final RegistryObject<Item> CAPTURE_POINT_B_ITEM = registerItem("capture_point_b", CAPTURE_POINT_B);
    public static final RegistryObject<Item> CAPTURE_POINT_C_ITEM = registerItem("capture_point_c", CAPTURE_POINT_C);

    /**
     * One block entity type serves the konni, sas and lobby markers. The block get() calls run
     * only inside the supplier, when block entity types are registered.
     */
    public static final RegistryObject<BlockEntityType<SpawnMarkerBlockEntity>> MARKER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("spawn_marker", () -> BlockEntityType.Builder.m_155273_(
                    SpawnMarkerBlockEntity::new,
                    KONNI_SPAWN_MARKER.get(),
                    SAS_SPAWN_MARKER.get(),
                    LOBBY_SPAWN_MARKER.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CapturePointBlockEntity>> CAPTURE_POINT_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("capture_point", () -> BlockEntityType.Builder.m_155273_(
                    CapturePointBlockEntity::new,
                    CAPTURE_POINT_A.get(),
                    CAPTURE_POINT_B.get(),
                    CAPTURE_POINT_C.get()
            ).m_58966_(null));

    /**
     * Only the FFA marker is valid for this type, so its block entity is FFASpawnBlockEntity
     * rather than the shared marker type.
     */
    public static final RegistryObject<BlockEntityType<FFASpawnBlockEntity>> FFA_SPAWN_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("ffa_spawn", () -> BlockEntityType.Builder.m_155273_(
                    FFASpawnBlockEntity::new,
                    FFA_SPAWN_MARKER.get()
            ).m_58966_(null));

    /**
     * Each sound event id is codmodes plus the string given, for example codmodes:tdm_start.
     */
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_TDM_START = registerSound("tdm_start");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_FFA_START = registerSound("ffa_start");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MATCH_START = registerSound("match_start");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_CAPTURE_START = registerSound("capture_start");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_BR_START = registerSound("br_start");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_GAS_MOVING = registerSound("gas_moving");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_NEW_SAFEZONE = registerSound("new_safezone");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_GAS_SOUND_NEWZONE = registerSound("gas_sound_newzone");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_GAS_SOUND_MOVE = registerSound("gas_sound_move");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_GAS_SOUND_LOOP = registerSound("gas_sound_loop");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_CAPTURE_PROGRESSING = registerSound("capture_progressing");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_CAPTURE_COMPLETE = registerSound("capture_complete");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_CAPTURE_COMPLETE2 = registerSound("capture_complete2");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_CAPTURE_LOST = registerSound("capture_lost");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MATCH_END_WIN = registerSound("match_end_win");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MATCH_END_LOST = registerSound("match_end_lost");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MENU_SELECT = registerSound("select");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MENU_DIRECT = registerSound("direct");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MAINMENU_1 = registerSound("mainmenu-1");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MAINMENU_2 = registerSound("mainmenu-2");
    public static final RegistryObject<net.minecraft.sounds.SoundEvent> SOUND_MAINMENU_3 = registerSound("mainmenu-3");

    /**
     * Uses the same property chain as registerFFASpawn and registerCapturePoint; only the block
     * class built differs.
     */
    private static RegistryObject<Block> registerMarker(String name, int color) {
        return BLOCKS.register(name, () -> new SpawnMarkerBlock(BlockBehaviour.Properties.m_284310_()
                .m_60910_()
                .m_60955_()
                .m_60978_(0.0F)
                .m_222994_()));
    }

    private static RegistryObject<Block> registerFFASpawn(String name) {
        return BLOCKS.register(name, () -> new FFASpawnBlock(BlockBehaviour.Properties.m_284310_()
                .m_60910_()
                .m_60955_()
                .m_60978_(0.0F)
                .m_222994_()));
    }

    /**
     * The supplier captures pointId and gives it to the new CapturePointBlock, so A, B and C
     * differ only by that string and their names.
     */
    private static RegistryObject<Block> registerCapturePoint(String name, String pointId) {
        return BLOCKS.register(name, () -> new CapturePointBlock(pointId, BlockBehaviour.Properties.m_284310_()
                .m_60910_()
                .m_60955_()
                .m_60978_(0.0F)
                .m_222994_()));
    }

    /**
     * block.get() runs when the item is built, relying on Forge filling the block registry before
     * the item registry.
     */
    private static RegistryObject<Item> registerItem(String name, RegistryObject<Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * The name serves both as the register key and as the path of the ResourceLocation given to
     * m_262824_, so the two match.
     */
    private static RegistryObject<net.minecraft.sounds.SoundEvent> registerSound(String name) {
        return SOUND_EVENTS.register(name, () -> net.minecraft.sounds.SoundEvent.m_262824_(
                new ResourceLocation("codmodes", name)));
    }

    /**
     * Private, so the class only holds static registrations.
     */
    private ModRegistry() {
    }
}
