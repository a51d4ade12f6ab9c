/*
 * Keeps every arena's MapData in one static name-keyed map and mirrors it to one NBT file per map
 * under codmodes_maps, in the directory the server resolves for LevelResource.f_78182_. saveAll
 * writes each map to a file named after the map plus .nbt. loadAll replaces the in-memory set with
 * what it reads back. rename and delete remove the old file at once, while a new or renamed map is
 * written by saveAll.
 */
package com.evnotor.data;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public class MapStorage {
    private static final Map<String, MapData> maps = new HashMap<>();

    /**
     * Returns the existing map under that name whatever its warzone flag; only a new map is
     * created as a non-warzone map.
     */
    public static MapData getOrCreate(String name) {
        return maps.computeIfAbsent(name, MapData::new);
    }

    /**
     * Like getOrCreate, except that a newly created map is marked as a warzone map. An existing
     * non-warzone map with that name is returned unchanged.
     */
    public static MapData getOrCreateWarzone(String name) {
        return maps.computeIfAbsent(name, mapName -> new MapData(mapName, true));
    }

    public static MapData get(String name) {
        return maps.get(name);
    }

    /**
     * Fails when the names are equal, the old name is absent, or the new name is already taken.
     * The map's stored Name changes with its key and the old name's file is removed, so the next
     * save and load keep the new name.
     */
    public static boolean rename(String oldName, String newName, ServerLevel overworld) {
        if (oldName.equals(newName) || !maps.containsKey(oldName) || maps.containsKey(newName)) {
            return false;
        }

        MapData data = maps.remove(oldName);
        if (data == null) {
            return false;
        }

        // MapData's name is final, so the map is copied through save and load with the Name entry
        // rewritten, and every other setting carries over.
        CompoundTag tag = data.save(new CompoundTag());
        tag.m_128359_("Name", newName);
        maps.put(newName, MapData.load(tag));
        // The result of the deletion is not checked. The file under the new name is written by the
        // next saveAll.
        new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_maps/" + oldName + ".nbt").delete();
        return true;
    }

    public static boolean delete(String name, ServerLevel overworld) {
        MapData removed = maps.remove(name);
        if (removed == null) {
            return false;
        }

        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(),
                "codmodes_maps/" + name + ".nbt");
        // A file that cannot be removed is only reported. The map is already gone from memory, and
        // the call still returns true.
        if (file.isFile() && !file.delete()) {
            System.err.println("Не удалось удалить файл карты: " + file.getAbsolutePath());
        }
        return true;
    }

    /**
     * This is the live key set view of the map, so it changes as maps are added or removed.
     */
    public static Set<String> getAllMapNames() {
        return maps.keySet();
    }

    /**
     * Builds a new set holding only the maps whose warzone flag matches, in the backing map's
     * iteration order.
     */
    public static Set<String> getAllMapNames(boolean warzoneMaps) {
        Set<String> result = new LinkedHashSet<>();
        for (Map.Entry<String, MapData> entry : maps.entrySet()) {
            if (entry.getValue().isWarzoneMap() == warzoneMaps) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public static void saveAll(ServerLevel overworld) {
        File dir = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_maps");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A failed write is printed, and the loop carries on with the remaining maps.
        for (MapData map : maps.values()) {
            CompoundTag tag = new CompoundTag();
            map.save(tag);
            File file = new File(dir, map.getName() + ".nbt");
            try {
                NbtIo.m_128944_(tag, file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadAll(ServerLevel overworld) {
        File dir = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_maps");
        // Without the directory, the maps already in memory are left as they are.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles((d, name) -> name.endsWith(".nbt"));
        if (files == null) {
            return;
        }

        // Clearing happens only after the listing succeeds. Maps with no file are then dropped,
        // and a file that fails to read is skipped.
        maps.clear();

        for (File file : files) {
            try {
                CompoundTag tag = NbtIo.m_128937_(file);
                MapData map = MapData.load(tag);
                // Keyed by the Name stored inside the file, not by the file name. If two files
                // store the same Name, whichever is read last wins.
                maps.put(map.getName(), map);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
