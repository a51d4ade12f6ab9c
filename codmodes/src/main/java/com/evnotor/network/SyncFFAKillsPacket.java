/*
 * Carries FFA kill counts and dead flags per player UUID to the client, where the handler copies
 * them into static maps and rebuilds a ranking list. The static fields are the client-side state
 * shared by handle, the getters and clear, while the instance fields hold one packet's payload.
 * The kill map drives the wire format, so a dead flag is sent only for a player present in kills.
 */
package com.evnotor.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Синхронизация киллов и статуса смерти Free For All на клиент. */
public class SyncFFAKillsPacket {

    /**
     * LinkedHashMap keeps the insertion order of the last packet, so getClientKills iterates in
     * the order players came over the wire.
     */
    private static final Map<UUID, Integer> clientKills = new LinkedHashMap<>();
    private static final Map<UUID, Boolean> clientDead = new LinkedHashMap<>();
    private static final List<UUID> clientTopPlayers = new ArrayList<>();

    private final Map<UUID, Integer> kills;
    private final Map<UUID, Boolean> dead;

    /**
     * With no dead map, every player is sent as alive.
     */
    public SyncFFAKillsPacket(Map<UUID, Integer> kills) {
        this(kills, Collections.emptyMap());
    }

    public SyncFFAKillsPacket(Map<UUID, Integer> kills, Map<UUID, Boolean> dead) {
        this.kills = new LinkedHashMap<>(kills);
        this.dead = new LinkedHashMap<>(dead);
    }

    /**
     * Each entry holds a UUID, a kill count, then a dead flag, so dead ends up with an entry for
     * every player in kills.
     */
    public SyncFFAKillsPacket(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        this.kills = new LinkedHashMap<>();
        this.dead = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            UUID uuid = buf.m_130259_();
            int amount = buf.m_130242_();
            kills.put(uuid, amount);
            dead.put(uuid, buf.readBoolean());
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(kills.size());
        for (Map.Entry<UUID, Integer> entry : kills.entrySet()) {
            buf.m_130077_(entry.getKey());
            buf.m_130130_(entry.getValue());
            // Dead flags for UUIDs missing from kills are never sent, and a player in kills
            // without a flag is written as false.
            buf.writeBoolean(dead.getOrDefault(entry.getKey(), false));
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            clientKills.clear();
            clientKills.putAll(kills);
            clientDead.clear();
            clientDead.putAll(dead);
            clientTopPlayers.clear();
            List<Map.Entry<UUID, Integer>> sorted = new ArrayList<>(kills.entrySet());
            // Sorts by kills descending and breaks ties by ascending UUID, giving a fixed order.
            // For example, counts A=3, B=5 and C=3 give B first, then whichever of A and C has the
            // smaller UUID.
            sorted.sort((left, right) -> {
                int byKills = Integer.compare(right.getValue(), left.getValue());
                if (byKills != 0) return byKills;
                return left.getKey().compareTo(right.getKey());
            });
            for (Map.Entry<UUID, Integer> entry : sorted) {
                clientTopPlayers.add(entry.getKey());
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }

    /**
     * Returns a read-only view, not a copy, so it reflects later packets and clear.
     */
    public static Map<UUID, Integer> getClientKills() {
        return Collections.unmodifiableMap(clientKills);
    }

    public static List<UUID> getClientTopPlayers() {
        return Collections.unmodifiableList(clientTopPlayers);
    }

    /**
     * Unknown players count as 0 kills, and isDead treats them as alive.
     */
    public static int getKills(UUID playerUuid) {
        return clientKills.getOrDefault(playerUuid, 0);
    }

    public static boolean isDead(UUID playerUuid) {
        return clientDead.getOrDefault(playerUuid, false);
    }

    /**
     * Empties all three client structures at once. Otherwise stored data stays until the next
     * packet replaces it.
     */
    public static void clear() {
        clientKills.clear();
        clientDead.clear();
        clientTopPlayers.clear();
    }
}
