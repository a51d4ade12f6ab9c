// Stand-in for Minecraft's ServerPlayer: the server side of a connected player; what is sent to it is printed.
package net.minecraft.server.level;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public boolean m_143403_(GameType type) {
        if (type == gameMode) {
            return false;
        }
        gameMode = type;
        Host.print("[" + m_6302_() + "] game mode " + type.name().toLowerCase());
        return true;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_8127_();
        if (level != m_9236_()) {
            m_9236_().entities().remove(this);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yaw, pitch);
        Host.print("[" + m_6302_() + "] at " + x + " " + y + " " + z);
    }

    @Override
    public boolean m_7998_(Entity vehicle, boolean force) {
        boolean mounted = super.m_7998_(vehicle, force);
        if (mounted) {
            Host.print("[" + m_6302_() + "] rides " + vehicle.m_7755_().getString());
        }
        return mounted;
    }

    @Override
    public void m_8127_() {
        Entity vehicle = m_20202_();
        super.m_8127_();
        if (vehicle != null) {
            Host.print("[" + m_6302_() + "] " + (m_20202_() == null ? "got off " : "stays on ") + vehicle.m_7755_().getString());
        }
    }

    public void m_6021_(double x, double y, double z) {
        m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_());
    }

    @Override
    public void m_213846_(Component message) {
        Host.print("[" + m_6302_() + "] chat: " + message.getString());
    }

    public void m_5661_(Component message, boolean actionBar) {
        Host.print("[" + m_6302_() + "] " + (actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    @Override
    protected void onHurt(DamageSource source, float amount) {
        Host.print("[" + m_6302_() + "] hurt " + amount + " (" + source.m_19385_() + "), health " + m_21223_());
    }

    /**
     * The player dies and, as the stand-in keeps no death screen, respawns in place at full
     * health.
     */
    @Override
    protected void die(DamageSource source) {
        Host.print("[" + m_6302_() + "] died");
        m_21153_(m_21233_());
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /**
     * Takes the menu itself and only swaps it in; Minecraft's openMenu takes a MenuProvider, uses
     * the container counter and sends an open-screen packet.
     */
    public void openMenu(AbstractContainerMenu menu) {
        if (f_36096_ != f_36095_) {
            m_6915_();
        }
        f_36096_ = menu;
    }

    /**
     * No close packet goes to the client here, unlike Minecraft, which sends one before closing.
     */
    @Override
    public void m_6915_() {
        f_36096_.m_6877_(this);
        super.m_6915_();
    }
}
