/*
 * Carries Warzone settings to the server: speed, delay, shrink time and percent, damage, two
 * opacities, a color and an initial loadout class. On handling, the values reach WarzoneConfig
 * through four setters, then WarzoneConfig.save stores them and the sender is told in chat. On the
 * wire they are one double, three ints, one float, then four ints, which is 8 + 12 + 4 + 16 = 40
 * bytes.
 */
package com.evnotor.network;

import com.evnotor.data.WarzoneConfig;
import com.evnotor.util.CodModesChat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SaveWarzoneConfigPacket {
    private final double speed;
    private final int delay;
    private final int shrinkTime;
    private final int shrinkPercent;
    private final int zoneOpacity;
    private final int overlayOpacity;
    private final int color;
    private final int initialLoadoutClass;
    private final float damage;

    /**
     * Damage is taken fifth, after shrinkPercent and before the opacities, which is also its place
     * on the wire.
     */
    public SaveWarzoneConfigPacket(double speed, int delay, int shrinkTime, int shrinkPercent, float damage, int zoneOpacity, int overlayOpacity, int color, int initialLoadoutClass) {
        this.speed = speed;
        this.delay = delay;
        this.shrinkTime = shrinkTime;
        this.shrinkPercent = shrinkPercent;
        this.damage = damage;
        this.zoneOpacity = zoneOpacity;
        this.overlayOpacity = overlayOpacity;
        this.color = color;
        this.initialLoadoutClass = initialLoadoutClass;
    }

    /**
     * Reads in the same sequence toBytes writes. Damage is a float between ints, so moving it on
     * one side would misread every later field.
     */
    public SaveWarzoneConfigPacket(FriendlyByteBuf buf) {
        this.speed = buf.readDouble();
        this.delay = buf.readInt();
        this.shrinkTime = buf.readInt();
        this.shrinkPercent = buf.readInt();
        this.damage = buf.readFloat();
        this.zoneOpacity = buf.readInt();
        this.overlayOpacity = buf.readInt();
        this.color = buf.readInt();
        this.initialLoadoutClass = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(speed);
        buf.writeInt(delay);
        buf.writeInt(shrinkTime);
        buf.writeInt(shrinkPercent);
        buf.writeFloat(damage);
        buf.writeInt(zoneOpacity);
        buf.writeInt(overlayOpacity);
        buf.writeInt(color);
        buf.writeInt(initialLoadoutClass);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2)) {
                // The first five values are set together through one call, while opacities, color
                // and loadout class each have their own setter. Save runs only after all of them.
                WarzoneConfig.set(speed, delay, shrinkTime, shrinkPercent, damage);
                WarzoneConfig.setVisualOpacity(zoneOpacity, overlayOpacity);
                WarzoneConfig.setZoneColor(color);
                WarzoneConfig.setInitialLoadoutClass(initialLoadoutClass);
                WarzoneConfig.save(sender.m_284548_());
                sender.m_213846_(CodModesChat.prefix(Component.m_237115_("codmodes.config.saved_warzone")));
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
