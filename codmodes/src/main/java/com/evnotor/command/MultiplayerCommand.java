/*
 * Registers the /mp and /wz chat command trees and implements the server-side handlers they
 * dispatch to. Each handler reads the calling player from the command source, usually checks
 * permission level 2, then edits map and lobby storage, spawns or edits tagged armor stands, gives
 * marker items, or sends a packet that opens a screen on that player's client. Map edits go
 * through MapStorage and are persisted with saveAll, or with delete, on the player's level.
 * Handlers return 1 on success and 0 when they refuse. Location handlers instead return the number
 * of stands they changed.
 */
package com.evnotor.command;

import com.evnotor.data.LobbyStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.MapStorage;
import com.evnotor.manager.MatchManager;
import com.evnotor.network.CaptureMapScreenPacket;
import com.evnotor.network.OpenLoadoutPacket;
import com.evnotor.network.OpenMapSelectPacket;
import com.evnotor.network.OpenMatchConfigPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.registry.ModRegistry;
import com.evnotor.util.CodModesChat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.PacketDistributor;

/**
 * Every handler is a static Brigadier callback that returns an int result. Most follow the same
 * guard order: a missing player, then the permission check, then any argument or state checks,
 * then the action, then a chat reply.
 */
public class MultiplayerCommand {
    /**
     * Suggests /mp map names for tab completion. It passes the non-Warzone flag (false) to
     * MapStorage.getAllMapNames and lets the shared suggestion helper filter them against what the
     * user has typed so far.
     */
    private static CompletableFuture<Suggestions> suggestMpMaps(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.m_82970_(MapStorage.getAllMapNames(false), builder);
    }

    /**
     * Warzone counterpart of suggestMpMaps: the same helper with the flag set to true. The /wz map
     * subcommands use it so they complete only the names from that list.
     */
    private static CompletableFuture<Suggestions> suggestWzMaps(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.m_82970_(MapStorage.getAllMapNames(true), builder);
    }

    /**
     * Builds both literal trees and then registers the CodModesCommand tree on the same
     * dispatcher. Several /mp and /wz branches share one handler (deleteMap, renameMap,
     * setMapPos1/2, explainMapBounds). Those handlers read arguments by name, so the node names
     * "name", "old", "new" and "map" must stay identical in both trees.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // "/mp" and "/mp start" only point the user to the newer command
        dispatcher.register(Commands.m_82127_("mp")
                .executes(ctx -> {
                    ctx.getSource().m_243053_(CodModesChat.prefix(Component.m_237115_("codmodes.command.replaced_by_cm"))
                            .m_130940_(ChatFormatting.RED));
                    return 0;
                })
                .then(Commands.m_82127_("start")
                        .executes(ctx -> {
                            ctx.getSource().m_243053_(CodModesChat.prefix(Component.m_237115_("codmodes.command.replaced_by_cm"))
                                    .m_130940_(ChatFormatting.RED));
                            return 0;
                        })
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .executes(ctx -> {
                                    ctx.getSource().m_243053_(CodModesChat.prefix(Component.m_237115_("codmodes.command.replaced_by_cm"))
                                            .m_130940_(ChatFormatting.RED));
                                    return 0;
                                })))
                .then(Commands.m_82127_("stop")
                        .executes(MultiplayerCommand::stopMatch))
                .then(Commands.m_82127_("config")
                        .executes(MultiplayerCommand::openConfig))
                .then(Commands.m_82127_("lobby")
                        .executes(MultiplayerCommand::setLobbySpawn))
                .then(Commands.m_82127_("marker")
                        .then(Commands.m_82127_("konni")
                                .executes(MultiplayerCommand::giveKonniMarker))
                        .then(Commands.m_82127_("sas")
                                .executes(MultiplayerCommand::giveSasMarker))
                        .then(Commands.m_82127_("lobby")
                                .executes(MultiplayerCommand::giveLobbyMarker))
                        .then(Commands.m_82127_("ffa")
                                .executes(MultiplayerCommand::giveFFAMarker)))
                .then(Commands.m_82127_("map")
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(MultiplayerCommand::createMap)))
                        .then(Commands.m_82127_("delete")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestMpMaps)
                                        .executes(MultiplayerCommand::deleteMap)))
                        .then(Commands.m_82127_("rename")
                                .then(Commands.m_82129_("old", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestMpMaps)
                                        .then(Commands.m_82129_("new", StringArgumentType.word())
                                                .executes(MultiplayerCommand::renameMap))))
                        .then(Commands.m_82127_("pos1")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestMpMaps)
                                        .executes(MultiplayerCommand::setMapPos1)))
                        .then(Commands.m_82127_("pos2")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestMpMaps)
                                        .executes(MultiplayerCommand::setMapPos2)))
                        .then(Commands.m_82127_("pos1-2")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestMpMaps)
                                        .executes(MultiplayerCommand::explainMapBounds)))
                        .then(Commands.m_82127_("screen")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestMpMaps)
                                        .executes(MultiplayerCommand::captureMapScreen))))
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82127_("red")
                                .executes(MultiplayerCommand::setRedSpawn))
                        .then(Commands.m_82127_("blue")
                                .executes(MultiplayerCommand::setBlueSpawn))
                        .then(Commands.m_82127_("ffa")
                                .executes(MultiplayerCommand::setFFASpawn))
                        .then(Commands.m_82127_("capture")
                                .then(Commands.m_82129_("point", StringArgumentType.word())
                                        .executes(MultiplayerCommand::setCapturePoint))))
                .then(Commands.m_82127_("loadout")
                        .executes(MultiplayerCommand::openLoadout)));

        // /wz reuses the /mp map handlers and differs only in create, which makes a Warzone map,
        // and in the suggestions offered. It adds a "location" branch for floating name tags. In
        // that branch setname and delname take the rest of the line as the name, while rename's
        // old name is a single string argument. A multi-word old name therefore has to be quoted,
        // and everything after it becomes the new name.
        dispatcher.register(Commands.m_82127_("wz")
                .then(Commands.m_82127_("map")
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(MultiplayerCommand::createWarzoneMap)))
                        .then(Commands.m_82127_("delete")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestWzMaps)
                                        .executes(MultiplayerCommand::deleteMap)))
                        .then(Commands.m_82127_("rename")
                                .then(Commands.m_82129_("old", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestWzMaps)
                                        .then(Commands.m_82129_("new", StringArgumentType.word())
                                                .executes(MultiplayerCommand::renameMap))))
                        .then(Commands.m_82127_("pos1")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestWzMaps)
                                        .executes(MultiplayerCommand::setMapPos1)))
                        .then(Commands.m_82127_("pos2")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestWzMaps)
                                        .executes(MultiplayerCommand::setMapPos2)))
                        .then(Commands.m_82127_("pos1-2")
                                .then(Commands.m_82129_("map", StringArgumentType.word())
                                        .suggests(MultiplayerCommand::suggestWzMaps)
                                        .executes(MultiplayerCommand::explainMapBounds))))
                .then(Commands.m_82127_("location")
                        .then(Commands.m_82127_("setname")
                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                        .executes(MultiplayerCommand::setLocationName)))
                        .then(Commands.m_82127_("delname")
                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                        .executes(MultiplayerCommand::deleteLocationName)))
                        .then(Commands.m_82127_("rename")
                                .then(Commands.m_82129_("oldname", StringArgumentType.string())
                                        .then(Commands.m_82129_("newname", StringArgumentType.greedyString())
                                                .executes(MultiplayerCommand::renameLocationName))))));

        // Registered last, so the command that the /mp start replies point users to lives in the
        // same dispatcher.
        CodModesCommand.register(dispatcher);
    }

    /**
     * Opens the client's map-selection screen with neither capture nor FFA preset. It refuses when
     * a match is already active in the player's level. Otherwise the player chooses the map on the
     * client and nothing else changes here.
     */
    private static int startMatch(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;

        if (!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        // A match runs per level, so the check uses the player's current server level.
        if (MatchManager.isMatchActive(player.m_284548_())) {
            player.m_213846_(Component.m_237113_("§cНельзя начать матч во время другого матча! Закончите или остановите текущий матч."));
            return 0;
        }
        
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMapSelectPacket(null, false, false));
        return 1;
    }

    /**
     * Same checks as startMatch, but the "mode" argument presets the map-selection screen.
     * Matching ignores case: "cap" or "capture" sets the capture flag, "ffa" sets the FFA flag,
     * and any other word leaves both false, for example "tdm" opens the plain selection.
     */
    private static int startMatchWithMode(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;

        if (!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        if (MatchManager.isMatchActive(player.m_284548_())) {
            player.m_213846_(Component.m_237113_("§cНельзя начать матч во время другого матча! Закончите или остановите текущий матч."));
            return 0;
        }

        String mode = StringArgumentType.getString(ctx, "mode");
        boolean captureMode = mode.equalsIgnoreCase("cap") || mode.equalsIgnoreCase("capture");
        boolean ffaMode = mode.equalsIgnoreCase("ffa");
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMapSelectPacket(null, captureMode, ffaMode));
        return 1;
    }

    /**
     * Stops the match in the caller's level and confirms in green. The confirmation is sent even
     * when no match was running, because no isMatchActive check comes first.
     */
    private static int stopMatch(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        if (!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        MatchManager.stopMatch(player.m_284548_());
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.stopped"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Opens the match configuration screen on the client, but only outside an active match. Unlike
     * most handlers, a source without a player gets a no_player reply sent to the source itself
     * rather than a silent 0.
     */
    private static int openConfig(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) {
            ctx.getSource().m_243053_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_player"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        // Any exception from the checks or the packet send is printed to the log and turned into a
        // config_error chat reply with result 0, so the command does not throw back into the
        // dispatcher.
        try {
            if (!player.m_20310_(2)) {
                player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                        .m_130940_(ChatFormatting.RED));
                return 0;
            }

            if (MatchManager.isMatchActive(player.m_284548_())) {
                player.m_213846_(Component.m_237113_("§cНастраивать конфигурацию можно ТОЛЬКО вне игры. Закончите матч!"));
                return 0;
            }

            // The -1 is the only argument this handler gives OpenMatchConfigPacket. What it
            // selects is decided on the packet's receiving side.
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMatchConfigPacket(-1));
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.config_error"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    /**
     * Stores the player's block position as the lobby spawn. It then saves LobbyStorage for the
     * caller's level and echoes the position in the reply.
     */
    private static int setLobbySpawn(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        if (!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        // Set first and save second: the save writes whatever LobbyStorage holds, so reversing the
        // order would persist the previous spawn.
        LobbyStorage.setLobbySpawn(player.m_20183_());
        LobbyStorage.save(player.m_284548_());
        player.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.command.lobby_spawn_set", player.m_20183_()))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * The four marker commands need no permission. Each adds one default stack of its registered
     * marker block's item to the caller's inventory and sends a matching green confirmation.
     */
    private static int giveKonniMarker(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        player.m_150109_().m_36054_(ModRegistry.KONNI_SPAWN_MARKER.get().m_5456_().m_7968_());
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.marker_konni"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private static int giveSasMarker(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        player.m_150109_().m_36054_(ModRegistry.SAS_SPAWN_MARKER.get().m_5456_().m_7968_());
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.marker_sas"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private static int giveLobbyMarker(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        player.m_150109_().m_36054_(ModRegistry.LOBBY_SPAWN_MARKER.get().m_5456_().m_7968_());
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.marker_lobby"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private static int giveFFAMarker(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        player.m_150109_().m_36054_(ModRegistry.FFA_SPAWN_MARKER.get().m_5456_().m_7968_());
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.marker_ffa"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Creates an empty multiplayer map entry and saves all maps.
     */
    private static int createMap(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        String name = StringArgumentType.getString(ctx, "name");
        // Checks for an existing entry first because getOrCreate would otherwise return that map
        // and report it as created. For example, "/mp map create dome" run twice makes one entry
        // and replies map_exists on the second call.
        if(MapStorage.get(name) != null) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_exists"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        MapStorage.getOrCreate(name);
        MapStorage.saveAll(player.m_284548_());
        player.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.command.map_created", name))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Warzone version of createMap. The existence check uses the same MapStorage.get lookup, so a
     * Warzone map cannot reuse the name of any map that lookup already finds.
     */
    private static int createWarzoneMap(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        if (!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        String name = StringArgumentType.getString(ctx, "name");
        if (MapStorage.get(name) != null) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_exists"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        MapStorage.getOrCreateWarzone(name);
        MapStorage.saveAll(player.m_284548_());
        player.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.command.warzone_map_created", name))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Shared by /mp and /wz delete. It checks only that MapStorage.get finds the name, without
     * comparing the map type, and then hands removal to MapStorage.delete with the caller's level.
     */
    private static int deleteMap(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        String name = StringArgumentType.getString(ctx, "name");
        if(MapStorage.get(name) == null) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_not_found"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        MapStorage.delete(name, player.m_284548_());
        player.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.command.map_deleted", name))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Success and failure both come from MapStorage.rename's boolean. On true, all maps are saved
     * and the new name is echoed; on false, rename_failed is shown. The handler returns 1 in both
     * cases.
     */
    private static int renameMap(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        String oldName = StringArgumentType.getString(ctx, "old");
        String newName = StringArgumentType.getString(ctx, "new");
        if(MapStorage.rename(oldName, newName, player.m_284548_())) {
            MapStorage.saveAll(player.m_284548_());
            player.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.command.map_renamed", newName))
                    .m_130940_(ChatFormatting.GREEN));
        }
        else {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.rename_failed"))
                    .m_130940_(ChatFormatting.RED));
        }
        return 1;
    }

    /**
     * Asks the caller's client to capture a screen for the named map, after a yellow "started"
     * notice. The name goes out as typed; this handler does no MapStorage lookup.
     */
    private static int captureMapScreen(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.screen_started"))
                .m_130940_(ChatFormatting.YELLOW));
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CaptureMapScreenPacket(StringArgumentType.getString(ctx, "map")));
        return 1;
    }

    /**
     * pos1 and pos2 share setMapPosition; the boolean picks which corner is set.
     */
    private static int setMapPos1(CommandContext<CommandSourceStack> ctx) {
        return setMapPosition(ctx, true);
    }

    private static int setMapPos2(CommandContext<CommandSourceStack> ctx) {
        return setMapPosition(ctx, false);
    }

    /**
     * Sets one bound of a map to the player's current block position and saves all maps. Unlike
     * the other handlers, it folds the null-player and permission checks into one condition,
     * messaging only when a player exists.
     */
    private static int setMapPosition(CommandContext<CommandSourceStack> ctx, boolean pos1) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null || !player.m_20310_(2)) {
            if (player != null) {
                player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                        .m_130940_(ChatFormatting.RED));
            }
            return 0;
        }

        String mapName = StringArgumentType.getString(ctx, "map");
        MapData map = MapStorage.get(mapName);
        if (map == null) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_not_found"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }

        // The bound is the block the player stands in, so the admin walks to each corner and runs
        // pos1 and pos2 there.
        if (pos1) map.setPos1(player.m_20183_());
        else map.setPos2(player.m_20183_());
        MapStorage.saveAll(player.m_284548_());

        String posName = pos1 ? "pos1" : "pos2";
        player.m_213846_(Component.m_237113_("§aГраница §f" + posName + "§a установлена для карты §f" + mapName + "§a: §f" + player.m_20183_()));
        // The "fully configured" notice appears on whichever call completes the pair. For example,
        // pos2 set after an earlier pos1 triggers it, while a first pos1 alone does not.
        if (map.getPos1() != null && map.getPos2() != null) {
            player.m_213846_(Component.m_237113_("§bГраницы карты §f" + mapName + "§b полностью настроены."));
        }
        return 1;
    }

    /**
     * Prints both stored bounds of a map, for reading only, with no permission check. A bound that
     * was never set is concatenated as the text "null".
     */
    private static int explainMapBounds(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        String mapName = StringArgumentType.getString(ctx, "map");
        MapData map = MapStorage.get(mapName);
        if (map == null) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.map_not_found"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        player.m_213846_(Component.m_237113_("§eГраницы карты §f" + mapName + "§e: pos1 = §f" + map.getPos1() + "§e, pos2 = §f" + map.getPos2()));
        return 1;
    }

    /**
     * Drops a named floating label at the player's column, at integer block height plus 25. It
     * needs permission level 2 and refuses silently, returning 0, when that check fails or when
     * the name is blank after trimming.
     */
    private static int setLocationName(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null || !player.m_20310_(2)) {
            return 0;
        }

        String locationName = StringArgumentType.getString(ctx, "name").trim();
        if (locationName.isEmpty()) {
            return 0;
        }

        // Invisible, gravity-free armor stand 25 blocks above the player that carries the location name tag
        ArmorStand stand = EntityType.f_20529_.m_20615_(player.m_284548_());
        // Entity creation can yield null, and then nothing is spawned and the command returns 0.
        if (stand == null) {
            return 0;
        }
        // Worked example: a player standing at block Y 64 gets a stand at Y 89, placed at the
        // player's exact X and Z with zero yaw and pitch.
        int hiddenY = player.m_146904_() + 25;
        stand.m_7678_(player.m_20185_(), hiddenY, player.m_20189_(), 0.0F, 0.0F);
        stand.m_6842_(true);
        stand.m_20242_(true);
        stand.m_6593_(Component.m_237113_(locationName).m_130944_(ChatFormatting.BOLD, ChatFormatting.WHITE));
        stand.m_20340_(true);
        // This persistent-data key is how delname and rename find their stands again. The visible
        // custom name is display only, and the lookups never compare against it.
        stand.getPersistentData().m_128359_("CodModesLocationName", locationName);
        // The stand is added to the world only after all of its properties are set, so it is never
        // present without the tag.
        player.m_284548_().m_7967_(stand);

        player.m_213846_(CodModesChat.prefix(Component.m_237113_("Локация «" + locationName + "» создана на высоте Y=" + hiddenY + "."))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Removes every stand in range whose stored location key equals the name exactly, with case
     * and spacing as typed and no trim. It returns the count, so the command result is 0 when
     * nothing matched.
     */
    private static int deleteLocationName(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null || !player.m_20310_(2)) {
            return 0;
        }

        String locationName = StringArgumentType.getString(ctx, "name");
        int deleted = 0;
        // The search box is the player's bounding box grown by 512 blocks on every side. Stands
        // farther away on any axis are not seen, so the admin must be near a label to delete it.
        for (ArmorStand stand : player.m_284548_().m_45976_(ArmorStand.class, player.m_20191_().m_82400_(512.0D))) {
            if (locationName.equals(stand.getPersistentData().m_128461_("CodModesLocationName"))) {
                stand.m_146870_();
                deleted++;
            }
        }

        player.m_213846_(CodModesChat.prefix(Component.m_237113_("Удалено названий: " + deleted))
                .m_130940_(deleted > 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
        return deleted;
    }

    /**
     * Renames matching labels within the same 512-block box, updating both the stored key and the
     * visible name so later lookups use the new name. Only the new name is trimmed, so the old
     * name must match the stored value exactly.
     */
    private static int renameLocationName(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null || !player.m_20310_(2)) {
            return 0;
        }

        String oldName = StringArgumentType.getString(ctx, "oldname");
        String newName = StringArgumentType.getString(ctx, "newname").trim();
        int renamed = 0;
        for (ArmorStand stand : player.m_284548_().m_45976_(ArmorStand.class, player.m_20191_().m_82400_(512.0D))) {
            if (oldName.equals(stand.getPersistentData().m_128461_("CodModesLocationName"))) {
                // The key is rewritten first so the stand is found under the new name by later
                // delname or rename calls.
                stand.getPersistentData().m_128359_("CodModesLocationName", newName);
                stand.m_6593_(Component.m_237113_(newName).m_130944_(ChatFormatting.BOLD, ChatFormatting.WHITE));
                renamed++;
            }
        }

        player.m_213846_(CodModesChat.prefix(Component.m_237113_("Переименовано названий: " + renamed))
                .m_130940_(renamed > 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
        return renamed;
    }

    /**
     * The red, blue and FFA spawn commands each check permission level 2 and send only a
     * confirmation message. Nothing else in these handlers reads the player's position or writes
     * to storage.
     */
    private static int setRedSpawn(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.red_spawn_set"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private static int setBlueSpawn(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.blue_spawn_set"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    private static int setFFASpawn(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.ffa_spawn_set"))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Echoes the given capture point name back in the capture_point_set message after the
     * permission check.
     */
    private static int setCapturePoint(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        if(!player.m_20310_(2)) {
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.command.no_permission"))
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        String point = StringArgumentType.getString(ctx, "point");
        player.m_213846_(CodModesChat.prefix(Component.m_237110_("codmodes.command.capture_point_set", point))
                .m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Opens the loadout screen on the caller's client with no permission or match-state check.
     * Anyone with a player source can run it.
     */
    private static int openLoadout(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if(player == null) return 0;
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenLoadoutPacket(true));
        return 1;
    }
}
