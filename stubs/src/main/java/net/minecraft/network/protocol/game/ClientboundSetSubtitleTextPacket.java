// Stand-in for Minecraft's ClientboundSetSubtitleTextPacket: shows a subtitle under the title.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetSubtitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetSubtitleTextPacket(Component text) {
        this.text = text;
    }

    @Override
    public String describe() {
        return "subtitle: " + text.getString();
    }
}
