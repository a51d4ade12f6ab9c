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
 * Process-wide store of loadouts: four classes plus one warzone set, each holding SLOTS_PER_CLASS
 * (34) stacks. No slot ever holds null.
 */
public final class LoadoutStorage {
    public static final int CLASS_COUNT = 4;
    public static final int REQUIRED_SLOTS = 10, RANDOM_SLOTS = 10, PERSISTENT_SLOTS = 10, ARMOR_SLOTS = 4;
    public static final int SLOTS_PER_CLASS = REQUIRED_SLOTS + RANDOM_SLOTS + PERSISTENT_SLOTS + ARMOR_SLOTS;
    private static final String[] CLASS_KEYS = {"assault", "rusher", "gunner", "sniper"};
    /**
     * New arrays hold null. The static clearMemory call fills every slot with the empty stack so
     * that get can copy safely.
     */
    private static final ItemStack[][] ITEMS = new ItemStack[CLASS_COUNT][SLOTS_PER_CLASS];
    private static final ItemStack[][] WARZONE_ITEMS = new ItemStack[1][SLOTS_PER_CLASS];
    private static final Random RANDOM = new Random();
    static { clearMemory(); }

    private LoadoutStorage() { }

    public static int classIndex(String className) {
        if (className == null) return -1;
        // Locale.ROOT keeps matching independent of the default locale. Unknown or null names give
        // -1.
        String key = className.toLowerCase(Locale.ROOT);
        for (int i = 0; i < CLASS_KEYS.length; i++) if (CLASS_KEYS[i].equals(key)) return i;
        return -1;
    }

    /**
     * Out-of-range indices fall back to the first class key.
     */
    public static String classKey(int classIndex) { return (classIndex >= 0 && classIndex < CLASS_KEYS.length) ? CLASS_KEYS[classIndex] : CLASS_KEYS[0]; }
    public static ItemStack get(int classIndex, int slot) { return get(false,classIndex,slot); }
    /**
     * Warzone accepts only class index 0. Returns a copy, or the empty stack for any invalid class
     * or slot.
     */
    public static ItemStack get(boolean warzone, int classIndex, int slot) { return valid(classIndex,slot)&&(!warzone||classIndex==0) ? (warzone?WARZONE_ITEMS[0][slot]:ITEMS[classIndex][slot]).m_41777_() : ItemStack.f_41583_; }
    public static void set(int classIndex, int slot, ItemStack stack) { set(false,classIndex,slot,stack); }
    /**
     * Invalid targets are ignored. Null is stored as empty, and other stacks as copies, so callers
     * can keep changing their own stack.
     */
    public static void set(boolean warzone, int classIndex, int slot, ItemStack stack) { if (!valid(classIndex,slot)||(warzone&&classIndex!=0)) return; if(warzone) WARZONE_ITEMS[0][slot] = stack==null?ItemStack.f_41583_:stack.m_41777_(); else ITEMS[classIndex][slot] = stack==null?ItemStack.f_41583_:stack.m_41777_(); }

    public static void loadInto(int classIndex, Container target) { loadInto(false,classIndex,target); }
    public static void loadInto(boolean warzone, int classIndex, Container target) { for (int i=0;i<SLOTS_PER_CLASS;i++) target.m_6836_(i,get(warzone,classIndex,i)); }
    public static void saveFrom(int classIndex, Container target) { saveFrom(false,classIndex,target); }
    public static void saveFrom(boolean warzone,int classIndex,Container target){ for (int i=0;i<SLOTS_PER_CLASS;i++) set(warzone,classIndex,i,target.m_8020_(i)); }

    public static ItemStack randomItem(int classIndex) { return randomItem(false,classIndex); }
    /**
     * Picks uniformly among the non-empty stacks in slots 0 to RANDOM_SLOTS - 1. With 3 filled,
     * nextInt(3) = 1 returns the second filled one. Returns empty when none are filled.
     */
    public static ItemStack randomItem(boolean warzone,int classIndex){ if(warzone&&classIndex!=0)return ItemStack.f_41583_; int start=0,end=start+RANDOM_SLOTS,count=0; for(int i=start;i<end;i++) if(!get(warzone,classIndex,i).m_41619_()) count++; if(count==0) return ItemStack.f_41583_; int pick=RANDOM.nextInt(count); for(int i=start;i<end;i++){ ItemStack stack=get(warzone,classIndex,i); if(!stack.m_41619_()&&pick--==0) return stack; } return ItemStack.f_41583_; }
    /**
     * Reads the non-warzone set only. Out-of-range classes count 0.
     */
    public static int getFilledRandomCount(int classIndex) { if(classIndex<0||classIndex>=CLASS_COUNT) return 0; int count=0,start=0; for(int i=start;i<start+RANDOM_SLOTS;i++) if(!ITEMS[classIndex][i].m_41619_()) count++; return count; }

    /**
     * Writes the whole store on each call. An IOException is only printed.
     */
    public static void save(ServerLevel level) { CompoundTag root = new CompoundTag(); for (int i=0;i<CLASS_COUNT;i++) root.m_128365_(CLASS_KEYS[i], toList(false,i)); root.m_128365_("warzone", toList(true,0)); File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_loadouts.nbt"); try{NbtIo.m_128944_(root,file);}catch(IOException e){e.printStackTrace();} }
    // Older saves without a "warzone" list (9 = list tag, 10 = compound tag) fall back to a copy of the first class.
    public static void load(ServerLevel level) { clearMemory(); File file = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "codmodes_loadouts.nbt"); if(!file.isFile()) return; try{CompoundTag root=NbtIo.m_128937_(file); for(int i=0;i<CLASS_COUNT;i++) readList(root.m_128437_(CLASS_KEYS[i],10),false,i); if(root.m_128425_("warzone",9)) readList(root.m_128437_("warzone",10),true,0); else for(int slot=0;slot<SLOTS_PER_CLASS;slot++)WARZONE_ITEMS[0][slot]=ITEMS[0][slot].m_41777_();}catch(IOException e){e.printStackTrace();} }

    private static boolean valid(int classIndex,int slot){return classIndex>=0&&classIndex<CLASS_COUNT&&slot>=0&&slot<SLOTS_PER_CLASS;}
    /**
     * Every slot gets an entry with its index; empty stacks omit "Item".
     */
    private static ListTag toList(boolean warzone,int index){ListTag list=new ListTag();for(int i=0;i<SLOTS_PER_CLASS;i++){CompoundTag e=new CompoundTag();e.m_128405_("Slot",i);ItemStack st=get(warzone,index,i);if(!st.m_41619_())e.m_128365_("Item",st.m_41739_(new CompoundTag()));list.add(e);}return list;}
    /**
     * Entries with an out-of-range slot or no "Item" compound are skipped, so those slots stay
     * empty from clearMemory.
     */
    private static void readList(ListTag list,boolean warzone,int index){for(int n=0;n<list.size();n++){CompoundTag e=list.m_128728_(n);int slot=e.m_128451_("Slot");if(valid(index,slot)&&e.m_128425_("Item",10))set(warzone,index,slot,ItemStack.m_41712_(e.m_128469_("Item")));}}
    private static void clearMemory(){for(int c=0;c<CLASS_COUNT;c++)for(int s=0;s<SLOTS_PER_CLASS;s++)ITEMS[c][s]=ItemStack.f_41583_;for(int s=0;s<SLOTS_PER_CLASS;s++)WARZONE_ITEMS[0][s]=ItemStack.f_41583_;}
}
