/*
 * Holds the warzone settings as static fields, so the whole server shares one set of values. The
 * setters clamp or mask input before storing it. load reads codmodes_warzone_config.nbt from the
 * directory the server resolves for LevelResource.f_78182_ and sends its values through the same
 * clamps. save writes every field back to that file. Until load succeeds, the field initializers
 * apply, and a file that can't be read leaves the current values unchanged.
 */
package com.evnotor.data;

import java.io.File;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Runtime settings for the warzone gas mode, stored per world.
 * StartOffset/ExitDistance are fixed at 50 blocks.
 */
public final class WarzoneConfig {
    private static double dragonSpeed = 10.0D;
    private static int firstZoneDelaySeconds = 60;
    private static int zoneShrinkSeconds = 60;
    private static int zoneShrinkPercent = 45;
    private static float gasDamage = 2.0F;
    private static int zoneOpacityPercent = 50;
    private static int gasOverlayOpacityPercent = 60;
    /**
     * Holds a 24-bit RGB value, because every path that writes it masks off the top byte.
     */
    private static int zoneColor = 0x16FF4B;
    /**
     * Held in the range 0 to 3 by setInitialLoadoutClass.
     */
    private static int initialLoadoutClass = 0;

    private WarzoneConfig() {
    }

    public static double getDragonSpeed() { return dragonSpeed; }
    public static int getFirstZoneDelaySeconds() { return firstZoneDelaySeconds; }
    public static int getZoneShrinkSeconds() { return zoneShrinkSeconds; }
    public static int getZoneShrinkPercent() { return zoneShrinkPercent; }
    public static float getGasDamage() { return gasDamage; }
    public static int getStartOffset() { return 50; }
    public static int getExitDistance() { return 50; }
    public static int getZoneOpacityPercent() { return zoneOpacityPercent; }
    public static int getGasOverlayOpacityPercent() { return gasOverlayOpacityPercent; }
    public static int getZoneColor() { return zoneColor; }
    public static int getInitialLoadoutClass() { return initialLoadoutClass; }
    public static void setInitialLoadoutClass(int value) {
        // Clamps to 0..3, so 5 becomes 3 and -1 becomes 0.
        initialLoadoutClass = Math.max(0, Math.min(3, value));
    }
    public static void setVisualOpacity(int zoneOpacity, int overlayOpacity) {
        zoneOpacityPercent = Math.max(0, Math.min(100, zoneOpacity));
        gasOverlayOpacityPercent = Math.max(0, Math.min(100, overlayOpacity));
    }
    /**
     * Drops any alpha byte, so 0xFF16FF4B is stored as 0x16FF4B.
     */
    public static void setZoneColor(int color) { zoneColor = color & 0xFFFFFF; }

    /**
     * Each value is clamped independently, so 25.0 becomes a speed of 20.0 and a shrink time of 0
     * becomes 1, which means the shrink period is never zero.
     */
    public static void set(double speed, int firstDelaySeconds, int shrinkSeconds, int shrinkPercent, float damage) {
        dragonSpeed = Math.max(0.5D, Math.min(20.0D, speed));
        firstZoneDelaySeconds = Math.max(0, Math.min(3600, firstDelaySeconds));
        zoneShrinkSeconds = Math.max(1, Math.min(600, shrinkSeconds));
        zoneShrinkPercent = Math.max(1, Math.min(90, shrinkPercent));
        gasDamage = Math.max(0.1F, Math.min(20.0F, damage));
    }

    public static void load(ServerLevel level) {
        File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_warzone_config.nbt");
        // With no file, the current values stay as they are, either defaults or whatever was last
        // set.
        if (!file.exists()) return;
        try {
            // ZoneShrinkPercent falls back to 45 when the key is absent, which matches the field
            // default. The other values in this call still pass through set's clamps, so whatever
            // the tag yields for them lands in range.
            var tag = NbtIo.m_128937_(file);
            set(tag.m_128459_("DragonSpeed"), tag.m_128451_("FirstZoneDelay"), tag.m_128451_("ZoneShrinkSeconds"),
                    tag.m_128441_("ZoneShrinkPercent") ? tag.m_128451_("ZoneShrinkPercent") : 45, tag.m_128457_("GasDamage"));
            // Each of these optional keys only overrides its field when present, so a file written
            // without them keeps the current visual settings.
            if (tag.m_128441_("ZoneOpacityPercent")) zoneOpacityPercent = Math.max(0, Math.min(100, tag.m_128451_("ZoneOpacityPercent")));
            if (tag.m_128441_("GasOverlayOpacityPercent")) gasOverlayOpacityPercent = Math.max(0, Math.min(100, tag.m_128451_("GasOverlayOpacityPercent")));
            // Uses the same mask as setZoneColor.
            if (tag.m_128441_("ZoneColor")) zoneColor = tag.m_128451_("ZoneColor") & 0xFFFFFF;
            // Goes through the setter so that the 0..3 clamp applies.
            if (tag.m_128441_("InitialLoadoutClass")) setInitialLoadoutClass(tag.m_128451_("InitialLoadoutClass"));
        } catch (Exception ignored) {
        }
    }

    public static void save(ServerLevel level) {
        // Builds the same path as load, so a save followed by a load round-trips every field.
        File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_warzone_config.nbt");
        var tag = new CompoundTag();
        tag.m_128347_("DragonSpeed", dragonSpeed);
        tag.m_128405_("FirstZoneDelay", firstZoneDelaySeconds);
        tag.m_128405_("ZoneShrinkSeconds", zoneShrinkSeconds);
        tag.m_128405_("ZoneShrinkPercent", zoneShrinkPercent);
        tag.m_128350_("GasDamage", gasDamage);
        tag.m_128405_("ZoneOpacityPercent", zoneOpacityPercent);
        tag.m_128405_("GasOverlayOpacityPercent", gasOverlayOpacityPercent);
        tag.m_128405_("ZoneColor", zoneColor);
        tag.m_128405_("InitialLoadoutClass", initialLoadoutClass);
        // A failed write is ignored, and the in-memory values stay in effect.
        try { NbtIo.m_128944_(tag, file); } catch (Exception ignored) {}
    }
}
