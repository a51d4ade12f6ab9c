/*
 * Exercises the data classes directly rather than through commands. Config setters clamp
 * out-of-range values, and capture points clamp on configure and on load. Map bounds and spawns
 * follow fixed rules and survive an NBT save and load, and the warzone loadout set is stored apart
 * from the normal one. Config values are static for the whole test run, so the config test reads
 * the originals first and restores them in finally. Only the loadout test starts a Game.
 */
package com.evnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotor.data.CapturePointData;
import com.evnotor.data.FFAConfig;
import com.evnotor.data.LoadoutStorage;
import com.evnotor.data.MapData;
import com.evnotor.data.MatchConfigStorage;
import com.evnotor.data.TDMConfig;
import com.evnotor.data.WarzoneConfig;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DataRulesTest {
    /**
     * Used only by the loadout test, which starts a Game on this folder.
     */
    @TempDir
    Path world;

    @Test
    void configStoresClampInsteadOfRejecting() {
        // The originals are captured before any setter runs, because the setters change static
        // state that later tests share.
        int tdmWin = TDMConfig.getPointsToWin();
        int tdmMatch = TDMConfig.getMatchSeconds();
        int ffaKills = FFAConfig.getKillsToWin();
        int ffaBorder = FFAConfig.getBorderSeconds();
        int matchKill = MatchConfigStorage.getPointsPerKill();
        int warzoneClass = WarzoneConfig.getInitialLoadoutClass();
        int warzoneColor = WarzoneConfig.getZoneColor();
        try {
            // Every value here is outside its range, and the asserts give the bound it lands on.
            // For example, 0 points to win becomes 1, and 10 match seconds become 30.
            TDMConfig.setPointsToWin(0);
            TDMConfig.setMatchSeconds(10);
            FFAConfig.setKillsToWin(5000);
            FFAConfig.setBorderSeconds(0);
            MatchConfigStorage.setPointsPerKill(500);
            WarzoneConfig.setInitialLoadoutClass(7);
            // The alpha byte is dropped on store, so 0xFF16FF4B reads back as 0x16FF4B.
            WarzoneConfig.setZoneColor(0xFF16FF4B);
            assertEquals(1, TDMConfig.getPointsToWin());
            assertEquals(30, TDMConfig.getMatchSeconds());
            assertEquals(1000, FFAConfig.getKillsToWin());
            assertEquals(1, FFAConfig.getBorderSeconds());
            assertEquals(100, MatchConfigStorage.getPointsPerKill());
            assertEquals(3, WarzoneConfig.getInitialLoadoutClass());
            assertEquals(0x16FF4B, WarzoneConfig.getZoneColor());

            double speed = WarzoneConfig.getDragonSpeed();
            int delay = WarzoneConfig.getFirstZoneDelaySeconds();
            int shrink = WarzoneConfig.getZoneShrinkSeconds();
            int percent = WarzoneConfig.getZoneShrinkPercent();
            float damage = WarzoneConfig.getGasDamage();
            // The bulk setter clamps each argument too: speed 25 becomes 20, delay -5 becomes 0,
            // shrink 0 becomes 1, percent 95 becomes 90, and damage 50 becomes 20.
            WarzoneConfig.set(25.0D, -5, 0, 95, 50.0F);
            assertEquals(20.0D, WarzoneConfig.getDragonSpeed());
            assertEquals(0, WarzoneConfig.getFirstZoneDelaySeconds());
            assertEquals(1, WarzoneConfig.getZoneShrinkSeconds());
            assertEquals(90, WarzoneConfig.getZoneShrinkPercent());
            assertEquals(20.0F, WarzoneConfig.getGasDamage());
            // The five bulk values are put back here, since the finally block restores only the
            // values set one by one.
            WarzoneConfig.set(speed, delay, shrink, percent, damage);
        } finally {
            TDMConfig.setPointsToWin(tdmWin);
            TDMConfig.setMatchSeconds(tdmMatch);
            FFAConfig.setKillsToWin(ffaKills);
            FFAConfig.setBorderSeconds(ffaBorder);
            MatchConfigStorage.setPointsPerKill(matchKill);
            WarzoneConfig.setInitialLoadoutClass(warzoneClass);
            WarzoneConfig.setZoneColor(warzoneColor);
        }
    }

    @Test
    void capturePointClampsLoadsDefaultsAndClearsOnlyItsOwnPosition() {
        CapturePointData point = new CapturePointData("A");
        // The clamping on configure: radius 0 becomes 1, 1000 capture seconds become 600, a value
        // of 500 becomes 100, and an interval of -4 becomes 1.
        point.configure(new BlockPos(1, 2, 3), 0, 1000, 500, -4);
        assertEquals(1, point.getRadius());
        assertEquals(600, point.getCaptureSeconds());
        assertEquals(100, point.getPointValue());
        assertEquals(1, point.getScoreIntervalSeconds());

        CompoundTag tag = new CompoundTag();
        point.save(tag, "CaptureA");
        // The saved radius is overwritten with 99 to show that load clamps too; it reads back as
        // 64.
        tag.m_128405_("CaptureARadius", 99);
        CapturePointData loaded = CapturePointData.load("A", tag, "CaptureA");
        assertEquals(new BlockPos(1, 2, 3), loaded.getPosition());
        assertEquals(64, loaded.getRadius());
        // A tag with none of the keys loads as an unconfigured point that uses the default capture
        // time.
        CapturePointData empty = CapturePointData.load("B", new CompoundTag(), "CaptureB");
        assertFalse(empty.isConfigured());
        assertEquals(CapturePointData.DEFAULT_CAPTURE_SECONDS, empty.getCaptureSeconds());

        // clear only acts when given the point's own position; any other position leaves it
        // configured.
        loaded.clear(new BlockPos(9, 9, 9));
        assertTrue(loaded.isConfigured());
        loaded.clear(new BlockPos(1, 2, 3));
        assertFalse(loaded.isConfigured());
    }

    @Test
    void mapBoundsAreInclusiveInAnyCornerOrderAndOpenUntilBothAreSet() {
        MapData map = new MapData("bounds");
        // With no corners set, or with only pos1, every position counts as inside.
        assertTrue(map.isInsideBounds(new BlockPos(1000, -60, 1000)));
        map.setPos1(new BlockPos(10, 64, -5));
        assertTrue(map.isInsideBounds(new BlockPos(1000, -60, 1000)));
        map.setPos2(new BlockPos(-3, 70, 8));
        // The corners (10,64,-5) and (-3,70,8) are given in mixed order, making the box x -3..10,
        // y 64..70, z -5..8, inclusive. Both corner values test inside, while x=11, y=71 and z=-6
        // each sit one block past an edge.
        assertTrue(map.isInsideBounds(new BlockPos(-3, 64, 8)));
        assertTrue(map.isInsideBounds(new BlockPos(10, 70, -5)));
        assertFalse(map.isInsideBounds(new BlockPos(11, 65, 0)));
        assertFalse(map.isInsideBounds(new BlockPos(0, 71, 0)));
        assertFalse(map.isInsideBounds(new BlockPos(0, 65, -6)));
    }

    @Test
    void mapSpawnsKeepTheirSettingsAndSurviveSaveAndLoad() {
        MapData map = new MapData("roundtrip", true);
        // Only the red spawn is set, so hasSpawns is still false; it needs both spawns. The radius
        // -3 is stored as 0, as getRadiusX(true) shows.
        map.setSpawnSettings(true, new BlockPos(1, 64, 1), -3, 4, 90.0F);
        assertFalse(map.hasSpawns());
        map.setSpawnSettings(false, new BlockPos(9, 64, 9), 2, 2, 180.0F);
        assertTrue(map.hasSpawns());
        assertEquals(0, map.getRadiusX(true));
        map.addFFASpawn(new BlockPos(5, 64, 5), 1, 1, 0.0F);
        map.addFFASpawn(new BlockPos(6, 64, 6), 2, 2, 45.0F);
        // Adding at an FFA position that already exists replaces that entry, so (5,64,5) later
        // reads radius 3.
        map.addFFASpawn(new BlockPos(5, 64, 5), 3, 3, 10.0F);
        map.configureCapturePoint("A", new BlockPos(7, 64, 7), 5, 20, 2, 3);
        // Z is configured before saving but comes back null after loading. hasCapturePoints is
        // also false after loading, even though A is present.
        map.configureCapturePoint("Z", new BlockPos(8, 64, 8), 5, 20, 2, 3);
        map.setPos1(new BlockPos(0, 60, 0));

        MapData loaded = MapData.load(map.save(new CompoundTag()));
        assertEquals("roundtrip", loaded.getName());
        assertTrue(loaded.isWarzoneMap());
        assertEquals(new BlockPos(9, 64, 9), loaded.getBlueSpawn());
        assertEquals(180.0F, loaded.getYaw(false));
        assertEquals(3, loaded.getFFARadiusX(new BlockPos(5, 64, 5)));
        assertEquals(45.0F, loaded.getFFAYaw(new BlockPos(6, 64, 6)));
        assertEquals(new BlockPos(7, 64, 7), loaded.getCapturePoint("A").getPosition());
        assertNull(loaded.getCapturePoint("Z"));
        assertFalse(loaded.hasCapturePoints());
        assertEquals(new BlockPos(0, 60, 0), loaded.getPos1());
        assertNull(loaded.getPos2());

        // Clearing the red spawn also resets its yaw to 0.
        loaded.clearSpawn(true);
        assertNull(loaded.getRedSpawn());
        assertEquals(0.0F, loaded.getYaw(true));
        // With (5,64,5) removed, only (6,64,6) is left, so the random pick is fixed.
        loaded.removeFFASpawn(new BlockPos(5, 64, 5));
        assertEquals(new BlockPos(6, 64, 6), loaded.getRandomFFASpawn());
    }

    @Test
    void loadoutWarzoneSetIsSeparateAndOnlyHasClassZero() throws Exception {
        try (Game game = Game.start(world)) {
            ItemStack sword = new ItemStack(Items.byId(new ResourceLocation("minecraft", "iron_sword")));
            ItemStack bow = new ItemStack(Items.byId(new ResourceLocation("minecraft", "bow")));
            // The three-argument set writes the normal set and the true form writes the warzone
            // set. Slot 3 of class 0 can therefore hold a different item in each.
            LoadoutStorage.set(0, 3, sword);
            LoadoutStorage.set(true, 0, 3, bow);
            // Setting class 1 in the warzone set leaves it empty, and randomItem for that class is
            // empty too.
            LoadoutStorage.set(true, 1, 3, sword);
            assertEquals("1 minecraft:iron_sword", LoadoutStorage.get(0, 3).toString());
            assertEquals("1 minecraft:bow", LoadoutStorage.get(true, 0, 3).toString());
            assertTrue(LoadoutStorage.get(true, 1, 3).m_41619_());
            assertEquals("1 minecraft:bow", LoadoutStorage.randomItem(true, 0).toString());
            assertTrue(LoadoutStorage.randomItem(true, 1).m_41619_());
            // Both slots are reset because loadout storage outlives this Game and is shared with
            // later tests.
            LoadoutStorage.set(0, 3, ItemStack.f_41583_);
            LoadoutStorage.set(true, 0, 3, ItemStack.f_41583_);
        }
    }
}
