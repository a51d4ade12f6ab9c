/*
 * Holds one arena's settings: red and blue team spawns, each with an X and Z radius and a yaw; two
 * corner positions bounding the play area; three capture points A, B and C; and a list of
 * free-for-all spawns with their own radius and yaw. Setters and mutators change the fields in
 * memory. save flattens everything into one compound tag and the static load rebuilds a new
 * instance from such a tag, so the two must use the same keys. Negative radii are raised to 0 when
 * set through setSpawnSettings or addFFASpawn.
 */
package com.evnotor.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;

public class MapData {
    private final String name;
    private final boolean warzoneMap;

    private BlockPos redSpawn;
    private BlockPos blueSpawn;
    private BlockPos pos1;
    private BlockPos pos2;

    private int redRadiusX = 0;  // радиус по X для красного спавна
    private int redRadiusZ = 0;  // радиус по Z для красного спавна
    private int blueRadiusX = 0; // радиус по X для синего спавна
    private int blueRadiusZ = 0; // радиус по Z для синего спавна
    private float redYaw = 0.0f;
    private float blueYaw = 0.0f;

    /**
     * Keyed by point id in insertion order. The constructors fill A, B and C, and load replaces
     * them under the same three ids, so the lookups in save find each one.
     */
    private final Map<String, CapturePointData> capturePoints = new LinkedHashMap<>();
    /**
     * Insertion-ordered list without duplicates. The three maps below hold per-spawn settings
     * keyed by the same positions and are updated together with it.
     */
    private final List<BlockPos> ffaSpawns = new ArrayList<>();
    private final Map<BlockPos, Integer> ffaRadiusX = new HashMap<>();
    private final Map<BlockPos, Integer> ffaRadiusZ = new HashMap<>();
    private final Map<BlockPos, Float> ffaYaw = new HashMap<>();

    public MapData(String name) {
        this(name, false);
    }

    /**
     * The three capture points start as fresh CapturePointData objects; configureCapturePoint
     * changes them and load replaces them.
     */
    public MapData(String name, boolean warzoneMap) {
        this.name = name;
        this.warzoneMap = warzoneMap;
        capturePoints.put("A", new CapturePointData("A"));
        capturePoints.put("B", new CapturePointData("B"));
        capturePoints.put("C", new CapturePointData("C"));
    }

    public String getName() {
        return name;
    }

    public boolean isWarzoneMap() {
        return warzoneMap;
    }

    public BlockPos getRedSpawn() {
        return redSpawn;
    }

    public void setRedSpawn(BlockPos redSpawn) {
        this.redSpawn = redSpawn;
    }

    public BlockPos getBlueSpawn() {
        return blueSpawn;
    }

    public void setBlueSpawn(BlockPos blueSpawn) {
        this.blueSpawn = blueSpawn;
    }

    public BlockPos getPos1() {
        return pos1;
    }

    public BlockPos getPos2() {
        return pos2;
    }

    public int getRadiusX(boolean red) {
        return red ? redRadiusX : blueRadiusX;
    }

    public int getRadiusZ(boolean red) {
        return red ? redRadiusZ : blueRadiusZ;
    }

    public float getYaw(boolean red) {
        return red ? redYaw : blueYaw;
    }

    /**
     * Resets the chosen team's spawn, radii and yaw to the values a new map starts with.
     */
    public void clearSpawn(boolean red) {
        if (red) {
            redSpawn = null;
            redRadiusX = 0;
            redRadiusZ = 0;
            redYaw = 0.0f;
        } else {
            blueSpawn = null;
            blueRadiusX = 0;
            blueRadiusZ = 0;
            blueYaw = 0.0f;
        }
    }

    /**
     * Negative radii are stored as 0, so radiusX -4 becomes 0 while 6 stays 6. The position and
     * yaw are stored as given, including a null position.
     */
    public void setSpawnSettings(boolean red, BlockPos pos, int radiusX, int radiusZ, float yaw) {
        if (red) {
            redSpawn = pos;
            redRadiusX = Math.max(0, radiusX);
            redRadiusZ = Math.max(0, radiusZ);
            redYaw = yaw;
        } else {
            blueSpawn = pos;
            blueRadiusX = Math.max(0, radiusX);
            blueRadiusZ = Math.max(0, radiusZ);
            blueYaw = yaw;
        }
    }

    public void setPos1(BlockPos pos1) {
        this.pos1 = pos1;
    }

    public void setPos2(BlockPos pos2) {
        this.pos2 = pos2;
    }

    /**
     * True only when both team spawns are set; radii and yaw play no part.
     */
    public boolean hasSpawns() {
        return redSpawn != null && blueSpawn != null;
    }

    public CapturePointData getCapturePoint(String id) {
        return capturePoints.get(id);
    }

    /**
     * True only when each of the three points reports itself configured.
     */
    public boolean hasCapturePoints() {
        return capturePoints.values().stream().allMatch(CapturePointData::isConfigured);
    }

    /**
     * An unknown id is ignored without error.
     */
    public void configureCapturePoint(String id, BlockPos position, int radius, int captureSeconds, int pointValue,
            int scoreIntervalSeconds) {
        CapturePointData point = capturePoints.get(id);
        if (point != null) {
            point.configure(position, radius, captureSeconds, pointValue, scoreIntervalSeconds);
        }
    }

    /**
     * An unknown id is ignored; otherwise the expected position is handed to the point, which
     * decides what to do with it.
     */
    public void clearCapturePoint(String id, BlockPos expectedPosition) {
        CapturePointData point = capturePoints.get(id);
        if (point != null) {
            point.clear(expectedPosition);
        }
    }

    /**
     * If either corner is unset, every position counts as inside. Otherwise the corners are
     * ordered per axis, so corner order does not matter and both edges are inclusive: pos1 (10,
     * 64, -5) and pos2 (0, 70, 5) give x 0..10, y 64..70 and z -5..5, and (10, 70, 0) is inside.
     */
    public boolean isInsideBounds(BlockPos pos) {
        if (pos1 == null || pos2 == null) {
            return true;
        }

        final int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        final int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
        final int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        final int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
        final int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
        final int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX
                && pos.m_123342_() >= minY && pos.m_123342_() <= maxY
                && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
    }

    /**
     * Adding a position already in the list keeps one entry and overwrites its settings. For
     * example, adding the same spawn with radiusX -3 and then with 4 leaves one spawn with radiusX
     * 4.
     */
    public void addFFASpawn(BlockPos spawn, int radiusX, int radiusZ, float yaw) {
        if (!ffaSpawns.contains(spawn)) {
            ffaSpawns.add(spawn);
        }
        ffaRadiusX.put(spawn, Math.max(0, radiusX));
        ffaRadiusZ.put(spawn, Math.max(0, radiusZ));
        ffaYaw.put(spawn, yaw);
    }

    /**
     * Removing a position that is not present changes nothing.
     */
    public void removeFFASpawn(BlockPos spawn) {
        ffaSpawns.remove(spawn);
        ffaRadiusX.remove(spawn);
        ffaRadiusZ.remove(spawn);
        ffaYaw.remove(spawn);
    }

    public void clearFFASpawns() {
        ffaSpawns.clear();
        ffaRadiusX.clear();
        ffaRadiusZ.clear();
        ffaYaw.clear();
    }

    /**
     * Each list entry is equally likely, and a new Random is built on every call. Returns null
     * when there are no free-for-all spawns.
     */
    public BlockPos getRandomFFASpawn() {
        if (ffaSpawns.isEmpty()) {
            return null;
        }
        Random random = new Random();
        return ffaSpawns.get(random.nextInt(ffaSpawns.size()));
    }

    /**
     * A position without stored settings gets 0, the same as an unset radius.
     */
    public int getFFARadiusX(BlockPos spawn) {
        return ffaRadiusX.getOrDefault(spawn, 0);
    }

    public int getFFARadiusZ(BlockPos spawn) {
        return ffaRadiusZ.getOrDefault(spawn, 0);
    }

    public float getFFAYaw(BlockPos spawn) {
        return ffaYaw.getOrDefault(spawn, 0.0f);
    }

    public boolean hasFFASpawns() {
        return !ffaSpawns.isEmpty();
    }

    /**
     * Writes into the given tag and returns it. Optional positions are written only when set, and
     * load checks for each one's X key to tell whether it was saved. Radii and yaw are written in
     * every case.
     */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("Name", name);
        tag.m_128379_("WarzoneMap", warzoneMap);

        if (redSpawn != null) {
            tag.m_128405_("RedX", redSpawn.m_123341_());
            tag.m_128405_("RedY", redSpawn.m_123342_());
            tag.m_128405_("RedZ", redSpawn.m_123343_());
        }

        if (blueSpawn != null) {
            tag.m_128405_("BlueX", blueSpawn.m_123341_());
            tag.m_128405_("BlueY", blueSpawn.m_123342_());
            tag.m_128405_("BlueZ", blueSpawn.m_123343_());
        }

        if (pos1 != null) {
            tag.m_128405_("Pos1X", pos1.m_123341_());
            tag.m_128405_("Pos1Y", pos1.m_123342_());
            tag.m_128405_("Pos1Z", pos1.m_123343_());
        }

        if (pos2 != null) {
            tag.m_128405_("Pos2X", pos2.m_123341_());
            tag.m_128405_("Pos2Y", pos2.m_123342_());
            tag.m_128405_("Pos2Z", pos2.m_123343_());
        }

        tag.m_128405_("RedRadiusX", redRadiusX);
        tag.m_128405_("RedRadiusZ", redRadiusZ);
        tag.m_128405_("BlueRadiusX", blueRadiusX);
        tag.m_128405_("BlueRadiusZ", blueRadiusZ);
        tag.m_128350_("RedYaw", redYaw);
        tag.m_128350_("BlueYaw", blueYaw);

        // Each free-for-all spawn becomes its own compound holding the position and its settings,
        // in list order.
        ListTag ffaList = new ListTag();
        for (BlockPos spawn : ffaSpawns) {
            CompoundTag spawnTag = new CompoundTag();
            spawnTag.m_128365_("Pos", NbtUtils.m_129224_(spawn));
            spawnTag.m_128405_("RadiusX", ffaRadiusX.getOrDefault(spawn, 0));
            spawnTag.m_128405_("RadiusZ", ffaRadiusZ.getOrDefault(spawn, 0));
            spawnTag.m_128350_("Yaw", ffaYaw.getOrDefault(spawn, 0.0f));
            ffaList.add(spawnTag);
        }
        tag.m_128365_("FFASpawns", ffaList);

        // Each capture point writes into the same tag under its own key prefix.
        capturePoints.get("A").save(tag, "CaptureA");
        capturePoints.get("B").save(tag, "CaptureB");
        capturePoints.get("C").save(tag, "CaptureC");

        return tag;
    }

    /**
     * Builds a fresh map through the constructor, so the name and warzone flag come from the tag
     * and every other field starts at its default before being filled.
     */
    public static MapData load(CompoundTag tag) {
        MapData map = new MapData(tag.m_128461_("Name"), tag.m_128471_("WarzoneMap"));

        // A spawn or corner is restored only when its X key exists, matching save, which writes
        // all three coordinates or none.
        if (tag.m_128441_("RedX")) {
            map.redSpawn = new BlockPos(tag.m_128451_("RedX"), tag.m_128451_("RedY"), tag.m_128451_("RedZ"));
        }
        if (tag.m_128441_("BlueX")) {
            map.blueSpawn = new BlockPos(tag.m_128451_("BlueX"), tag.m_128451_("BlueY"), tag.m_128451_("BlueZ"));
        }
        if (tag.m_128441_("Pos1X")) {
            map.pos1 = new BlockPos(tag.m_128451_("Pos1X"), tag.m_128451_("Pos1Y"), tag.m_128451_("Pos1Z"));
        }
        if (tag.m_128441_("Pos2X")) {
            map.pos2 = new BlockPos(tag.m_128451_("Pos2X"), tag.m_128451_("Pos2Y"), tag.m_128451_("Pos2Z"));
        }

        // Team radii are assigned directly, so unlike setSpawnSettings no lower bound of 0 is
        // applied here.
        map.redRadiusX = tag.m_128451_("RedRadiusX");
        map.redRadiusZ = tag.m_128451_("RedRadiusZ");
        map.blueRadiusX = tag.m_128451_("BlueRadiusX");
        map.blueRadiusZ = tag.m_128451_("BlueRadiusZ");
        map.redYaw = tag.m_128457_("RedYaw");
        map.blueYaw = tag.m_128457_("BlueYaw");

        // Entries without Pos are skipped. Going through addFFASpawn clamps the radii and merges
        // duplicate positions, so a tag listing the same spawn twice keeps one entry with the last
        // settings.
        if (tag.m_128425_("FFASpawns", 9)) {
            ListTag ffaList = tag.m_128437_("FFASpawns", 10);
            for (int i = 0; i < ffaList.size(); i++) {
                CompoundTag spawnTag = ffaList.m_128728_(i);
                if (spawnTag.m_128441_("Pos")) {
                    BlockPos spawn = NbtUtils.m_129239_(spawnTag.m_128469_("Pos"));
                    int radiusX = spawnTag.m_128451_("RadiusX");
                    int radiusZ = spawnTag.m_128451_("RadiusZ");
                    float yaw = spawnTag.m_128457_("Yaw");
                    map.addFFASpawn(spawn, radiusX, radiusZ, yaw);
                }
            }
        }

        // Replaces the constructor's points with the ones read from the tag.
        map.capturePoints.put("A", CapturePointData.load("A", tag, "CaptureA"));
        map.capturePoints.put("B", CapturePointData.load("B", tag, "CaptureB"));
        map.capturePoints.put("C", CapturePointData.load("C", tag, "CaptureC"));

        return map;
    }
}
