package com.evnotor.menu;

import com.evnotor.data.LoadoutStorage;
import com.evnotor.registry.ModRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Editing menu for one stored loadout. Menu slots 0-33 map one-to-one onto the loadout container,
 * 34-60 onto the player's main inventory and 61-69 onto the hotbar.
 */
public class LoadoutMenu extends AbstractContainerMenu {
    private final Container loadout;
    private final int classIndex;
    private final boolean warzone;
    private final boolean serverSide;

    /**
     * Reads the class index, then the warzone flag; the sender must write them in that order.
     */
    public LoadoutMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id,inv,buf.readInt(),buf.readBoolean()); }
    public LoadoutMenu(int id, Inventory inv, int classIndex) { this(id,inv,classIndex,false); }
    public LoadoutMenu(int id, Inventory inv, int classIndex,boolean warzone) {
        super((MenuType) ModRegistry.LOADOUT_MENU.get(), id);
        // Clamps into 0..3, so 7 opens class 3 and -2 opens class 0.
        this.classIndex = Math.max(0, Math.min(LoadoutStorage.CLASS_COUNT-1, classIndex));
        this.warzone=warzone;
        this.loadout = new SimpleContainer(LoadoutStorage.SLOTS_PER_CLASS);
        // Only the server loads stored items. The client copy starts empty and is filled by menu
        // sync.
        this.serverSide = !inv.f_35978_.m_9236_().m_5776_(); if(serverSide)LoadoutStorage.loadInto(warzone,this.classIndex,loadout);
        for (int i=0;i<LoadoutStorage.REQUIRED_SLOTS;i++) m_38897_(new Slot(loadout,i,15+i*18,56));
        for (int i=0;i<LoadoutStorage.RANDOM_SLOTS;i++) m_38897_(new Slot(loadout,LoadoutStorage.REQUIRED_SLOTS+i,15+i*18,104));
        for (int i=0;i<LoadoutStorage.PERSISTENT_SLOTS;i++) m_38897_(new Slot(loadout,LoadoutStorage.REQUIRED_SLOTS+LoadoutStorage.RANDOM_SLOTS+i,15+i*18,140));
        // Armor uses the last four container slots, 30 to 33.
        m_38897_(armorSlot(loadout, inv.f_35978_, EquipmentSlot.HEAD, LoadoutStorage.SLOTS_PER_CLASS-4, 205, 56));
        m_38897_(armorSlot(loadout, inv.f_35978_, EquipmentSlot.CHEST, LoadoutStorage.SLOTS_PER_CLASS-3, 205, 74));
        m_38897_(armorSlot(loadout, inv.f_35978_, EquipmentSlot.LEGS, LoadoutStorage.SLOTS_PER_CLASS-2, 205, 92));
        m_38897_(armorSlot(loadout, inv.f_35978_, EquipmentSlot.FEET, LoadoutStorage.SLOTS_PER_CLASS-1, 205, 110));
        for(int r=0;r<3;r++)for(int c=0;c<9;c++)m_38897_(new Slot(inv,c+r*9+9,8+c*18,174+r*18));
        for(int c=0;c<9;c++)m_38897_(new Slot(inv,c,8+c*18,228));
    }

    public int getClassIndex(){return classIndex;} public boolean isWarzone(){return warzone;}

    public Container getLoadout(){return loadout;}

    private static Slot armorSlot(Container c, Player p, EquipmentSlot slot, int i, int x, int y) {
        // Accepts only items the player could wear in that slot, one at a time.
        return new Slot(c,i,x,y){@Override public boolean m_5857_(ItemStack stack){return stack.canEquip(slot,p);}@Override public int m_6641_(){return 1;}};
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot from = f_38839_.get(index); if(!from.m_6657_())return ItemStack.f_41583_; ItemStack source=from.m_7993_(); ItemStack copy=source.m_41777_();
        // Shift-click moves loadout items into the player inventory, filling from the end, and
        // moves player items into the loadout slots.
        if(index<LoadoutStorage.SLOTS_PER_CLASS){if(!m_38903_(source,LoadoutStorage.SLOTS_PER_CLASS,f_38839_.size(),true))return ItemStack.f_41583_;} else if(!m_38903_(source,0,LoadoutStorage.SLOTS_PER_CLASS,false))return ItemStack.f_41583_;
        // The copy of the original stack is returned, or empty when nothing moved, which tells the
        // caller whether to repeat.
        if(source.m_41619_())from.m_5852_(ItemStack.f_41583_); else from.m_6654_(); return copy;
    }

    /**
     * On every close, the server writes the container back into storage and to disk.
     */
    @Override public void m_6877_(Player player){if(serverSide){LoadoutStorage.saveFrom(warzone,classIndex,loadout);LoadoutStorage.save((ServerLevel)player.m_9236_());}super.m_6877_(player);}
    /**
     * Usable only while the player is alive.
     */
    @Override public boolean m_6875_(Player player) { return player.m_6084_(); }
}
