/*
 * Runs one match at a time as a static state machine. startMatch assigns the level's players and
 * starts a 100-tick countdown, tick drives that countdown and then every running tick, and
 * endMatch or endMatchFFA sends participants back to the lobby and clears the shared maps. All
 * state lives in static fields that every method shares, so the isRunning and isPreparing flags
 * decide which calls have any effect. Team deathmatch and capture points score per team,
 * free-for-all counts kills per player, and warzone carries players across the map on a dragon and
 * then shrinks a gas rectangle until one survivor remains. Clients see the state only through the
 * packets sent from here.
 */
package com.evnotor.manager;

import com.evnotor.data.CaptureConfig;
import com.evnotor.data.CapturePointData;
import com.evnotor.data.FFAConfig;
import com.evnotor.data.LoadoutStorage;
import com.evnotor.data.LobbyStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.TDMConfig;
import com.evnotor.data.WarzoneConfig;
import com.evnotor.network.AmbientSoundPacket;
import com.evnotor.network.MusicState;
import com.evnotor.network.OpenLoadoutPacket;
import com.evnotor.network.OutOfBoundsPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.network.SyncCapturePointsPacket;
import com.evnotor.network.SyncFFAKillsPacket;
import com.evnotor.network.SyncMatchDataPacket;
import com.evnotor.network.WarzoneFlightStatePacket;
import com.evnotor.network.WarzoneGasLoopPacket;
import com.evnotor.network.WarzoneGasPacket;
import com.evnotor.registry.ModRegistry;
import com.evnotor.util.CodModesChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class MatchManager {

    /**
     * Sends one AmbientSoundPacket, carrying m_11660_() of the sound, to each player in the
     * m_11314_() list reached through the level. The list is not filtered by playerTeams. A null
     * level or a null sound sends nothing.
     */
    private static void playSoundToAllPlayers(ServerLevel level, SoundEvent sound) {
        if (level == null || sound == null) return;
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            PacketHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new AmbientSoundPacket(sound.m_11660_(), 1.0F, 1.0F));
        }
    }

    /**
     * Volume and pitch both default to 1; the four-argument form lets checkPlayerBounds raise them
     * as a player's deadline nears.
     */
    private static void playAmbientToPlayer(ServerPlayer player, SoundEvent sound) {
        playAmbientToPlayer(player, sound, 1.0F, 1.0F);
    }

    private static void playAmbientToPlayer(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        if (player == null || sound == null) return;
        PacketHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AmbientSoundPacket(sound.m_11660_(), volume, pitch));
    }

    /**
     * In FFA and warzone every participant is filed under RED, so there the map entry only marks
     * that the player takes part.
     */
    public enum Team {
        RED, BLUE
    }

    /**
     * Chosen by startMatch and read by most steps of a tick; the end methods and a stop during
     * preparation reset it to TDM.
     */
    public enum GameMode {
        TDM,
        CAPTURE_POINTS,
        FREE_FOR_ALL,
        WARZONE
    }

    /**
     * Per-match state of one configured capture point. prepareCapturePoints builds it from its
     * CapturePointData, and processCapturePoints advances it once per running tick.
     */
    private static class CapturePointRuntime {
        private final CapturePointData settings;
        /**
         * Team holding the point. It is null until a capture completes and afterwards changes only
         * when another team completes a capture.
         */
        private Team owner;
        /**
         * Team currently filling captureProgress. It is cleared when the point is contested, left
         * empty, captured, or held by its owner alone.
         */
        private Team capturingTeam;
        private boolean contested;
        /**
         * Ticks of unbroken capture, from 0 up to getCaptureSeconds() * 20. It stays at that
         * maximum while the owner stands alone on the point.
         */
        private int captureProgress;
        /**
         * Ticks since the owner last scored from this point. It is reset to 0 whenever a non-owner
         * team stands alone on the point.
         */
        private int scoreTicks;

        private CapturePointRuntime(CapturePointData settings) {
            this.settings = settings;
        }

        /**
         * Encodes the point for SyncCapturePointsPacket: 0 unowned, 1 RED, 2 BLUE, 3 contested.
         * The contested check comes first, so an owned point under dispute still reports 3.
         */
        private byte visualStatus() {
            if (contested) return 3;
            if (owner == Team.RED) return 1;
            if (owner == Team.BLUE) return 2;
            return 0;
        }
    }

    /**
     * isPreparing covers the countdown and isRunning the match itself. startMatch sets the first,
     * beginMatch swaps it for the second, and the stop and end methods clear them, so at most one
     * is true at a time.
     */
    private static boolean isRunning = false;
    private static boolean isPreparing = false;
    /**
     * Countdown in ticks, set to 100 by startMatch and decremented by tick until beginMatch runs
     * at 0.
     */
    private static int preparationTicks = 0;
    /**
     * startMatch overwrites this from the mode's config. Warzone uses Integer.MAX_VALUE, so its
     * timer never reaches 0 in practice.
     */
    private static int remainingTicks = 18000; // 15 минут
    private static int redScore = 0;
    private static int blueScore = 0;
    /**
     * currentMap and matchLevel are set by startMatch and nulled when a match ends or is stopped.
     * The teleport helpers return early while either is null.
     */
    private static MapData currentMap = null;
    private static ServerLevel matchLevel = null;
    private static GameMode gameMode = GameMode.TDM;
    /**
     * Keyed by point id in insertion order A, B, C, so the points are synced to clients in that
     * order. The map is empty in every mode except capture points.
     */
    private static final Map<String, CapturePointRuntime> capturePoints = new LinkedHashMap<>();

    // Все отслеживаемые игроки (UUID -> команда)
    private static final Map<UUID, Team> playerTeams = new HashMap<>();

    // Счётчик тиков за пределами границ (UUID -> тики)
    private static final Map<UUID, Integer> outOfBoundsTicks = new HashMap<>();

    // UUID -> тики до возрождения
    private static final Map<UUID, Integer> respawnTicks = new HashMap<>();

    // UUID -> выбранный класс снаряжения (0..3)
    private static final Map<UUID, Integer> playerLoadouts = new HashMap<>();

    // UUID -> убийства (режим FFA)
    private static final Map<UUID, Integer> playerKills = new HashMap<>();

    /**
     * Dragon that carries the warzone riders. It is null before spawnWarzoneDragon runs and again
     * once releaseWarzonePassengers(true) discards it.
     */
    private static EnderDragon warzoneDragon;
    /**
     * Flight start and end are the extended route ends, and warzoneDropPoint is the unextended far
     * edge of the map crossing. warzoneRouteDirection is derived from the crossing before the ends
     * are pushed out.
     */
    private static Vec3 warzoneFlightStart;
    private static Vec3 warzoneFlightEnd;
    private static Vec3 warzoneDropPoint;
    private static Vec3 warzoneRouteDirection;
    /**
     * Ticks flown so far, compared against the three tick thresholds below.
     */
    private static int warzoneFlightTicks;
    private static int warzoneFlightDuration;
    /**
     * spawnWarzoneDragon derives warzoneJumpUnlockTicks, warzoneDropTicks and
     * warzoneFlightDuration and keeps them strictly increasing in that order.
     */
    private static int warzoneJumpUnlockTicks;
    private static int warzoneDropTicks;
    /**
     * UUIDs of players still riding. Membership gates jumping and the per-tick pinning, and it
     * skips gas packets for riders.
     */
    private static final Set<UUID> warzonePassengers = new HashSet<>();
    /**
     * UUID of the last warzone survivor, set by onPlayerDeath before endMatch reads it. It is null
     * for a stopped match or when no one is left.
     */
    private static UUID warzoneWinner;
    /**
     * One of these quotes is picked at random as the subtitle for each warzone elimination.
     */
    private static final String[] WARZONE_DEATH_QUOTES = {
            "Взял нож - режь, Взял суши - ешь",
            "Будь осторожен с тем, кому доверяешь, сержант. Близкие люди могут ранить больнее всего.",
            "Ошибки прошлого — это уроки для будущего. Главное — до этого будущего дожить."
    };
    /**
     * Ticks counted since the last shrink finished; reaching the delay threshold starts the next
     * shrink phase.
     */
    private static int warzoneZoneWaitTicks;
    /**
     * Ticks left in the current shrink phase; 0 means the zone is waiting rather than moving.
     */
    private static int warzoneZonePhaseTicks;
    /**
     * Ten-tick delays for the second sound after a shrink starts or ends. endMatch zeroes both so
     * no queued sound plays afterwards.
     */
    private static int pendingGasMoveSoundTicks;
    private static int pendingNewZoneSoundTicks;
    /**
     * Current gas rectangle on X and Z; players inside it, edges included, take no gas damage.
     */
    private static double zoneMinX, zoneMaxX, zoneMinZ, zoneMaxZ;
    /**
     * Rectangle at the start of the current shrink phase, used as the 0 percent point of the
     * interpolation.
     */
    private static double zoneStartMinX, zoneStartMaxX, zoneStartMinZ, zoneStartMaxZ;
    /**
     * Rectangle the current phase shrinks toward, reached at 100 percent.
     */
    private static double zoneTargetMinX, zoneTargetMaxX, zoneTargetMinZ, zoneTargetMaxZ;

    /**
     * The level argument is not read; the answer comes only from the two static phase flags, so it
     * covers the countdown as well as the match.
     */
    public static boolean isMatchActive(Level level) {
        return isRunning || isPreparing;
    }

    /**
     * Starts a team deathmatch.
     */
    public static void startMatch(ServerLevel level, MapData data) {
        startMatch(level, data, GameMode.TDM);
    }

    /**
     * A call made while a match is preparing or running is ignored. The participants are the
     * players in the level's m_6907_() list at this moment; anyone joining later never gets a team
     * and is skipped by every later step.
     */
    public static void startMatch(ServerLevel level, MapData data, GameMode mode) {
        if (isRunning || isPreparing) {
            return;
        }

        // The warzone config is loaded for this level before any match state changes, so
        // spawnWarzoneDragon and tickWarzoneZone read values loaded here.
        if (mode == GameMode.WARZONE) {
            WarzoneConfig.load(level);
        }

        // The 100 ticks give the five-second countdown whose first title, 5, is shown in the loop
        // below.
        isPreparing = true;
        preparationTicks = 100;
        matchLevel = level;
        currentMap = data;
        redScore = 0;
        blueScore = 0;
        gameMode = mode;
        // matchLevel and gameMode must already be set here, because prepareCapturePoints loads no
        // points unless the mode is CAPTURE_POINTS and matchLevel is non-null.
        prepareCapturePoints(data);
        playerTeams.clear();
        outOfBoundsTicks.clear();
        respawnTicks.clear();
        playerLoadouts.clear();
        playerKills.clear();

        TeamManager.setupTeams(level.m_7654_());

        // Durations are config seconds times 20 ticks, so 600 seconds becomes 12000 ticks. Warzone
        // gets Integer.MAX_VALUE because only the last survivor ends it.
        switch (mode) {
            case TDM -> remainingTicks = TDMConfig.getMatchSeconds() * 20;
            case CAPTURE_POINTS -> remainingTicks = CaptureConfig.getMatchSeconds() * 20;
            case FREE_FOR_ALL -> remainingTicks = FFAConfig.getMatchSeconds() * 20;
            case WARZONE -> remainingTicks = Integer.MAX_VALUE;
        }

        // Распределяем участников по командам
        for (ServerPlayer player : level.m_6907_()) {
            // In team modes the parity of playerTeams.size() assigns RED, BLUE, RED and so on in
            // list order, so three players split two to one in RED's favour.
            Team team = (mode == GameMode.FREE_FOR_ALL || mode == GameMode.WARZONE) ?
                    Team.RED :
                    (playerTeams.size() % 2 == 0 ? Team.RED : Team.BLUE);
            playerTeams.put(player.m_20148_(), team);
            // FFA starts each participant at zero kills. If no one scores, endMatchFFA(level) sees
            // equal counts and declares a draw.
            if (mode == GameMode.FREE_FOR_ALL) {
                playerKills.put(player.m_20148_(), 0);
            }

            if (mode == GameMode.FREE_FOR_ALL) {
                TeamManager.addPlayerToFFA(player);
            } else if (mode == GameMode.WARZONE) {
                TeamManager.addPlayerToWarzone(player);
            } else {
                TeamManager.addPlayerToTeam(player, team == Team.RED);
            }

            player.m_143403_(GameType.ADVENTURE); // Блокируем все действия во время подготовки
            showTitle(player, "codmodes.title.match_starting", "5");
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.preparing")));
        }
    }

    /**
     * Called by tick when the countdown reaches 0. isRunning is set before the player loop because
     * chooseLoadout refuses to equip anyone unless a match is running. The dragon is spawned first
     * because the loop moves warzone players to warzoneFlightStart and mounts them on
     * warzoneDragon.
     */
    private static void beginMatch() {
        if (matchLevel == null) return;

        isPreparing = false;
        isRunning = true;
        warzoneWinner = null;
        // Global music stops for the match; both end methods start it again.
        MusicState.stopGlobal(matchLevel.m_7654_());
        if (gameMode == GameMode.WARZONE) {
            spawnWarzoneDragon();
        }

        // Warzone skips these start sounds and instead plays SOUND_BR_START once the loop has
        // placed every player.
        if (gameMode != GameMode.WARZONE) {
            if (gameMode == GameMode.FREE_FOR_ALL) {
                playSoundToAllPlayers(matchLevel, ModRegistry.SOUND_FFA_START.get());
            } else if (gameMode == GameMode.TDM) {
                playSoundToAllPlayers(matchLevel, ModRegistry.SOUND_TDM_START.get());
            } else {
                playSoundToAllPlayers(matchLevel, ModRegistry.SOUND_MATCH_START.get());
            }
        }

        // Телепортируем в матч и даём оружие
        for (ServerPlayer player : matchLevel.m_6907_()) {
            Team team = playerTeams.get(player.m_20148_());
            // Players without a team entry, such as later joiners, are left where they are.
            if (team == null) continue;

            if (gameMode == GameMode.FREE_FOR_ALL) {
                teleportToFFASpawn(player);
            } else if (gameMode == GameMode.WARZONE) {
                // The player is reset with m_8127_, m_183634_ and m_6853_(false), teleported to
                // the route start, given m_20242_(true) and zero velocity, and mounted with
                // m_7998_. tickWarzoneFlight repeats these resets on every tick while the player
                // rides.
                player.m_8127_();
                player.m_183634_();
                player.m_6853_(false);
                player.m_8999_(matchLevel, warzoneFlightStart.f_82479_, warzoneFlightStart.f_82480_,
                        warzoneFlightStart.f_82481_, player.m_146908_(), player.m_146909_());
                player.m_20242_(true);
                player.m_20334_(0.0, 0.0, 0.0);
                player.m_7998_(warzoneDragon, true);
                warzonePassengers.add(player.m_20148_());
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new WarzoneFlightStatePacket(true, warzoneFlightStart, warzoneFlightEnd,
                                warzoneDropPoint, warzoneFlightDuration, warzoneJumpUnlockTicks));
                // The first gas packet has the warning flag off and carries the full map rectangle
                // that spawnWarzoneDragon set. The vertical extent comes from the lower and the
                // higher Y of the two map corners.
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new WarzoneGasPacket(false, zoneMinX, zoneMaxX, zoneMinZ, zoneMaxZ,
                                Math.min(currentMap.getPos1().m_123342_(), currentMap.getPos2().m_123342_()),
                                Math.max(currentMap.getPos1().m_123342_(), currentMap.getPos2().m_123342_())));
            } else {
                teleportToTeamSpawn(player, team);
            }
            player.m_143403_(GameType.SURVIVAL);

            // Warzone always hands out class 0 and then applies its own armor rule. The other
            // modes open the loadout screen below and wait for the player's choice through
            // chooseLoadout.
            if (gameMode == GameMode.WARZONE) {
                chooseLoadout(player, 0, true);
                equipWarzoneArmor(player);
            }

            if (gameMode == GameMode.FREE_FOR_ALL) {
                showTitle(player, "codmodes.title.free_for_all", "codmodes.subtitle.fight");
            } else if (gameMode == GameMode.WARZONE) {
                showTitle(player, "codmodes.title.warzone", "codmodes.subtitle.warzone_soon");
            } else {
                showTitle(player, gameMode == GameMode.CAPTURE_POINTS ? "codmodes.title.capture_points" : "codmodes.title.team_deathmatch", "codmodes.subtitle.fight");
                player.m_213846_(CodModesChat.prefix(
                        Component.m_237115_(team == Team.RED ? "codmodes.match.team_konni" : "codmodes.match.team_sas"))
                        .m_130940_(ChatFormatting.BOLD)
                        .m_130940_(team == Team.RED ? ChatFormatting.RED : ChatFormatting.AQUA));
            }

            if (gameMode != GameMode.WARZONE) {
                playAmbientToPlayer(player, SoundEvents.f_12490_.m_203334_());
            }
            // The first sync goes out right away rather than on the next tick, so the HUD and the
            // capture point list appear together with the title.
            sendMatchData(player);
            sendCapturePoints(player, true);

            if (gameMode != GameMode.WARZONE) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new OpenLoadoutPacket(true));
            }
        }

        if (gameMode == GameMode.WARZONE) {
            playSoundToAllPlayers(matchLevel, ModRegistry.SOUND_BR_START.get());
        }
    }

    /**
     * Moves the player to the spawn that getRandomFFASpawn returns, scattered by that spawn's
     * radii. For a radius r, a draw bounded by 2r + 1 minus r gives an offset from -r to r when
     * the draw lies in 0..2r, so r = 3 spreads players over 7 blocks; r = 0 skips the draw. The
     * 0.5 centres the player on the block, and the spawn's yaw is used with pitch 0.
     */
    private static void teleportToFFASpawn(ServerPlayer player) {
        if (matchLevel == null || currentMap == null) return;
        BlockPos spawn = currentMap.getRandomFFASpawn();
        if (spawn == null) return;
        int radiusX = currentMap.getFFARadiusX(spawn);
        int radiusZ = currentMap.getFFARadiusZ(spawn);
        float yaw = currentMap.getFFAYaw(spawn);
        int offsetX = radiusX == 0 ? 0 : matchLevel.f_46441_.m_188503_(radiusX * 2 + 1) - radiusX;
        int offsetZ = radiusZ == 0 ? 0 : matchLevel.f_46441_.m_188503_(radiusZ * 2 + 1) - radiusZ;
        player.m_8999_(matchLevel,
                spawn.m_123341_() + offsetX + 0.5,
                spawn.m_123342_(),
                spawn.m_123343_() + offsetZ + 0.5,
                yaw, 0);
    }

    /**
     * Returns the X/Z midpoint of the two map corners at the higher corner's Y, or (0, 64, 0)
     * without both corners. Integer division truncates, so corners at x = 10 and x = -3 give 7 / 2
     * = 3.
     */
    private static BlockPos getWarzoneCenter() {
        if (currentMap == null || currentMap.getPos1() == null || currentMap.getPos2() == null) {
            return new BlockPos(0, 64, 0);
        }
        BlockPos p1 = currentMap.getPos1();
        BlockPos p2 = currentMap.getPos2();
        return new BlockPos(
                (p1.m_123341_() + p2.m_123341_()) / 2,
                Math.max(p1.m_123342_(), p2.m_123342_()),
                (p1.m_123343_() + p2.m_123343_()) / 2
        );
    }

    /**
     * Warzone respawn point: the centre of the block above getWarzoneCenter, keeping the player's
     * yaw and setting the pitch to 0.
     */
    private static void teleportToWarzoneCenter(ServerPlayer player) {
        if (matchLevel == null) return;
        BlockPos center = getWarzoneCenter();
        player.m_8999_(matchLevel,
                center.m_123341_() + 0.5,
                center.m_123342_() + 1.0,
                center.m_123343_() + 0.5,
                player.m_146908_(),
                0.0F);
    }

    /**
     * Prepares the whole warzone flight before anyone boards. It resets the gas zone to the full
     * map rectangle, picks a route 90 blocks above the higher map corner, extends the route at
     * both ends, turns distances into tick counts and spawns the dragon at the extended start.
     * Without both map corners it returns at once and leaves the route fields unchanged.
     */
    private static void spawnWarzoneDragon() {
        if (matchLevel == null || currentMap == null || currentMap.getPos1() == null || currentMap.getPos2() == null) return;
        int minX = Math.min(currentMap.getPos1().m_123341_(), currentMap.getPos2().m_123341_());
        int maxX = Math.max(currentMap.getPos1().m_123341_(), currentMap.getPos2().m_123341_());
        int minZ = Math.min(currentMap.getPos1().m_123343_(), currentMap.getPos2().m_123343_());
        int maxZ = Math.max(currentMap.getPos1().m_123343_(), currentMap.getPos2().m_123343_());
        zoneMinX = zoneStartMinX = minX;
        zoneMaxX = zoneStartMaxX = maxX;
        zoneMinZ = zoneStartMinZ = minZ;
        zoneMaxZ = zoneStartMaxZ = maxZ;
        warzoneZoneWaitTicks = 0;
        warzoneZonePhaseTicks = 0;
        warzonePassengers.clear();
        int y = Math.max(currentMap.getPos1().m_123342_(), currentMap.getPos2().m_123342_()) + 90;
        // One coin flip picks an X or a Z crossing and a second flip picks its direction. Each end
        // draws its own cross-axis coordinate, so the route can run at a slant. Math.max(1, ...)
        // gives a map with zero depth a one-block range instead of none.
        boolean horizontal = matchLevel.f_46441_.m_188499_();
        if (horizontal) {
            int fromX = matchLevel.f_46441_.m_188499_() ? minX : maxX;
            int toX = fromX == minX ? maxX : minX;
            warzoneFlightStart = new Vec3(fromX, y, minZ + matchLevel.f_46441_.m_188500_() * Math.max(1, maxZ - minZ));
            warzoneFlightEnd = new Vec3(toX, y, minZ + matchLevel.f_46441_.m_188500_() * Math.max(1, maxZ - minZ));
        } else {
            int fromZ = matchLevel.f_46441_.m_188499_() ? minZ : maxZ;
            int toZ = fromZ == minZ ? maxZ : minZ;
            warzoneFlightStart = new Vec3(minX + matchLevel.f_46441_.m_188500_() * Math.max(1, maxX - minX), y, fromZ);
            warzoneFlightEnd = new Vec3(minX + matchLevel.f_46441_.m_188500_() * Math.max(1, maxX - minX), y, toZ);
        }
        // warzoneDropPoint is the far map edge of the crossing. The start is then moved back by
        // getStartOffset and the end moved past the drop point by getExitDistance, both along
        // warzoneRouteDirection.
        warzoneRouteDirection = warzoneFlightEnd.m_82546_(warzoneFlightStart).m_82541_();
        warzoneDropPoint = warzoneFlightEnd;
        warzoneFlightStart = warzoneFlightStart.m_82546_(warzoneRouteDirection.m_82490_(WarzoneConfig.getStartOffset()));
        warzoneFlightEnd = warzoneDropPoint.m_82549_(warzoneRouteDirection.m_82490_(WarzoneConfig.getExitDistance()));
        warzoneFlightTicks = 0;
        // Distances become ticks at getDragonSpeed() / 20 blocks per tick. With speed 20 and a
        // start offset of 40, jumping unlocks after ceil(41 / 1) = 41 ticks. The Math.max chain
        // keeps unlock < drop < duration, so the jump window and the forced drop both come before
        // the flight ends.
        double speedPerTick = WarzoneConfig.getDragonSpeed() / 20.0;
        warzoneJumpUnlockTicks = Math.max(1, (int) Math.ceil((WarzoneConfig.getStartOffset() + 1.0) / speedPerTick));
        warzoneDropTicks = Math.max(warzoneJumpUnlockTicks + 1,
                (int) Math.ceil(warzoneFlightStart.m_82554_(warzoneDropPoint) / speedPerTick));
        warzoneFlightDuration = Math.max(warzoneDropTicks + 1,
                (int) Math.ceil(warzoneFlightStart.m_82554_(warzoneFlightEnd) / speedPerTick));
        // If creating the entity returns null, the route stays set but no dragon exists,
        // isWarzoneFlightActive reports false, and riders are never mounted.
        warzoneDragon = EntityType.f_20565_.m_20615_(matchLevel);
        if (warzoneDragon == null) return;
        warzoneDragon.m_21557_(true);
        warzoneDragon.m_20331_(true);
        warzoneDragon.m_20242_(true);
        warzoneDragon.m_6034_(warzoneFlightStart.f_82479_, warzoneFlightStart.f_82480_, warzoneFlightStart.f_82481_);
        applyDragonRotation(warzoneFlightStart);
        matchLevel.m_7967_(warzoneDragon);
    }

    /**
     * A flight is active while the dragon exists, m_6084_() holds for it, and the tick counter is
     * below warzoneFlightDuration. tickWarzoneFlight and requestWarzoneJump both rely on this
     * test.
     */
    private static boolean isWarzoneFlightActive() {
        return warzoneDragon != null && warzoneDragon.m_6084_() && warzoneFlightTicks < warzoneFlightDuration;
    }

    /**
     * Moves the dragon one step per running tick to the point m_165921_ gives for
     * warzoneFlightTicks / warzoneFlightDuration between start and end, so tick 150 of 600 uses
     * the fraction 0.25. Riders are pinned in place each tick, anyone still aboard at
     * warzoneDropTicks is dropped at the drop point, and at full progress the dragon is removed.
     */
    private static void tickWarzoneFlight() {
        // Once the flight is over, a dragon that m_6084_() still reports alive is removed together
        // with any remaining riders.
        if (!isWarzoneFlightActive()) {
            if (warzoneDragon != null && warzoneDragon.m_6084_()) {
                releaseWarzonePassengers(true);
            }
            return;
        }
        warzoneFlightTicks++;
        double progress = Math.min(1.0, warzoneFlightTicks / (double) warzoneFlightDuration);
        Vec3 pos = warzoneFlightStart.m_165921_(warzoneFlightEnd, progress);
        warzoneDragon.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        warzoneDragon.m_20256_(Vec3.f_82478_);
        applyDragonRotation(pos);
        // Iterating a copy lets offline or m_5833_ riders be removed from the set mid-loop without
        // a ConcurrentModificationException.
        for (UUID uuid : new ArrayList<>(warzonePassengers)) {
            ServerPlayer player = matchLevel.m_7654_().m_6846_().m_11259_(uuid);
            if (player == null || player.m_5833_()) warzonePassengers.remove(uuid);
            else {
                player.m_20242_(true);
                player.m_183634_();
                player.m_6853_(false);
                player.m_20334_(0.0, 0.0, 0.0);
            }
        }
        // The forced drop fires only while someone is still aboard. It keeps the dragon, which
        // flies on and is removed at the end of the route.
        if (warzoneFlightTicks >= warzoneDropTicks && !warzonePassengers.isEmpty()) {
            warzoneDragon.m_6034_(warzoneDropPoint.f_82479_, warzoneDropPoint.f_82480_, warzoneDropPoint.f_82481_);
            warzoneDragon.m_20256_(Vec3.f_82478_);
            releaseWarzonePassengers(false);
        }
        // At progress 1 the dragon is fixed at warzoneFlightEnd, any riders are released there and
        // the dragon is discarded. That nulls warzoneDragon and ends the flight for every later
        // tick.
        if (progress >= 1.0) {
            warzoneDragon.m_6034_(warzoneFlightEnd.f_82479_, warzoneFlightEnd.f_82480_, warzoneFlightEnd.f_82481_);
            warzoneDragon.m_20256_(Vec3.f_82478_);
            releaseWarzonePassengers(true);
        }
    }

    /**
     * Drops each tracked rider two blocks below the dragon's m_20182_() position with a downward
     * velocity of -0.35 and tells the client that the flight is over. Offline or m_5833_ riders
     * are skipped, but the final clear still removes them from the set. With removeDragon true the
     * dragon is discarded and the field set to null, which later calls hit as the early return.
     */
    private static void releaseWarzonePassengers(boolean removeDragon) {
        if (warzoneDragon == null) return;
        Vec3 exitPoint = warzoneDragon.m_20182_();
        for (UUID uuid : new ArrayList<>(warzonePassengers)) {
            ServerPlayer player = matchLevel.m_7654_().m_6846_().m_11259_(uuid);
            if (player == null || player.m_5833_()) continue;
            // Leaves the set first, as in requestWarzoneJump, or FlightDamageEvents would cancel
            // the dismount and the player would stay on the dragon.
            warzonePassengers.remove(uuid);
            player.m_8127_();
            player.m_8999_(matchLevel, exitPoint.f_82479_, exitPoint.f_82480_ - 2.0, exitPoint.f_82481_,
                    player.m_146908_(), player.m_146909_());
            player.m_20242_(false);
            player.m_20334_(0.0, -0.35, 0.0);
            player.m_6853_(false);
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new WarzoneFlightStatePacket(false));
        }
        warzonePassengers.clear();
        if (removeDragon) {
            warzoneDragon.m_146870_();
            warzoneDragon = null;
        }
    }

    /**
     * Yaw in degrees from atan2(-dx, dz): a target straight toward +Z gives 0, and one toward +X
     * gives atan2(-1, 0) = -90.
     */
    private static float flightYaw(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    /**
     * Turns the dragon along the route, using warzoneRouteDirection or, while that is null, the
     * start-to-drop direction. A level route toward +X has direction (1, 0, 0), which gives
     * atan2(-1, 0) = -90 degrees plus 180, a yaw of 90, and a pitch of 0. The same yaw goes into
     * every rotation field set below so they all agree.
     */
    private static void applyDragonRotation(Vec3 pos) {
        if (warzoneDragon == null) return;
        Vec3 direction = warzoneRouteDirection == null
                ? warzoneDropPoint.m_82546_(warzoneFlightStart).m_82541_()
                : warzoneRouteDirection;
        // Yaw is turned by 180° and pitch is negated for the dragon model.
        float yaw = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)) + 180.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(direction.f_82480_,
                Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_)));
        warzoneDragon.m_146922_(yaw);
        warzoneDragon.m_146926_(pitch);
        warzoneDragon.f_19859_ = yaw;
        warzoneDragon.f_19860_ = pitch;
        warzoneDragon.m_5616_(yaw);
        warzoneDragon.f_20886_ = yaw;
        warzoneDragon.f_20883_ = yaw;
        warzoneDragon.f_20884_ = yaw;
    }

    /**
     * Lets a rider leave early, but only in warzone, during an active flight, once
     * warzoneJumpUnlockTicks have passed, and only for a player still in warzonePassengers; any
     * other call does nothing. The player leaves the set before m_8127_ for the reason given in
     * releaseWarzonePassengers, and starts at -0.1, a gentler fall than the forced drop.
     */
    public static void requestWarzoneJump(ServerPlayer player) {
        if (gameMode != GameMode.WARZONE || !isWarzoneFlightActive() || warzoneFlightTicks < warzoneJumpUnlockTicks || !warzonePassengers.contains(player.m_20148_())) return;
        warzonePassengers.remove(player.m_20148_());
        player.m_8127_();
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WarzoneFlightStatePacket(false));
        player.m_20242_(false);
        player.m_183634_();
        player.m_20334_(0.0, -0.1, 0.0);
        player.m_6853_(false);
    }

    /**
     * A null player or a match in any other mode gives false.
     */
    public static boolean isWarzoneFlightPlayer(ServerPlayer player) {
        return gameMode == GameMode.WARZONE && player != null && warzonePassengers.contains(player.m_20148_());
    }

    /**
     * Inside the zone, returns the gap to the nearest edge; outside, returns the straight distance
     * to the rectangle, where an axis inside its range adds nothing. With a zone of 0..100 on both
     * axes, (10, 50) gives 10 and (-3, 104) gives sqrt(9 + 16) = 5.
     */
    private static double distanceToGas(double x, double z) {
        boolean inside = x >= zoneMinX && x <= zoneMaxX && z >= zoneMinZ && z <= zoneMaxZ;
        if (inside) {
            return Math.min(Math.min(x - zoneMinX, zoneMaxX - x), Math.min(z - zoneMinZ, zoneMaxZ - z));
        }
        double dx = x < zoneMinX ? zoneMinX - x : x > zoneMaxX ? x - zoneMaxX : 0.0;
        double dz = z < zoneMinZ ? zoneMinZ - z : z > zoneMaxZ ? z - zoneMaxZ : 0.0;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Edges are inclusive on both axes, matching the inside test in distanceToGas.
     */
    private static boolean isInsideWarzoneZone(ServerPlayer player) {
        return player.m_20185_() >= zoneMinX && player.m_20185_() <= zoneMaxX
                && player.m_20189_() >= zoneMinZ && player.m_20189_() <= zoneMaxZ;
    }

    /**
     * Runs the gas once per running warzone tick. It fires delayed follow-up sounds, updates each
     * player's gas loop every 5 ticks, then either advances a shrink phase or counts toward the
     * next one, and every 20 ticks syncs the zone and damages participants outside it. A shrink
     * step and a wait step never happen in the same tick.
     */
    private static void tickWarzoneZone(ServerLevel level) {
        if (currentMap == null || !isRunning) return;
        // The pre-decrement plays the queued sound on the tick its counter reaches 0, ten ticks
        // after the first sound of a phase change.
        if (pendingNewZoneSoundTicks > 0 && --pendingNewZoneSoundTicks == 0) {
            playSoundToAllPlayers(level, ModRegistry.SOUND_NEW_SAFEZONE.get());
        }
        if (pendingGasMoveSoundTicks > 0 && --pendingGasMoveSoundTicks == 0) {
            playSoundToAllPlayers(level, ModRegistry.SOUND_GAS_MOVING.get());
        }
        // Every 5 ticks by m_46467_(), each player gets a loop state. Outside the zone it is a
        // warning at volume 1. Inside and within 15 blocks of an edge it is a warning at 1 - d /
        // 15, so d = 6 gives 0.6. Deeper inside it is no warning, and the volume is clamped to 0.
        if (level.m_46467_() % 5L == 0L) {
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                double distance = distanceToGas(player.m_20185_(), player.m_20189_());
                boolean inside = isInsideWarzoneZone(player);
                boolean useWarning = !inside || distance <= 15.0;
                float volume = !inside ? 1.0F : (float) Math.max(0.0, 1.0 - distance / 15.0);
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new WarzoneGasLoopPacket(useWarning, volume));
            }
        }
        // The zone moves linearly from the start to the target rectangle. With 30 shrink seconds
        // the phase lasts 600 ticks; when 450 remain, percent is 1 - 450 / 600 = 0.25 and each
        // edge is a quarter of the way there. Math.max(1, ...) keeps a zero setting from dividing
        // by 0.
        if (warzoneZonePhaseTicks > 0) {
            warzoneZonePhaseTicks--;
            double percent = 1.0 - warzoneZonePhaseTicks / (double) Math.max(1, WarzoneConfig.getZoneShrinkSeconds() * 20);
            zoneMinX = zoneStartMinX + (zoneTargetMinX - zoneStartMinX) * percent;
            zoneMaxX = zoneStartMaxX + (zoneTargetMaxX - zoneStartMaxX) * percent;
            zoneMinZ = zoneStartMinZ + (zoneTargetMinZ - zoneStartMinZ) * percent;
            zoneMaxZ = zoneStartMaxZ + (zoneTargetMaxZ - zoneStartMaxZ) * percent;
            // The phase end is announced once, and the ten-tick counter queues SOUND_NEW_SAFEZONE
            // after the new-zone sound.
            if (warzoneZonePhaseTicks == 0) {
                level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                        Component.m_237115_("codmodes.warzone.safe_zone_detected")
                                .m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD)), false);
                playSoundToAllPlayers(level, ModRegistry.SOUND_GAS_SOUND_NEWZONE.get());
                pendingNewZoneSoundTicks = 10;
            }
        } else if (++warzoneZoneWaitTicks >= (zoneMaxX - zoneMinX < 30.0 && zoneMaxZ - zoneMinZ < 30.0 ? 30 * 20 : WarzoneConfig.getFirstZoneDelaySeconds() * 20)) {
            warzoneZoneWaitTicks = 0;
            zoneStartMinX = zoneMinX; zoneStartMaxX = zoneMaxX; zoneStartMinZ = zoneMinZ; zoneStartMaxZ = zoneMaxZ;
            // Each shrink keeps (100 - percent) of both spans and places the new rectangle at a
            // random offset that still fits inside the old one. A 200-block span at 25 percent
            // becomes 150 blocks with its minimum somewhere in the first 50 blocks. A zone with no
            // width or depth targets itself.
            double width = Math.max(0.0, zoneMaxX - zoneMinX);
            double depth = Math.max(0.0, zoneMaxZ - zoneMinZ);
            double reduction = WarzoneConfig.getZoneShrinkPercent() / 100.0;
            double newWidth = Math.max(0.0, width * (1.0 - reduction));
            double newDepth = Math.max(0.0, depth * (1.0 - reduction));
            if (width > 0.0 || depth > 0.0) {
                double maxStartX = zoneMaxX - newWidth;
                double maxStartZ = zoneMaxZ - newDepth;
                zoneTargetMinX = zoneMinX + matchLevel.f_46441_.m_188500_() * Math.max(0.0, maxStartX - zoneMinX);
                zoneTargetMinZ = zoneMinZ + matchLevel.f_46441_.m_188500_() * Math.max(0.0, maxStartZ - zoneMinZ);
                zoneTargetMaxX = zoneTargetMinX + newWidth;
                zoneTargetMaxZ = zoneTargetMinZ + newDepth;
            } else {
                zoneTargetMinX = zoneMinX; zoneTargetMaxX = zoneMaxX; zoneTargetMinZ = zoneMinZ; zoneTargetMaxZ = zoneMaxZ;
            }
            // An inverted target is replaced by the current rectangle and no phase starts, so the
            // wait counter, already reset, begins another full delay.
            if (zoneTargetMinX > zoneTargetMaxX || zoneTargetMinZ > zoneTargetMaxZ) {
                zoneTargetMinX = zoneMinX; zoneTargetMaxX = zoneMaxX; zoneTargetMinZ = zoneMinZ; zoneTargetMaxZ = zoneMaxZ;
            } else {
                warzoneZonePhaseTicks = WarzoneConfig.getZoneShrinkSeconds() * 20;
                level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                        Component.m_237115_("codmodes.warzone.zone_shrinking")
                                .m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.BOLD)), false);
                playSoundToAllPlayers(level, ModRegistry.SOUND_GAS_SOUND_MOVE.get());
                pendingGasMoveSoundTicks = 10;
            }
        }
        // The rest runs once every 20 ticks.
        if (level.m_46467_() % 20L != 0L) return;
        for (ServerPlayer player : level.m_6907_()) {
            if (playerTeams.containsKey(player.m_20148_())) {
                // Riders get no gas packet and no damage while they are still on the dragon.
                if (gameMode == GameMode.WARZONE && warzonePassengers.contains(player.m_20148_())) continue;
                boolean inside = isInsideWarzoneZone(player);
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new WarzoneGasPacket(!inside, zoneMinX, zoneMaxX, zoneMinZ, zoneMaxZ,
                                Math.min(currentMap.getPos1().m_123342_(), currentMap.getPos2().m_123342_()),
                                Math.max(currentMap.getPos1().m_123342_(), currentMap.getPos2().m_123342_())));
                // Participants outside the zone take m_6469_ with getGasDamage(); m_5833_ players
                // are excluded.
                if (!inside && !player.m_5833_()) {
                    player.m_6469_(level.m_269111_().m_269425_(), WarzoneConfig.getGasDamage());
                }
            }
        }
    }

    /**
     * Called once per server tick. During preparation only the countdown runs: 100 ticks show 4,
     * 3, 2 and 1 at 80, 60, 40 and 20, and beginMatch runs on reaching 0; startMatch already
     * showed the 5.
     */
    public static void tick(ServerLevel level) {
        if (isPreparing) {
            preparationTicks--;

            if (preparationTicks > 0 && preparationTicks % 20 == 0) {
                String countdown = Integer.toString(preparationTicks / 20);
                for (ServerPlayer player : level.m_6907_()) {
                    if (playerTeams.containsKey(player.m_20148_())) {
                        showTitle(player, "codmodes.title.match_starting", countdown);
                        playAmbientToPlayer(player, SoundEvents.f_12216_.m_203334_());
                    }
                }
            }

            if (preparationTicks <= 0) {
                beginMatch();
            }
            return;
        }

        if (!isRunning) return;

        // The mode's own step runs first, then respawns and capture points. If anything they call
        // ends the match, the second isRunning check skips the sync and win checks.
        remainingTicks--;
        if (gameMode == GameMode.WARZONE) {
            tickWarzoneFlight();
            tickWarzoneZone(level);
        } else {
            checkPlayerBounds(level);
        }
        processRespawns(level);
        if (gameMode == GameMode.CAPTURE_POINTS) processCapturePoints(level);
        if (!isRunning) return;
        
        if (gameMode == GameMode.FREE_FOR_ALL) {
            syncFFAKills(level);
        }
        
        // Every tick resends match data and capture points to every player in the level's list,
        // participant or not.
        for (ServerPlayer player : level.m_6907_()) {
            sendMatchData(player);
            sendCapturePoints(player, true);
        }

        // Проверяем победное условие FFA
        if (gameMode == GameMode.FREE_FOR_ALL) {
            int ffaWin = FFAConfig.getKillsToWin();
            for (Map.Entry<UUID, Integer> entry : playerKills.entrySet()) {
                if (entry.getValue() >= ffaWin) {
                    ServerPlayer winner = level.m_7654_().m_6846_().m_11259_(entry.getKey());
                    if (winner != null) {
                        endMatchFFA(level, winner);
                        return;
                    }
                }
            }
        }

        // Проверяем лимит очков и таймер (кроме Warzone)
        int winLimit = 100;
        if (gameMode == GameMode.TDM) {
            winLimit = TDMConfig.getPointsToWin();
        } else if (gameMode == GameMode.CAPTURE_POINTS) {
            winLimit = CaptureConfig.getPointsToWin();
        }

        if (gameMode != GameMode.WARZONE && (remainingTicks <= 0 || redScore >= winLimit || blueScore >= winLimit)) {
            if (gameMode == GameMode.FREE_FOR_ALL) {
                endMatchFFA(level);
            } else {
                endMatch(level);
            }
        }
    }

    /**
     * A participant counts as dead while a respawn is pending or m_5833_() holds; an offline
     * participant is dead only if a respawn is pending. Every player in the level gets the same
     * kill and dead maps.
     */
    private static void syncFFAKills(ServerLevel level) {
        if (gameMode != GameMode.FREE_FOR_ALL) return;

        // Собираем информацию о смертях для всех участников
        Map<UUID, Boolean> dead = new HashMap<>();
        for (UUID uuid : playerTeams.keySet()) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(uuid);
            // Игрок мёртв, если находится в кулдауне возрождения или в режиме спектатора
            dead.put(uuid, respawnTicks.containsKey(uuid) || (player != null && player.m_5833_()));
        }

        // Отправляем актуальный список убийств и статусов всем
        for (ServerPlayer player : level.m_6907_()) {
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncFFAKillsPacket(playerKills, dead));
        }
    }

    /**
     * Sends the live view, with the active flag true.
     */
    private static void sendMatchData(ServerPlayer player) {
        sendMatchData(player, true);
    }

    /**
     * Packs one player's view: scores, remaining ticks, the active flag (false from the end
     * methods, which closes the display), whether the player is RED, the mode's point target and,
     * in FFA, a leaderboard keyed by display name. Offline players are left off the leaderboard.
     * Two players with the same display name end up in one entry.
     */
    private static void sendMatchData(ServerPlayer player, boolean active) {
        // 100 is the target for FFA and warzone, which have no point config.
        int maxPoints = 100;
        if (gameMode == GameMode.TDM) {
            maxPoints = TDMConfig.getPointsToWin();
        } else if (gameMode == GameMode.CAPTURE_POINTS) {
            maxPoints = CaptureConfig.getPointsToWin();
        }

        boolean isFFA = gameMode == GameMode.FREE_FOR_ALL;
        Map<String, Integer> leaderboard = new HashMap<>();
        if (isFFA) {
            for (Map.Entry<UUID, Integer> entry : playerKills.entrySet()) {
                ServerPlayer p = matchLevel.m_7654_().m_6846_().m_11259_(entry.getKey());
                if (p != null) {
                    leaderboard.put(p.m_5446_().getString(), entry.getValue());
                }
            }
        }

        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new SyncMatchDataPacket(redScore, blueScore, remainingTicks, active,
                    gameMode == GameMode.CAPTURE_POINTS,
                    playerTeams.get(player.m_20148_()) == Team.RED,
                    maxPoints, isFFA, gameMode == GameMode.WARZONE, leaderboard));
    }

    /**
     * Only an active capture-points match sends points, skipping any without isConfigured(). Every
     * other call sends an empty list with the flag false, which the end methods use to clear the
     * client view. The capturing byte is 0 for none, 1 for RED and 2 for BLUE, and the maximum
     * progress is getCaptureSeconds() * 20.
     */
    private static void sendCapturePoints(ServerPlayer player, boolean active) {
        List<SyncCapturePointsPacket.PointData> points = new ArrayList<>();
        if (active && gameMode == GameMode.CAPTURE_POINTS) {
            for (Map.Entry<String, CapturePointRuntime> entry : capturePoints.entrySet()) {
                CapturePointRuntime point = entry.getValue();
                if (!point.settings.isConfigured()) continue;
                byte capturing = point.capturingTeam == null ? (byte) 0 : (byte) (point.capturingTeam == Team.RED ? 1 : 2);
                points.add(new SyncCapturePointsPacket.PointData(entry.getKey(), point.settings.getPosition(),
                        point.settings.getRadius(), point.visualStatus(), capturing, point.captureProgress,
                        point.settings.getCaptureSeconds() * 20));
            }
        }
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncCapturePointsPacket(active && gameMode == GameMode.CAPTURE_POINTS, points));
    }

    /**
     * The colour comes from the first matching word in the title key, checked in the order
     * starting, finished, victory, defeat, so codmodes.warzone.victory is green and other keys are
     * gold. A subtitle starting with codmodes. is translated; other text, such as a countdown
     * digit or a player name, is shown as it is.
     */
    private static void showTitle(ServerPlayer player, String titleKey, String subtitleKeyOrText) {
        ChatFormatting titleColor = titleKey.contains("starting") ? ChatFormatting.YELLOW
                : titleKey.contains("finished") ? ChatFormatting.AQUA
                : titleKey.contains("victory") ? ChatFormatting.GREEN
                : titleKey.contains("defeat") ? ChatFormatting.RED : ChatFormatting.GOLD;
        Component title = Component.m_237115_(titleKey).m_130940_(ChatFormatting.BOLD).m_130940_(titleColor);
        Component subtitle = (subtitleKeyOrText.startsWith("codmodes.")
                ? Component.m_237115_(subtitleKeyOrText) : Component.m_237113_(subtitleKeyOrText))
                .m_130940_(ChatFormatting.BOLD).m_130940_(titleColor);
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
    }

    /**
     * The quote index is drawn from the player's level random with a bound equal to the array
     * length.
     */
    private static void showWarzoneDeathTitle(ServerPlayer player) {
        Component title = Component.m_237115_("codmodes.warzone.you_died")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED);
        String quote = WARZONE_DEATH_QUOTES[player.m_284548_().f_46441_.m_188503_(WARZONE_DEATH_QUOTES.length)];
        Component subtitle = Component.m_237113_(quote).m_130940_(ChatFormatting.WHITE);
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
    }

    /**
     * Counts, for each participant not m_5833_, the ticks spent outside the map bounds and sends
     * the ticks left before m_6469_ with Float.MAX_VALUE. A 10-second leniency gives 200 ticks.
     * The cue plays on the first tick and every 20th tick; at tick 100, urgency 0.5 gives volume
     * 0.675 and pitch 1.075. A leniency of 0 triggers on the first tick outside.
     */
    public static void checkPlayerBounds(ServerLevel level) {
        if (!isRunning || currentMap == null) return;

        // TDM and capture points have their own border setting; any other mode reaching here uses
        // FFA's.
        int borderLeniency;
        if (gameMode == GameMode.TDM) {
            borderLeniency = TDMConfig.getBorderSeconds();
        } else if (gameMode == GameMode.CAPTURE_POINTS) {
            borderLeniency = CaptureConfig.getBorderSeconds();
        } else {
            borderLeniency = FFAConfig.getBorderSeconds();
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (!playerTeams.containsKey(player.m_20148_())) continue;
            if (player.m_5833_()) continue;
            
            boolean inside = currentMap.isInsideBounds(player.m_20183_());
            if (!inside) {
                int ticks = outOfBoundsTicks.getOrDefault(player.m_20148_(), 0) + 1;
                int limit = borderLeniency * 20;
                outOfBoundsTicks.put(player.m_20148_(), ticks);
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new OutOfBoundsPacket(true, Math.max(0, limit - ticks)));

                if (ticks == 1 || ticks % 20 == 0) {
                    float urgency = Math.min(1f, (float) ticks / Math.max(1, limit));
                    playAmbientToPlayer(player, SoundEvents.f_12215_.m_203334_(),
                            0.55f + 0.25f * urgency, 0.90f + 0.35f * urgency);
                }
                // The counter is removed together with the fatal damage, so after respawning the
                // player starts from 0 again.
                if (ticks >= limit) {
                    player.m_6469_(level.m_269111_().m_269341_(), Float.MAX_VALUE);
                    outOfBoundsTicks.remove(player.m_20148_());
                }
            } else if (outOfBoundsTicks.remove(player.m_20148_()) != null) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OutOfBoundsPacket(false, 100));
            }
        }
    }

    /**
     * Вызывается когда игрок умирает во время матча.
     * Переводит в режим наблюдателя и запускает таймер возрождения.
     */
    public static void onPlayerDeath(ServerLevel level, ServerPlayer player) {
        // Ignored unless a match is running and the player is a participant.
        if (!isRunning || !playerTeams.containsKey(player.m_20148_())) return;
        
        outOfBoundsTicks.remove(player.m_20148_());
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OutOfBoundsPacket(false, 0));
        // The game type is switched before the warzone head count below, so the dying player is
        // not counted as alive.
        player.m_143403_(GameType.SPECTATOR);
        
        if (gameMode == GameMode.WARZONE) {
            player.m_20242_(false);
            warzonePassengers.remove(player.m_20148_());
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WarzoneFlightStatePacket(false));
            showWarzoneDeathTitle(player);
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.warzone_eliminated"))
                    .m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.BOLD));
            // Counts participants in the server list for whom m_5833_() is false. With one left,
            // that player is the winner; with none, warzoneWinner stays null; in both cases the
            // match ends. Warzone never schedules a respawn.
            ServerPlayer lastAlive = null;
            int alive = 0;
            for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                if (playerTeams.containsKey(p.m_20148_()) && !p.m_5833_()) {
                    lastAlive = p;
                    alive++;
                }
            }
            if (alive <= 1) {
                warzoneWinner = lastAlive == null ? null : lastAlive.m_20148_();
                endMatch(level);
            }
            return;
        }

        // processRespawns counts this down and brings the player back on its 100th call.
        respawnTicks.put(player.m_20148_(), 100); // 5 секунд
        
        if (gameMode == GameMode.FREE_FOR_ALL) {
            syncFFAKills(level);
        }
        
        // The death sound and the respawn notice go only to the dying player.
        playAmbientToPlayer(player, SoundEvents.f_12322_);
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.respawn"))
                .m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.BOLD));
    }

    /**
     * Iterates a copy so entries can be removed or updated while looping. A player who is offline
     * loses the entry. A value of 1 or less respawns the player: a fresh 100 passes through 99
     * decrements and respawns on the 100th call, at the spawn for the current mode, with the
     * loadout screen opened again outside warzone.
     */
    private static void processRespawns(ServerLevel level) {
        if (respawnTicks.isEmpty()) return;

        Map<UUID, Integer> currentRespawns = new HashMap<>(respawnTicks);
        for (Map.Entry<UUID, Integer> entry : currentRespawns.entrySet()) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(entry.getKey());
            if (player == null) {
                respawnTicks.remove(entry.getKey());
                continue;
            }

            int remaining = entry.getValue();
            if (remaining <= 1) {
                respawnTicks.remove(entry.getKey());
                Team team = playerTeams.get(entry.getKey());
                
                if (gameMode == GameMode.FREE_FOR_ALL) {
                    teleportToFFASpawn(player);
                } else if (gameMode == GameMode.WARZONE) {
                    teleportToWarzoneCenter(player);
                } else {
                    teleportToTeamSpawn(player, team);
                }
                
                player.m_143403_(GameType.SURVIVAL);
                player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.respawned"))
                    .m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD));
                
                if (gameMode != GameMode.WARZONE) {
                    PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new OpenLoadoutPacket(true));
                }
                
                if (gameMode == GameMode.FREE_FOR_ALL) {
                    syncFFAKills(level);
                }
            } else {
                respawnTicks.put(entry.getKey(), remaining - 1);
            }
        }
    }

    /**
     * Выдаёт игроку снаряжение выбранного класса (0..3).
     */
    public static void chooseLoadout(ServerPlayer player, int classIndex) {
        // The warzone flag comes from the current mode, so this form always passes the mode check
        // below.
        chooseLoadout(player, classIndex, gameMode == GameMode.WARZONE);
    }

    /**
     * Does nothing unless a match is running and the player is a participant. The flag must match
     * the mode, the index must be within 0..CLASS_COUNT - 1, and warzone allows only class 0.
     */
    public static void chooseLoadout(ServerPlayer player, int classIndex, boolean warzone) {
        if (!isRunning || player == null || !playerTeams.containsKey(player.m_20148_())) return;
        boolean modeMatches = warzone == (gameMode == GameMode.WARZONE);
        if (!modeMatches || classIndex < 0 || classIndex >= LoadoutStorage.CLASS_COUNT || (warzone && classIndex != 0)) return;

        playerLoadouts.put(player.m_20148_(), classIndex);
        // m_6211_ runs on the inventory before any slot is filled, so items from an earlier class
        // do not remain.
        player.m_150109_().m_6211_();

        // Config slots 10-19 -> inventory slots 10-19 (9-18 in warzone)
        for (int i = 10; i < 20; i++) {
            // Config slots 10..19 go to inventory slots 10..19, or 9..18 in warzone, so config 10
            // lands in slot 9 there and slot 19 stays empty.
            giveAt(player, LoadoutStorage.get(warzone, classIndex, i), i - 10 + (warzone ? 9 : 10));
        }

        // One random item into slot 0
        giveAt(player, LoadoutStorage.randomItem(warzone, classIndex), 0);

        // Config slots 20-29 -> inventory slots 20-29
        for (int i = 20; i < 30; i++) {
            giveAt(player, LoadoutStorage.get(warzone, classIndex, i), i);
        }

        // Config slots 30..33 map to head, chest, legs and feet; in warzone, equipWarzoneArmor
        // replaces them right after this call.
        player.m_8061_(EquipmentSlot.HEAD, LoadoutStorage.get(warzone, classIndex, 30));
        player.m_8061_(EquipmentSlot.CHEST, LoadoutStorage.get(warzone, classIndex, 31));
        player.m_8061_(EquipmentSlot.LEGS, LoadoutStorage.get(warzone, classIndex, 32));
        player.m_8061_(EquipmentSlot.FEET, LoadoutStorage.get(warzone, classIndex, 33));
        player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.loadout.equipped"))
                .m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD));
    }

    /**
     * Called after chooseLoadout in beginMatch. It overwrites each armor slot and mirrors the item
     * into inventory slots 39, 38, 37 and 36, then calls m_38946_ on both menus.
     */
    private static void equipWarzoneArmor(ServerPlayer player) {
        equipWarzoneArmorPiece(player, EquipmentSlot.HEAD, 30, 39);
        equipWarzoneArmorPiece(player, EquipmentSlot.CHEST, 31, 38);
        equipWarzoneArmorPiece(player, EquipmentSlot.LEGS, 32, 37);
        equipWarzoneArmorPiece(player, EquipmentSlot.FEET, 33, 36);
        player.f_36096_.m_38946_();
        player.f_36095_.m_38946_();
    }

    /**
     * Uses the preferred warzone config slot unless it is empty, then the first item in config
     * slots 0..9 whose canEquip accepts this slot. If none qualifies, the empty stack is applied
     * as it is. Separate m_41777_() results go to the equipment slot and to the inventory slot.
     */
    private static void equipWarzoneArmorPiece(ServerPlayer player, EquipmentSlot slot, int preferredCfg, int inventorySlot) {
        ItemStack stack = LoadoutStorage.get(true, 0, preferredCfg);
        if (stack.m_41619_()) {
            for (int i = 0; i < 10; i++) {
                ItemStack candidate = LoadoutStorage.get(true, 0, i);
                if (!candidate.m_41619_() && candidate.canEquip(slot, player)) {
                    stack = candidate;
                    break;
                }
            }
        }
        player.m_8061_(slot, stack.m_41777_());
        player.m_150109_().m_6836_(inventorySlot, stack.m_41777_());
    }

    /**
     * Empty stacks are not added.
     */
    private static void give(ServerPlayer player, ItemStack stack) {
        if (!stack.m_41619_()) player.m_150109_().m_150079_(stack);
    }

    /**
     * Empty stacks and slots outside 0..m_6643_() - 1 are skipped, so a config slot mapped past
     * the inventory size is dropped.
     */
    private static void giveAt(ServerPlayer player, ItemStack stack, int slot) {
        if (!stack.m_41619_() && slot >= 0 && slot < player.m_150109_().m_6643_()) {
            player.m_150109_().m_6836_(slot, stack.m_41777_());
        }
    }

    /**
     * Вызывается при убийстве игрока в матче.
     * Начисляет очки за убийство и проверяет победное условие.
     */
    public static void onPlayerKill(ServerLevel level, ServerPlayer killer, ServerPlayer dead) {
        if (!isRunning || killer == null || dead == null) return;
        if (killer.m_20148_().equals(dead.m_20148_())) return;

        // Если жертва уже в кулдауне возрождения, убийство не засчитывается
        if (respawnTicks.containsKey(dead.m_20148_())) return;

        // FFA режим
        if (gameMode == GameMode.FREE_FOR_ALL) {
            // Counts the kill, announces it by display name and ends the match at once when the
            // count reaches getKillsToWin.
            int kills = playerKills.getOrDefault(killer.m_20148_(), 0) + 1;
            playerKills.put(killer.m_20148_(), kills);
            
            String name = killer.m_5446_().getString();
            level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                    Component.m_237110_("codmodes.match.ffa_kill", name))
                    .m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.GOLD), false);

            if (kills >= FFAConfig.getKillsToWin()) {
                endMatchFFA(level, killer);
            }
            return;
        }

        Team killerTeam = playerTeams.get(killer.m_20148_());
        Team deadTeam = playerTeams.get(dead.m_20148_());

        // TDM режим
        if (gameMode == GameMode.TDM && killerTeam != null && killerTeam != deadTeam) {
            int points = TDMConfig.getPointsPerKill();

            if (killerTeam == Team.RED) {
                redScore += points;
            } else {
                blueScore += points;
            }

            String teamKey = killerTeam == Team.RED ? "codmodes.team.konni" : "codmodes.team.sas";
            ChatFormatting color = killerTeam == Team.RED ? ChatFormatting.RED : ChatFormatting.AQUA;
            level.m_7654_().m_6846_().m_240416_(
                CodModesChat.prefix(Component.m_237110_("codmodes.match.score_point", Component.m_237115_(teamKey)))
                        .m_130940_(ChatFormatting.BOLD).m_130940_(color), false);

            int pointsToWin = TDMConfig.getPointsToWin();
            boolean redWins = redScore >= pointsToWin;
            boolean blueWins = blueScore >= pointsToWin;
            if (redWins || blueWins) {
                endMatch(level);
                return;
            }
        }

        // Capture Points режим
        if (gameMode == GameMode.CAPTURE_POINTS && killerTeam != null && killerTeam != deadTeam) {
            // Проверяем включен ли режим с очками за убийства
            CaptureConfig config = CaptureConfig.getCurrentConfig();
            if (config == null || !config.isKillsGivePoints()) return; // Ничего не делать

            // Получаем количество очков из конфига
            int points = config.getPointsPerKill();

            if (killerTeam == Team.RED) {
                redScore += points;
            } else {
                blueScore += points;
            }

            String teamKey = killerTeam == Team.RED ? "codmodes.team.konni" : "codmodes.team.sas";
            ChatFormatting color = killerTeam == Team.RED ? ChatFormatting.RED : ChatFormatting.AQUA;
            level.m_7654_().m_6846_().m_240416_(
                CodModesChat.prefix(Component.m_237110_("codmodes.match.score_point", Component.m_237115_(teamKey)))
                        .m_130940_(ChatFormatting.BOLD).m_130940_(color), false);

            // Проверяем победу по очкам
            int pointsToWin = CaptureConfig.getPointsToWin();
            boolean redWins = redScore >= pointsToWin;
            boolean blueWins = blueScore >= pointsToWin;
            if (redWins || blueWins) {
                endMatch(level);
                return;
            }
        }
    }

    /**
     * During preparation the match is dropped without teleports or titles, leaving players where
     * they are, back in survival. A running FFA match picks its winner from the kill counts, and other modes end by
     * score.
     */
    public static void stopMatch(ServerLevel level) {
        // Only the team maps, map, level, capture points and mode are reset here; score and timer
        // keep their old values until the next startMatch overwrites them.
        if (isPreparing) {
            isPreparing = false;
            // startMatch put the participants into adventure mode for the countdown.
            for (ServerPlayer player : level.m_6907_()) {
                if (playerTeams.containsKey(player.m_20148_())) player.m_143403_(GameType.SURVIVAL);
            }
            TeamManager.clearTeams(level.m_7654_());
            playerTeams.clear();
            currentMap = null;
            matchLevel = null;
            capturePoints.clear();
            gameMode = GameMode.TDM;
            return;
        }
        // Does nothing when no match is active.
        if (isRunning) {
            if (gameMode == GameMode.FREE_FOR_ALL) {
                endMatchFFA(level);
            } else {
                endMatch(level);
            }
        }
    }

    /**
     * isRunning is cleared first, so tick and the event handlers stop acting even while this
     * method is still running. State is cleared only after every participant has been handled,
     * because the loop still reads playerTeams and gameMode.
     */
    private static void endMatch(ServerLevel level) {
        isRunning = false;
        MusicState.startGlobal(level.m_7654_());
        boolean warzone = gameMode == GameMode.WARZONE;
        // Warzone cancels any queued gas sounds and silences every player's gas loop before
        // announcing the end.
        if (warzone) {
            pendingGasMoveSoundTicks = 0;
            pendingNewZoneSoundTicks = 0;
            for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new WarzoneGasLoopPacket(false, 0.0f));
            }
            level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                    Component.m_237115_("codmodes.warzone.match_finished"))
                    .m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.GOLD), false);
        }
        // Equal scores are a draw. Warzone scores stay equal at 0, but the warzone paths never
        // read isDraw.
        boolean isDraw = redScore == blueScore;
        boolean redWins = redScore > blueScore;
        String winnerKey = warzone ? "codmodes.warzone.match_finished"
                : (isDraw ? "codmodes.match.draw" : (redWins ? "codmodes.match.konni_wins" : "codmodes.match.sas_wins"));
        
        // Итоговый счёт в чат (кроме Warzone)
        if (!warzone) {
            level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                    Component.m_237110_("codmodes.match.finished", redScore, blueScore))
                    .m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.GOLD), false);
        }

        BlockPos lobby = LobbyStorage.getLobbySpawn();

        // A draw plays the losing sound for everyone; otherwise the winning sound plays globally
        // and each participant also gets a personal win or loss sound below.
        if (gameMode != GameMode.WARZONE) {
            if (isDraw) {
                playSoundToAllPlayers(level, ModRegistry.SOUND_MATCH_END_LOST.get());
            } else {
                playSoundToAllPlayers(level, ModRegistry.SOUND_MATCH_END_WIN.get());
            }
        }

        // Passengers are released and the dragon removed before the player loop, so the lobby
        // teleport is the last move.
        if (warzoneDragon != null) releaseWarzonePassengers(true);

        for (ServerPlayer player : level.m_6907_()) {
            if (!playerTeams.containsKey(player.m_20148_())) continue;
            Team playerTeam = playerTeams.get(player.m_20148_());
            
            // У каждого игрока свой title (Warzone) или звук победы/поражения
            if (warzone) {
                if (warzoneWinner != null && warzoneWinner.equals(player.m_20148_())) {
                    showTitle(player, "codmodes.warzone.victory", "codmodes.warzone.last_survivor");
                } else if (warzoneWinner != null && !player.m_5833_()) {
                    showTitle(player, "codmodes.warzone.defeat", "codmodes.warzone.match_over");
                }
            } else if (!isDraw) {
                boolean playerWon = (playerTeam == Team.RED && redWins) || (playerTeam == Team.BLUE && !redWins);
                if (playerWon) {
                    playAmbientToPlayer(player, ModRegistry.SOUND_MATCH_END_WIN.get());
                } else {
                    playAmbientToPlayer(player, ModRegistry.SOUND_MATCH_END_LOST.get());
                }
            }

            // Each participant is returned in the same way: m_6211_ on the inventory, SURVIVAL,
            // and, when a lobby spawn is stored, its block centre.
            player.m_150109_().m_6211_();
            player.m_143403_(GameType.SURVIVAL);
            if (lobby != null) {
                player.m_6021_(lobby.m_123341_() + 0.5, lobby.m_123342_(), lobby.m_123343_() + 0.5);
            }

            if (!warzone) {
                showTitle(player, "codmodes.title.match_finished", winnerKey);
            }
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.returned_to_lobby")));
            sendMatchData(player, false);
            sendCapturePoints(player, false);
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OutOfBoundsPacket(false, 0));
            if (gameMode == GameMode.WARZONE) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WarzoneGasPacket(false));
            }
        }

        // Everything from the match is cleared; currentMap and matchLevel become null, so the
        // helpers that need them return early until the next startMatch.
        TeamManager.clearTeams(level.m_7654_());
        playerTeams.clear();
        outOfBoundsTicks.clear();
        respawnTicks.clear();
        playerLoadouts.clear();
        playerKills.clear();
        capturePoints.clear();

        currentMap = null;
        matchLevel = null;
        gameMode = GameMode.TDM;
    }

    /**
     * Unlike endMatch, every player in the level is reset, moved to the lobby and shown the
     * result, whether a participant or not. A null winner is reported as a draw both in chat and
     * in the title.
     */
    private static void endMatchFFA(ServerLevel level, ServerPlayer winner) {
        isRunning = false;
        MusicState.startGlobal(level.m_7654_());
        String winnerName = winner == null ? null : winner.m_5446_().getString();
        
        if (winner == null) {
            level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                    Component.m_237115_("codmodes.match.draw"))
                    .m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.GOLD), false);
        } else {
            level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                    Component.m_237110_("codmodes.match.ffa_winner", winnerName))
                    .m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.GOLD), false);
        }

        BlockPos lobby = LobbyStorage.getLobbySpawn();
        playSoundToAllPlayers(level, ModRegistry.SOUND_MATCH_END_WIN.get());

        for (ServerPlayer player : level.m_6907_()) {
            player.m_150109_().m_6211_();
            player.m_143403_(GameType.SURVIVAL);
            if (lobby != null) {
                player.m_6021_(lobby.m_123341_() + 0.5, lobby.m_123342_(), lobby.m_123343_() + 0.5);
            }
            showTitle(player, "codmodes.title.match_finished", winner == null ? "codmodes.match.draw" : winnerName);
            player.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.match.returned_to_lobby")));
            sendMatchData(player, false);
            sendCapturePoints(player, false);
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OutOfBoundsPacket(false, 0));
        }

        TeamManager.clearTeams(level.m_7654_());
        playerTeams.clear();
        outOfBoundsTicks.clear();
        respawnTicks.clear();
        playerLoadouts.clear();
        playerKills.clear();
        capturePoints.clear();

        currentMap = null;
        matchLevel = null;
        gameMode = GameMode.TDM;
    }

    /**
     * Finds the highest kill count and marks a tie only when another entry equals the current
     * maximum; a later higher count clears the tie. With A = 5, B = 5 and C = 7, C wins in any
     * order. An empty map, a tie or an offline winner passes null, which is shown as a draw.
     */
    private static void endMatchFFA(ServerLevel level) {
        // Находим игрока с наибольшим количеством убийств для FFA
        UUID winnerId = null;
        int maxKills = -1;
        boolean tie = false;
        
        for (Map.Entry<UUID, Integer> entry : playerKills.entrySet()) {
            int kills = entry.getValue();
            if (kills > maxKills) {
                maxKills = kills;
                winnerId = entry.getKey();
                tie = false;
            } else if (kills == maxKills) {
                tie = true;
            }
        }

        ServerPlayer winner = null;
        if (!tie && winnerId != null) {
            winner = level.m_7654_().m_6846_().m_11259_(winnerId);
        }
        endMatchFFA(level, winner);
    }

    /**
     * Points are loaded only in a capture-points match with matchLevel set. Only ids A, B and C
     * are checked, each only if configured, and any result is logged to standard output.
     */
    private static void prepareCapturePoints(MapData map) {
        capturePoints.clear();
        if (gameMode != GameMode.CAPTURE_POINTS || matchLevel == null) return;

        // Загружаем точки из данных карты
        String mapName = map.getName();
        System.out.println("[CodModes] Загрузка точек захвата из данных карты: " + mapName);
        
        for (String id : List.of("A", "B", "C")) {
            CapturePointData data = map.getCapturePoint(id);
            if (data != null && data.isConfigured()) {
                capturePoints.put(id, new CapturePointRuntime(data));
                System.out.println("[CodModes] ✅ Загружена точка " + id + " на позиции " + data.getPosition() + " радиус=" + data.getRadius() + " захват=" + data.getCaptureSeconds() + "с");
            }
        }
        
        if (capturePoints.isEmpty()) {
            System.out.println("[CodModes] ОШИБКА: Не найдено точек захвата для карты '" + mapName + "'!");
            System.out.println("[CodModes] Убедитесь, что блоки установлены и в поле 'Карта' указано '" + mapName + "'");
        } else {
            System.out.println("[CodModes] ✅ Загружено точек захвата: " + capturePoints.size() + "/3");
        }
    }

    /**
     * For each point, a participant not m_5833_ counts as present when the horizontal distance
     * from the block centre is within the radius; height is ignored. A contested or empty point
     * cancels any capture in progress while its owner keeps scoring. An owner alone keeps the
     * point full and scores. Any other single team advances its capture by one tick and stops the
     * owner's scoring.
     */
    private static void processCapturePoints(ServerLevel level) {
        for (CapturePointRuntime point : capturePoints.values()) {
            boolean redHere = false;
            boolean blueHere = false;
            BlockPos center = point.settings.getPosition();
            int radius = point.settings.getRadius();
            double radiusSq = radius * radius;

            for (ServerPlayer player : level.m_6907_()) {
                Team team = playerTeams.get(player.m_20148_());
                if (team == null || player.m_5833_()) continue;
                double dx = player.m_20185_() - (center.m_123341_() + 0.5);
                double dz = player.m_20189_() - (center.m_123343_() + 0.5);
                if (dx * dx + dz * dz > radiusSq) continue;
                if (team == Team.RED) redHere = true; else blueHere = true;
            }

            point.contested = redHere && blueHere;
            // Resetting only when capturingTeam is set leaves the full progress of an owned point
            // as it is when the point goes empty.
            if (point.contested || (!redHere && !blueHere)) {
                if (point.capturingTeam != null) {
                    // Останавливаем звук захвата для всех игроков команды, которая захватывала
                    for (ServerPlayer player : level.m_6907_()) {
                        Team playerTeam = playerTeams.get(player.m_20148_());
                        if (playerTeam == point.capturingTeam) {
                            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                                    new ResourceLocation("codmodes", "capture_progressing"), SoundSource.MASTER));
                        }
                    }
                    point.capturingTeam = null;
                    point.captureProgress = 0;
                }
                if (point.owner != null) awardCaptureScore(point);
                continue;
            }

            Team current = redHere ? Team.RED : Team.BLUE;
            if (point.owner == current) {
                point.capturingTeam = null;
                // Устанавливаем прогресс в 100% для захваченной точки
                point.captureProgress = point.settings.getCaptureSeconds() * 20;
                awardCaptureScore(point);
                continue;
            }

            // The owner earns nothing while another team alone stands on its point, and its score
            // interval restarts from 0.
            point.scoreTicks = 0;
            // A new capturing team restarts progress from 0, so switching teams loses the other
            // team's progress.
            if (point.capturingTeam != current) {
                point.capturingTeam = current;
                point.captureProgress = 0;
                
                // Звуки начала захвата
                for (ServerPlayer player : level.m_6907_()) {
                    Team playerTeam = playerTeams.get(player.m_20148_());
                    if (playerTeam != null && playerTeam == current) {
                        playAmbientToPlayer(player, ModRegistry.SOUND_CAPTURE_START.get());
                        playAmbientToPlayer(player, ModRegistry.SOUND_CAPTURE_PROGRESSING.get());
                    }
                }
            }

            point.captureProgress++;
            // With 10 capture seconds a team must stay alone on the point for 200 consecutive
            // ticks.
            if (point.captureProgress >= point.settings.getCaptureSeconds() * 20) {
                point.owner = current;
                point.capturingTeam = null;
                // Устанавливаем 100% прогресс для захваченной точки
                point.captureProgress = point.settings.getCaptureSeconds() * 20;
                String teamKey = current == Team.RED ? "codmodes.team.konni" : "codmodes.team.sas";
                ChatFormatting color = current == Team.RED ? ChatFormatting.RED : ChatFormatting.AQUA;
                level.m_7654_().m_6846_().m_240416_(CodModesChat.prefix(
                        Component.m_237110_("codmodes.capture_point.captured", point.settings.getId(), Component.m_237115_(teamKey)))
                        .m_130940_(ChatFormatting.BOLD).m_130940_(color), false);
                        
                for (ServerPlayer player : level.m_6907_()) {
                    Team playerTeam = playerTeams.get(player.m_20148_());
                    if (playerTeam == null) continue;
                    if (playerTeam == current) {
                        // Останавливаем звук захвата для захватившей точку команды
                        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                                new ResourceLocation("codmodes", "capture_progressing"), SoundSource.MASTER));
                        playAmbientToPlayer(player, ModRegistry.SOUND_CAPTURE_COMPLETE.get());
                        playAmbientToPlayer(player, ModRegistry.SOUND_CAPTURE_COMPLETE2.get());
                    } else {
                        playAmbientToPlayer(player, ModRegistry.SOUND_CAPTURE_LOST.get());
                    }
                }
            }
        }
    }

    /**
     * Adds getPointValue() each time scoreTicks reaches getScoreIntervalSeconds() * 20, so a
     * 5-second interval scores every 100 calls. A 0 interval scores on every call.
     */
    private static void awardCaptureScore(CapturePointRuntime point) {
        if (++point.scoreTicks >= point.settings.getScoreIntervalSeconds() * 20) {
            point.scoreTicks = 0;
            if (point.owner == Team.RED) redScore += point.settings.getPointValue();
            else if (point.owner == Team.BLUE) blueScore += point.settings.getPointValue();
        }
    }

    /**
     * Uses the same scatter as teleportToFFASpawn with the team's radii and yaw. A null team is
     * sent to the blue spawn.
     */
    private static void teleportToTeamSpawn(ServerPlayer player, Team team) {
        if (matchLevel == null || currentMap == null) return;

        boolean isRed = team == Team.RED;
        BlockPos spawn = isRed ? currentMap.getRedSpawn() : currentMap.getBlueSpawn();
        if (spawn == null) return;

        int radiusX = currentMap.getRadiusX(isRed);
        int radiusZ = currentMap.getRadiusZ(isRed);
        int offsetX = radiusX == 0 ? 0 : matchLevel.f_46441_.m_188503_(radiusX * 2 + 1) - radiusX;
        int offsetZ = radiusZ == 0 ? 0 : matchLevel.f_46441_.m_188503_(radiusZ * 2 + 1) - radiusZ;

        player.m_8999_(
                matchLevel,
                spawn.m_123341_() + offsetX + 0.5,
                spawn.m_123342_(),
                spawn.m_123343_() + offsetZ + 0.5,
                currentMap.getYaw(isRed),
                0
        );
    }

    /**
     * Returns a new HashMap, so callers can change the result without touching the match's counts.
     */
    public static Map<UUID, Integer> getPlayerKills() {
        return new HashMap<>(playerKills);
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static boolean isPreparing() {
        return isPreparing;
    }

    public static int getRemainingTicks() {
        return remainingTicks;
    }

    public static int getRedScore() {
        return redScore;
    }

    public static int getBlueScore() {
        return blueScore;
    }

    public static GameMode getGameMode() {
        return gameMode;
    }
}
