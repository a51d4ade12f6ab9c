/*
 * Draws capture-point rings and labels in the world after translucent blocks, plus setup guides
 * for capture points and spawn markers. One event handler drives everything. It first delegates
 * warzone drawing. When the player check passes, it scans loaded chunks near the player for marker
 * block entities and renders each block with a flat outline of its area. Only when the synced
 * match is active in capture mode, and capture point data is active, does it draw a ring of dash
 * glyphs and a floating id for each synced point. All positions are made relative to the camera,
 * and queued text and models are flushed before the handler returns.
 */
package com.evnotor.client;

import com.evnotor.block.CapturePointBlockEntity;
import com.evnotor.block.FFASpawnBlockEntity;
import com.evnotor.block.SpawnMarkerBlockEntity;
import com.evnotor.network.SyncCapturePointsPacket;
import com.evnotor.network.SyncMatchDataPacket;
import com.evnotor.registry.ModRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT)
public final class CapturePointWorldRenderer {
    private CapturePointWorldRenderer() {
    }

    @SubscribeEvent
    public static void renderCapturePoints(RenderLevelStageEvent event) {
        // Every other stage is ignored, so this drawing happens at this one stage per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Level and player are both dereferenced below, so nothing is drawn until both exist.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();

        // Warzone drawing runs before any of the early returns below, so it does not depend on
        // capture mode.
        WarzoneZoneRenderer.render(event);
        // The setup guides depend only on this player check, not on match state.
        if (minecraft.f_91074_.m_7500_()) {
            renderCreativeSetupGuides(minecraft, poseStack, cameraPos);
        }

        // Rings need an active match in capture mode and an active capture point sync. Without all
        // three, only the guide models queued above are flushed.
        if (!SyncMatchDataPacket.ClientDataStorage.active || !SyncMatchDataPacket.ClientDataStorage.captureMode
                || !SyncCapturePointsPacket.ClientDataStorage.active) {
            bufferSource.m_109911_();
            return;
        }

        for (SyncCapturePointsPacket.PointData point : SyncCapturePointsPacket.ClientDataStorage.getPoints()) {
            BlockPos pos = point.position();
            // The ring is centered on the block in x and z. Y stays at the block's base, so the
            // ring sits 0.15 above it and the label 2.5 above it.
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_();
            double z = pos.m_123343_() + 0.5;

            renderTextRing(poseStack, bufferSource, x, y, z, point.radius(), point.status(), cameraPos, camera);
            renderHologramText(poseStack, bufferSource, x, y + 2.5, z, point.id(), point.status(), cameraPos, camera);
        }
        // Flushes the queued guide models, ring and label text in one batch.
        bufferSource.m_109911_();
    }

    private static void renderCreativeSetupGuides(Minecraft minecraft, PoseStack poseStack, Vec3 cameraPos) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        // At most 8 chunks are scanned each way, fewer if the option value is smaller. With a
        // value of 12 the scan covers a 17 by 17 square of 289 chunks around the player's chunk.
        int chunkRadius = Math.min(8, minecraft.f_91066_.m_231984_().m_231551_());
        // Shifting right by 4 turns a block coordinate into its chunk coordinate, negatives
        // included: x = -1 gives chunk -1.
        int centerChunkX = minecraft.f_91074_.m_20183_().m_123341_() >> 4;
        int centerChunkZ = minecraft.f_91074_.m_20183_().m_123343_() >> 4;
        for (int cx = centerChunkX - chunkRadius; cx <= centerChunkX + chunkRadius; cx++) {
            for (int cz = centerChunkZ - chunkRadius; cz <= centerChunkZ + chunkRadius; cz++) {
                for (BlockEntity entity : minecraft.f_91073_.m_6325_(cx, cz).m_62954_().values()) {
                    if (entity instanceof CapturePointBlockEntity point) {
                        renderCreativeBlock(minecraft, poseStack, buffers, point, cameraPos);
                        // Capture points get a square outline using the same radius on both axes,
                        // in gold (1.0, 0.83, 0.35).
                        renderBox(poseStack, lines, point.m_58899_(), point.getRadius(), point.getRadius(), 1.0F, 0.83F, 0.35F, cameraPos);
                    } else if (entity instanceof SpawnMarkerBlockEntity marker) {
                        renderCreativeBlock(minecraft, poseStack, buffers, marker, cameraPos);
                        // The marker color depends on the block in its state. Lobby markers are
                        // white, SAS markers are blue (0.29, 0.66, 1.0), and every other marker is
                        // red (1.0, 0.29, 0.29).
                        boolean sas = marker.m_58900_().m_60713_(ModRegistry.SAS_SPAWN_MARKER.get());
                        boolean lobby = marker.m_58900_().m_60713_(ModRegistry.LOBBY_SPAWN_MARKER.get());
                        renderBox(poseStack, lines, marker.m_58899_(), marker.getRadiusX(), marker.getRadiusZ(),
                                lobby ? 1.0F : sas ? 0.29F : 1.0F,
                                lobby ? 1.0F : sas ? 0.66F : 0.29F,
                                lobby ? 1.0F : sas ? 1.0F : 0.29F, cameraPos);
                    } else if (entity instanceof FFASpawnBlockEntity ffa) {
                        renderCreativeBlock(minecraft, poseStack, buffers, ffa, cameraPos);
                        renderBox(poseStack, lines, ffa.m_58899_(), ffa.getRadiusX(), ffa.getRadiusZ(), 1.0F, 1.0F, 1.0F, cameraPos);
                    }
                }
            }
        }
        // Only the line render type is flushed here. The block models queued through the same
        // buffers wait for the handler's final flush.
        buffers.m_109912_(RenderType.m_110504_());
    }

    private static void renderBox(PoseStack poseStack, VertexConsumer lines, BlockPos pos, int radiusX, int radiusZ,
                                  float red, float green, float blue, Vec3 cameraPos) {
        // Coordinates are made camera-relative, and y is lifted 0.02 above the block's base.
        double x = pos.m_123341_() - cameraPos.f_82479_;
        double y = pos.m_123342_() - cameraPos.f_82480_ + 0.02;
        double z = pos.m_123343_() - cameraPos.f_82481_;
        // The box covers the block plus the radius on each side: radiusX 3 spans x-3 to x+4, seven
        // blocks wide. It is only 0.04 thick, so it reads as a flat outline.
        AABB box = new AABB(x - radiusX, y, z - radiusZ, x + radiusX + 1, y + 0.04, z + radiusZ + 1);
        LevelRenderer.m_109646_(poseStack, lines, box, red, green, blue, 0.95F);
    }

    private static void renderCreativeBlock(Minecraft minecraft, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
                                            BlockEntity entity, Vec3 cameraPos) {
        BlockPos pos = entity.m_58899_();
        // Push and pop keep the block translation from leaking into later draws. Packed light
        // 0xF000F0 renders the model at full brightness whatever the surrounding light.
        poseStack.m_85836_();
        poseStack.m_85837_(pos.m_123341_() - cameraPos.f_82479_, pos.m_123342_() - cameraPos.f_82480_, pos.m_123343_() - cameraPos.f_82481_);
        minecraft.m_91289_().m_110912_(entity.m_58900_(), poseStack, buffers, 0xF000F0, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }

    private static void renderTextRing(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, double centerX,
                                       double centerY, double centerZ, int radius, byte status, Vec3 cameraPos, Camera camera) {
        int color = getStatusColor(status);
        Component dash = Component.m_237113_("-");
        Font font = Minecraft.m_91087_().f_91062_;
        // The dash count grows with the radius but never drops below 32. Radius 4 gives 32 dashes
        // about 0.79 blocks apart; radius 10 gives 60 dashes about 1.05 blocks apart. With radius
        // 0, all 32 dashes stack at the center.
        int count = Math.max(32, radius * 6);
        float scale = 0.04f;
        for (int i = 0; i < count; i++) {
            double angle = (2 * Math.PI * i) / count;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY + 0.15;
            poseStack.m_85836_();
            poseStack.m_85837_(x - cameraPos.f_82479_, y - cameraPos.f_82480_, z - cameraPos.f_82481_);
            // Rotating by the camera orientation makes each glyph face the viewer. The negative x
            // and y scale flips the text upright, and 0.04 makes one glyph pixel 0.04 block.
            poseStack.m_252781_(camera.m_253121_());
            poseStack.m_85841_(-scale, -scale, scale);
            float halfWidth = font.m_92852_(dash) / 2.0f;
            // The shift by half the glyph width centers the dash on its ring point instead of
            // starting it there.
            poseStack.m_252880_(-halfWidth, 0.0F, 0.0F);
            font.m_272077_(dash, 0.0F, 0.0F, color, false, poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
            poseStack.m_85849_();
        }
    }

    /**
     * Uses the same billboard setup as each ring dash, applied once to the whole id string so it
     * is centered over the point.
     */
    private static void renderHologramText(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, double x, double y,
                                           double z, String id, byte status, Vec3 cameraPos, Camera camera) {
        int color = getStatusColor(status);
        Component text = Component.m_237113_(id);
        Font font = Minecraft.m_91087_().f_91062_;

        poseStack.m_85836_();
        poseStack.m_85837_(x - cameraPos.f_82479_, y - cameraPos.f_82480_, z - cameraPos.f_82481_);
        poseStack.m_252781_(camera.m_253121_());

        float scale = 0.04f;
        poseStack.m_85841_(-scale, -scale, scale);

        float halfWidth = font.m_92852_(text) / 2.0f;
        poseStack.m_252880_(-halfWidth, 0.0F, 0.0F);

        font.m_272077_(text, 0.0F, 0.0F, color, false, poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        poseStack.m_85849_();
    }

    /**
     * Status 3 is gold and status 0 is white. Statuses 1 and 2 depend on the local team flag:
     * status 1 is blue when redTeam is true, and status 2 is blue when it is false. Any other
     * value, such as 5, falls through to red.
     */
    private static int getStatusColor(byte status) {
        if (status == 3) {
            return 0xFFFFD45A;
        }
        if (status == 0) {
            return 0xFFFFFFFF;
        }
        boolean locallyFriendly = status == 1
                && SyncMatchDataPacket.ClientDataStorage.redTeam
                || status == 2
                && !SyncMatchDataPacket.ClientDataStorage.redTeam;
        return locallyFriendly ? 0xFF5AA8FF : 0xFFFF4D5A;
    }
}
