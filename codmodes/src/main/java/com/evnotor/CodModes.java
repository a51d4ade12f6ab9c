/*
 * Sets up the mod and handles world events that concern its marker blocks and stored data. The
 * constructor registers the deferred registries and creative tabs on the mod bus, queues packet
 * registration for common setup, and registers this instance on the Forge game bus so the
 * non-static handlers below receive events. A break of a spawn marker, capture point or FFA spawn
 * block is cancelled unless the player's m_7500_ is true; when the break goes ahead, the matching
 * entry is removed from the block's map in MapStorage and all maps are saved. Level load and save
 * events read and write every persistent store, but only for the level that m_7654_().m_129783_()
 * returns.
 */
package com.evnotor;

import com.evnotor.block.CapturePointBlock;
import com.evnotor.block.CapturePointBlockEntity;
import com.evnotor.block.FFASpawnBlock;
import com.evnotor.block.FFASpawnBlockEntity;
import com.evnotor.block.SpawnMarkerBlock;
import com.evnotor.block.SpawnMarkerBlockEntity;
import com.evnotor.command.MultiplayerCommand;
import com.evnotor.data.CaptureConfig;
import com.evnotor.data.FFAConfig;
import com.evnotor.data.LoadoutStorage;
import com.evnotor.data.LobbyStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;
import com.evnotor.data.MatchConfigStorage;
import com.evnotor.data.TDMConfig;
import com.evnotor.data.WarzoneConfig;
import com.evnotor.network.PacketHandler;
import com.evnotor.registry.ModCreativeTabs;
import com.evnotor.registry.ModRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CodModes.MODID)
public class CodModes {
    public static final String MODID = "codmodes";
    /**
     * Assigned in the constructor, so it stays null until the mod loader has built this class.
     */
    public static CodModes instance;

    public CodModes() {
        instance = this;

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Uses the mod bus, not the game bus: FMLCommonSetupEvent is a lifecycle event.
        modEventBus.addListener(this::commonSetup);

        // Registries must be registered on the mod bus before their entries are resolved; block
        // entity constructors call ModRegistry.*_BLOCK_ENTITY.get(), which depends on this step.
        ModRegistry.BLOCKS.register(modEventBus);
        ModRegistry.ITEMS.register(modEventBus);
        ModRegistry.BLOCK_ENTITIES.register(modEventBus);
        ModRegistry.MENUS.register(modEventBus);
        ModRegistry.SOUND_EVENTS.register(modEventBus);

        // Creative tab registration
        ModCreativeTabs.TABS.register(modEventBus);

        // Without this call, onMarkerBreak, onRegisterCommands, onWorldLoad and onWorldSave would
        // never run, because they are instance methods rather than static ones.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers PacketHandler.register until after the parallel setup phase, so
        // channel registration does not run concurrently with other mods' setup.
        event.enqueueWork(PacketHandler::register);
    }

    @SubscribeEvent
    public void onMarkerBreak(BlockEvent.BreakEvent event) {
        // Only these three block classes are guarded; every other block break returns here without
        // any change.
        if (!(event.getState().m_60734_() instanceof SpawnMarkerBlock) && !(event.getState().m_60734_() instanceof CapturePointBlock) && !(event.getState().m_60734_() instanceof FFASpawnBlock)) {
            return;
        }
        // Cancelling keeps the block in the world, and returning skips all map cleanup, so stored
        // data only changes when the break actually happens.
        if (!event.getPlayer().m_7500_()) {
            event.setCanceled(true);
            return;
        }

        // The three checks that follow are independent and each depends on the block entity type
        // at the broken position. A block whose entity has a map name that MapStorage does not
        // know leaves the stored data unchanged.
        if (event.getLevel() instanceof ServerLevel level && level.m_7702_(event.getPos()) instanceof SpawnMarkerBlockEntity marker) {
            MapData map = MapStorage.get(marker.getMapName());
            if (map != null) {
                // clearSpawn receives true for the KONNI marker and false for the SAS marker. Any
                // other SpawnMarkerBlock clears nothing, but the maps are still saved.
                boolean konni = event.getState().m_60734_() == ModRegistry.KONNI_SPAWN_MARKER.get();
                boolean sas = event.getState().m_60734_() == ModRegistry.SAS_SPAWN_MARKER.get();
                if (konni || sas) {
                    map.clearSpawn(konni);
                }
                MapStorage.saveAll(level);
            }
        }

        if (event.getLevel() instanceof ServerLevel level && level.m_7702_(event.getPos()) instanceof FFASpawnBlockEntity ffaMarker) {
            MapData map = MapStorage.get(ffaMarker.getMapName());
            if (map != null) {
                // FFA spawns are removed by position, so each FFA block removes only its own
                // entry.
                map.removeFFASpawn(event.getPos());
                MapStorage.saveAll(level);
            }
        }

        // The point id is stored on the block class, while the map name is stored on the block
        // entity, so this branch needs both of them to identify the capture point.
        if (event.getLevel() instanceof ServerLevel level && level.m_7702_(event.getPos()) instanceof CapturePointBlockEntity pointEntity && event.getState().m_60734_() instanceof CapturePointBlock pointBlock) {
            MapData map = MapStorage.get(pointEntity.getMapName());
            if (map != null) {
                map.clearCapturePoint(pointBlock.getPointId(), event.getPos());
                MapStorage.saveAll(level);
            }
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Adds the multiplayer command tree to the dispatcher that Forge supplies each time
        // commands are registered.
        MultiplayerCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onWorldLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Only load map data once, on the overworld
            if (serverLevel == serverLevel.m_7654_().m_129783_()) {
                // Every store loads from the same level, so their data is tied to that level's
                // save.
                MapStorage.loadAll(serverLevel);
                LobbyStorage.load(serverLevel);
                TDMConfig.load(serverLevel);
                CaptureConfig.load(serverLevel);
                FFAConfig.load(serverLevel);
                WarzoneConfig.load(serverLevel);
                MatchConfigStorage.load(serverLevel);
                LoadoutStorage.load(serverLevel);
            }
        }
    }

    @SubscribeEvent
    public void onWorldSave(LevelEvent.Save event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Only save map data once, on the overworld
            if (serverLevel == serverLevel.m_7654_().m_129783_()) {
                // Writes out the same set of stores in the same order as onWorldLoad, so data
                // loaded there is saved here.
                MapStorage.saveAll(serverLevel);
                LobbyStorage.save(serverLevel);
                TDMConfig.save(serverLevel);
                CaptureConfig.save(serverLevel);
                FFAConfig.save(serverLevel);
                WarzoneConfig.save(serverLevel);
                MatchConfigStorage.save(serverLevel);
                LoadoutStorage.save(serverLevel);
            }
        }
    }
}
