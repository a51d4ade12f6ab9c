// Stand-in for Minecraft's AbstractClientPlayer: the client's copy of a player, read from the integrated server's player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
    protected final ServerPlayer source;

    protected AbstractClientPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.m_6302_());
        this.source = source;
        this.uuid = source.m_20148_();
    }

    public ServerPlayer source() {
        return source;
    }

    public ResourceLocation m_108560_() {
        return new ResourceLocation("minecraft", "skins/" + source.m_20148_());
    }

    /**
     * Position is read from the server player on each call, with none of the packet delay the
     * game's client copy has.
     */
    @Override
    public double m_20185_() {
        return source.m_20185_();
    }

    @Override
    public double m_20186_() {
        return source.m_20186_();
    }

    @Override
    public double m_20189_() {
        return source.m_20189_();
    }

    @Override
    public GameType gameMode() {
        return source.gameMode();
    }

    @Override
    public int permissionLevel() {
        return source.permissionLevel();
    }
}
