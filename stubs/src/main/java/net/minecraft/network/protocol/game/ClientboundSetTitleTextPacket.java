// Stand-in for Minecraft's ClientboundSetTitleTextPacket: shows a title on the player's screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) {
        this.text = text;
    }

    @Override
    public String describe() {
        return "title: " + text.getString();
    }
}
