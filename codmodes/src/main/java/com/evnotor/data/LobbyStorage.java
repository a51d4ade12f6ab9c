/*
 * Keeps one lobby spawn position in a static field and persists it to codmodes_lobby.nbt in the
 * directory the server resolves for LevelResource.f_78182_. save writes the position's coordinates
 * under X, Y and Z, or an empty tag when none is set. load reads them back, and it clears the
 * field when the file is missing, when the tag has no X, or when reading fails.
 */
package com.evnotor.data;

import java.io.File;
import java.io.IOException;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public final class LobbyStorage {
    /**
     * Shared by all callers; null means no lobby spawn is set, and a save in that state writes an
     * empty tag.
     */
    private static BlockPos lobbySpawn;

    private LobbyStorage() {
    }

    public static BlockPos getLobbySpawn() {
        return lobbySpawn;
    }

    public static void setLobbySpawn(BlockPos pos) {
        lobbySpawn = pos;
    }

    public static void save(ServerLevel overworld) {
        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(),
                "codmodes_lobby.nbt");
        CompoundTag root = new CompoundTag();
        if (lobbySpawn != null) {
            root.m_128405_("X", lobbySpawn.m_123341_());
            root.m_128405_("Y", lobbySpawn.m_123342_());
            root.m_128405_("Z", lobbySpawn.m_123343_());
        }
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void load(ServerLevel overworld) {
        File file = new File(overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile(),
                "codmodes_lobby.nbt");
        if (!file.isFile()) {
            lobbySpawn = null;
            return;
        }
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            // Only X is checked, because save writes all three coordinates or none.
            if (root.m_128441_("X")) {
                lobbySpawn = new BlockPos(root.m_128451_("X"), root.m_128451_("Y"),
                        root.m_128451_("Z"));
            } else {
                lobbySpawn = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            lobbySpawn = null;
        }
    }
}
