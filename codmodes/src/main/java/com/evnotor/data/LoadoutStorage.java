/*
 * Keeps the class loadouts and the warzone loadout as arrays of item stacks in static memory and
 * persists them to one NBT file per world. get and set copy stacks on the way out and in, so
 * callers never hold a stored instance. loadInto and saveFrom move a whole row between the arrays
 * and a Container, and randomItem draws from the random slots of one row. save writes one list per
 * class key plus a "warzone" list; load clears memory first and then fills slots from those lists.
 */
package com.evnotor.data;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Per-class item layouts: four classes with 10 + 10 + 10 + 4 = 34 slots each, plus one warzone set
 * of the same size. Stored entries are never null; empty slots hold the empty stack.
 */
public final class LoadoutStorage {
    public static final int CLASS_COUNT = 4;
    public static final int REQUIRED_SLOTS = 10;
    /**
     * randomItem and getFilledRandomCount scan indices 0 to RANDOM_SLOTS - 1, so these are the
     * first slots of each row.
     */
    public static final int RANDOM_SLOTS = 10;
    public static final int PERSISTENT_SLOTS = 10;
    public static final int ARMOR_SLOTS = 4;
    public static final int SLOTS_PER_CLASS = REQUIRED_SLOTS + RANDOM_SLOTS + PERSISTENT_SLOTS + ARMOR_SLOTS;

    /**
     * The order sets the class indices and the NBT list names, so reordering would load saved
     * lists into different classes.
     */
    private static final String[] CLASS_KEYS = {"assault", "rusher", "gunner", "sniper"};
    private static final ItemStack[][] ITEMS = new ItemStack[CLASS_COUNT][SLOTS_PER_CLASS];
    /**
     * A single row, always addressed as index 0.
     */
    private static final ItemStack[][] WARZONE_ITEMS = new ItemStack[1][SLOTS_PER_CLASS];
    private static final Random RANDOM = new Random();

    static {
        // Fills every slot with the empty stack before any load, so the arrays never hold null.
        clearMemory();
    }

    private LoadoutStorage() {}

    /**
     * Matching is case-insensitive under Locale.ROOT: "Sniper" gives 3, while null or an unknown
     * name gives -1.
     */
    public static int classIndex(String name) {
        if (name == null) return -1;
        String normalized = name.toLowerCase(Locale.ROOT);
        for (int i = 0; i < CLASS_KEYS.length; i++) {
            if (CLASS_KEYS[i].equals(normalized)) return i;
        }
        return -1;
    }

    /**
     * Out-of-range indices fall back to the first key, so -1 gives "assault".
     */
    public static String classKey(int classIndex) {
        return classIndex >= 0 && classIndex < CLASS_KEYS.length ? CLASS_KEYS[classIndex] : CLASS_KEYS[0];
    }

    public static ItemStack get(int classIndex, int slot) {
        return get(false, classIndex, slot);
    }

    /**
     * Warzone accepts only class index 0.
     */
    public static ItemStack get(boolean warzone, int classIndex, int slot) {
        // Invalid class or slot, or a warzone request with any class but 0, yields the empty
        // stack; otherwise a copy is returned so edits by the caller leave the stored stack
        // unchanged.
        if (!valid(classIndex, slot) || (warzone && classIndex != 0)) return ItemStack.f_41583_;
        return (warzone ? WARZONE_ITEMS[0][slot] : ITEMS[classIndex][slot]).m_41777_();
    }

    public static void set(int classIndex, int slot, ItemStack stack) {
        set(false, classIndex, slot, stack);
    }

    public static void set(boolean warzone, int classIndex, int slot, ItemStack stack) {
        // Invalid targets are ignored without error; null is stored as the empty stack and
        // anything else as a copy.
        if (valid(classIndex, slot) && (!warzone || classIndex == 0)) {
            (warzone ? WARZONE_ITEMS[0] : ITEMS[classIndex])[slot] = stack == null ? ItemStack.f_41583_ : stack.m_41777_();
        }
    }

    public static void loadInto(int classIndex, Container container) {
        loadInto(false, classIndex, container);
    }

    /**
     * Writes every slot 0..33, so the container needs at least SLOTS_PER_CLASS slots.
     */
    public static void loadInto(boolean warzone, int classIndex, Container container) {
        for (int i = 0; i < SLOTS_PER_CLASS; i++) container.m_6836_(i, get(warzone, classIndex, i));
    }

    public static void saveFrom(int classIndex, Container container) {
        saveFrom(false, classIndex, container);
    }

    /**
     * Reads slots 0..33 from the container and replaces the whole row, including the empty ones.
     */
    public static void saveFrom(boolean warzone, int classIndex, Container container) {
        for (int i = 0; i < SLOTS_PER_CLASS; i++) set(warzone, classIndex, i, container.m_8020_(i));
    }

    public static ItemStack randomItem(int classIndex) {
        return randomItem(false, classIndex);
    }

    /**
     * Counts the filled random slots, then picks the n-th filled one: with slots 2, 5 and 7 filled
     * and pick 1, slot 2 only decrements pick to 0 and slot 5 is returned as a copy.
     */
    public static ItemStack randomItem(boolean warzone, int classIndex) {
        if (warzone && classIndex != 0) return ItemStack.f_41583_;
        ItemStack[] items = warzone ? WARZONE_ITEMS[0] : ITEMS[classIndex];
        int count = 0;
        for (int i = 0; i < RANDOM_SLOTS; i++) {
            if (!items[i].m_41619_()) count++;
        }
        // With no filled random slots the result is the empty stack, never null.
        if (count == 0) return ItemStack.f_41583_;
        int pick = RANDOM.nextInt(count);
        for (int i = 0; i < RANDOM_SLOTS; i++) {
            if (!items[i].m_41619_() && pick-- == 0) return items[i].m_41777_();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Counts only regular classes; the warzone row is never counted here, and out-of-range indices
     * give 0.
     */
    public static int getFilledRandomCount(int classIndex) {
        if (classIndex < 0 || classIndex >= CLASS_COUNT) return 0;
        int n = 0;
        for (int i = 0; i < RANDOM_SLOTS; i++) if (!ITEMS[classIndex][i].m_41619_()) n++;
        return n;
    }

    /**
     * The extra pass at c == CLASS_COUNT writes the warzone row; every slot gets an entry with its
     * index, and empty slots simply omit "Item".
     */
    public static void save(ServerLevel level) {
        CompoundTag root = new CompoundTag();
        for (int c = 0; c <= CLASS_COUNT; c++) {
            ItemStack[] items = c < CLASS_COUNT ? ITEMS[c] : WARZONE_ITEMS[0];
            ListTag list = new ListTag();
            for (int i = 0; i < SLOTS_PER_CLASS; i++) {
                CompoundTag entry = new CompoundTag();
                entry.m_128405_("Slot", i);
                if (!items[i].m_41619_()) entry.m_128365_("Item", items[i].m_41739_(new CompoundTag()));
                list.add(entry);
            }
            root.m_128365_(c < CLASS_COUNT ? CLASS_KEYS[c] : "warzone", list);
        }
        File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_loadouts.nbt");
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing first means slots absent from the file end up empty, and a failed read leaves
     * everything empty.
     */
    public static void load(ServerLevel level) {
        clearMemory();
        File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_loadouts.nbt");
        if (!file.isFile()) return;
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            for (int c = 0; c <= CLASS_COUNT; c++) {
                ItemStack[] items = c < CLASS_COUNT ? ITEMS[c] : WARZONE_ITEMS[0];
                // List elements are read as compound tags (NBT type 10); a missing or differently
                // typed list comes back empty.
                ListTag list = root.m_128437_(c < CLASS_COUNT ? CLASS_KEYS[c] : "warzone", 10);
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag entry = list.m_128728_(i);
                    int slot = entry.m_128451_("Slot");
                    // valid(0, slot) is used only to range-check the slot, since all rows have the
                    // same length.
                    if (valid(0, slot) && entry.m_128425_("Item", 10)) items[slot] = ItemStack.m_41712_(entry.m_128469_("Item"));
                }
            }
            // Older saves without a "warzone" list (9 = list tag) fall back to a copy of the first
            // class.
            if (!root.m_128425_("warzone", 9)) {
                for (int i = 0; i < SLOTS_PER_CLASS; i++) WARZONE_ITEMS[0][i] = ITEMS[0][i].m_41777_();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean valid(int c, int s) {
        return c >= 0 && c < CLASS_COUNT && s >= 0 && s < SLOTS_PER_CLASS;
    }

    /**
     * Every slot shares the single empty-stack constant; get copies on read, so sharing it is
     * harmless to callers.
     */
    private static void clearMemory() {
        for (int c = 0; c < CLASS_COUNT; c++) for (int i = 0; i < SLOTS_PER_CLASS; i++) ITEMS[c][i] = ItemStack.f_41583_;
        for (int i = 0; i < SLOTS_PER_CLASS; i++) WARZONE_ITEMS[0][i] = ItemStack.f_41583_;
    }
}
