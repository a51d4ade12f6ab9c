/*
 * Builds an unmodifiable list of PointData records plus an active flag, writes it point by point,
 * and on the client swaps both into ClientDataStorage. Each point goes over the wire as an id
 * limited to length 1, a position, radius, two bytes, progress and ticks. Client code then reads
 * the stored list through getPoints or looks a point up by id through getPoint.
 */
package com.evnotor.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Синхронизирует состояние точек захвата на клиент.
 * Передаёт id точки, её позицию, статус и прогресс захвата.
 */
public class SyncCapturePointsPacket {
    private final boolean active;
    private final List<PointData> points;

    public SyncCapturePointsPacket(boolean active, List<PointData> points) {
        this.active = active;
        // List.copyOf makes an unmodifiable copy and throws on a null list or a null element.
        this.points = List.copyOf(points);
    }

    /**
     * The per-point sequence must mirror toBytes exactly, since no field carries a tag.
     */
    public SyncCapturePointsPacket(FriendlyByteBuf buf) {
        this.active = buf.readBoolean();
        int size = buf.m_130242_();
        List<PointData> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            result.add(new PointData(
                    buf.m_130136_(1),     // id
                    buf.m_130135_(),      // position
                    buf.m_130242_(),      // radius
                    buf.readByte(),       // status
                    buf.readByte(),       // capturingTeam
                    buf.m_130242_(),      // captureProgress
                    buf.m_130242_()       // captureTicks
            ));
        }
        this.points = List.copyOf(result);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
        buf.m_130130_(points.size());
        for (PointData p : points) {
            // The limit of 1 here must match the reader's m_130136_(1) for the id.
            buf.m_130072_(p.id(), 1);
            buf.m_130064_(p.position());
            buf.m_130130_(p.radius());
            // writeByte keeps only the low 8 bits of its int argument. The record's byte types
            // already keep status and capturingTeam within that range.
            buf.writeByte(p.status());
            buf.writeByte(p.capturingTeam());
            buf.m_130130_(p.captureProgress());
            buf.m_130130_(p.captureTicks());
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // Both fields are replaced by reference on the queued work. The list is unmodifiable,
            // so later packets swap it out rather than change it.
            ClientDataStorage.active = active;
            ClientDataStorage.points = points;
        });
        ctx.setPacketHandled(true);
        return true;
    }

    public record PointData(
            String id,
            BlockPos position,
            int radius,
            byte status,
            byte capturingTeam,
            int captureProgress,
            int captureTicks
    ) {}

    public static class ClientDataStorage {
        public static boolean active = false;
        /**
         * Starts as an empty list so getPoints and getPoint work before any packet arrives. Only
         * this packet's handler replaces it.
         */
        private static List<PointData> points = Collections.emptyList();

        public static List<PointData> getPoints() {
            return points;
        }

        /**
         * Scans linearly by id and returns the first match. It returns null when no point has that
         * id or when no points are stored.
         */
        public static PointData getPoint(String id) {
            for (PointData p : points) {
                if (p.id().equals(id)) return p;
            }
            return null;
        }
    }
}
