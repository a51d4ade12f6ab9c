// Stand-in for Minecraft's PlayerInfo: a tab-list entry with the player's skin.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final UUID uuid;

    public PlayerInfo(UUID uuid) {
        this.uuid = uuid;
    }

    public ResourceLocation m_105337_() {
        return new ResourceLocation("minecraft", "skins/" + uuid);
    }
}
