// Stand-in for Minecraft's LocalPlayer: the player at this client; chat and sounds it gets are printed.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer source) {
        super(level, source);
        this.minecraft = minecraft;
    }

    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    public void m_5661_(Component message, boolean actionBar) {
        host.Host.print("[" + m_6302_() + "] " + (actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
    }

    /**
     * Closes the menu on both sides, as the close packet would, and leaves the screen.
     */
    @Override
    public void m_6915_() {
        source.m_6915_();
        super.m_6915_();
        minecraft.m_91152_(null);
    }
}
