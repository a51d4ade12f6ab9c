/*
 * Draws and animates the warzone boundary on the client from bounds passed in through setZone.
 * setZone stores target bounds and either snaps the shared current bounds to them or starts a
 * 40-tick ease. onClientTick advances that ease and scatters particles along the edges, render
 * draws four translucent walls from the current bounds, and isOutside tests a position against
 * them. All state is static, so there is one zone per client; while active is false render and
 * onClientTick return at once and isOutside returns false.
 */
package com.evnotor.client;

import com.evnotor.data.WarzoneConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT)
public final class WarzoneZoneRenderer {
    /**
     * Gates rendering, ticking and isOutside; turning it off leaves the stored bounds untouched.
     */
    private static boolean active;
    /**
     * Current bounds, the ones drawn and tested; during an ease they move toward the matching
     * target fields.
     */
    private static double minX;
    private static double maxX;
    private static double minZ;
    private static double maxZ;
    private static double minY;
    private static double maxY;
    private static double targetMinX;
    private static double targetMaxX;
    private static double targetMinZ;
    private static double targetMaxZ;
    private static double targetMinY;
    private static double targetMaxY;
    /**
     * Ticks left in the current ease, also used as the divisor of each step.
     */
    private static int interpolationTicks;
    /**
     * False until the first active setZone, and reset by a deactivating call so the next
     * activation snaps instead of easing.
     */
    private static boolean zoneInitialized;
    /**
     * Counts only the ticks that get past the null checks in onClientTick; it paces particles to
     * every fourth such tick.
     */
    private static int particleTick;

    private WarzoneZoneRenderer() {
    }

    /**
     * A deactivating call ignores the new bounds entirely; an active call on an already
     * initialized zone keeps the current bounds and restarts the 40-tick ease from wherever they
     * are now.
     */
    public static void setZone(boolean warzone, double newMinX, double newMaxX, double newMinZ, double newMaxZ,
            double newMinY, double newMaxY) {
        active = warzone;
        if (warzone) {
            targetMinX = newMinX;
            targetMaxX = newMaxX;
            targetMinZ = newMinZ;
            targetMaxZ = newMaxZ;
            targetMinY = newMinY;
            targetMaxY = newMaxY;
            if (!zoneInitialized) {
                minX = targetMinX;
                maxX = targetMaxX;
                minZ = targetMinZ;
                maxZ = targetMaxZ;
                minY = targetMinY;
                maxY = targetMaxY;
                zoneInitialized = true;
                interpolationTicks = 0;
            } else {
                interpolationTicks = 40;
            }
        } else {
            zoneInitialized = false;
            interpolationTicks = 0;
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Only X and Z are tested, with edges counting as inside: with minX 0 and maxX 100, f_82479_
     * of 100 is inside and 100.01 is outside.
     */
    public static boolean isOutside(Vec3 position) {
        return active && (position.f_82479_ < minX || position.f_82479_ > maxX
                || position.f_82481_ < minZ || position.f_82481_ > maxZ);
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || !active) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }

        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPosition = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        bufferSource.m_6299_(RenderType.m_110504_());

        // Walls reach well past the zone's own height and the camera: with minY 60, maxY 100 and
        // camera Y 70, bottomY is min(-68, -90) = -90 and topY is max(196, 166) = 196.
        double bottomY = Math.min(minY - 128.0D, cameraPosition.f_82480_ - 160.0D);
        double topY = Math.max(maxY + 96.0D, cameraPosition.f_82480_ + 96.0D);
        if (topY <= bottomY) {
            bottomY = cameraPosition.f_82480_ - 32.0D;
            topY = cameraPosition.f_82480_ + 64.0D;
        }

        bufferSource.m_109912_(RenderType.m_110504_());
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_269166_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // All corners are passed as offsets from cameraPosition before going through the pose
        // matrix.
        addWall(buffer, matrix, minX - cameraPosition.f_82479_, minZ - cameraPosition.f_82481_,
                maxX - cameraPosition.f_82479_, maxZ - cameraPosition.f_82481_, bottomY - cameraPosition.f_82480_,
                topY - cameraPosition.f_82480_);
        bufferSource.m_109912_(RenderType.m_269166_());
    }

    private static void addWall(VertexConsumer buffer, Matrix4f matrix, double minX, double minZ, double maxX,
            double maxZ, double minY, double maxY) {
        // The packed colour is split into bytes, e.g. 0xFF8000 gives r 255, g 128, b 0; opacity 50
        // gives alpha (int) 127.5 = 127.
        int rgb = WarzoneConfig.getZoneColor();
        int r = rgb >> 16 & 0xFF;
        int g = rgb >> 8 & 0xFF;
        int b = rgb & 0xFF;
        int a = (int) (255.0F * WarzoneConfig.getZoneOpacityPercent() / 100.0F);

        // Faces at minZ, maxZ, minX and maxX in that order; each runs bottom, top, top, bottom
        // while walking the perimeter in one direction, so all four share the same winding.
        quad(buffer, matrix, minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ, maxX, minY, minZ, r, g, b, a);
        quad(buffer, matrix, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ, minX, minY, maxZ, r, g, b, a);
        quad(buffer, matrix, minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, minX, minY, minZ, r, g, b, a);
        quad(buffer, matrix, maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, maxX, minY, maxZ, r, g, b, a);
    }

    private static void quad(VertexConsumer buffer, Matrix4f matrix, double x1, double y1, double z1, double x2,
            double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4, int r, int g,
            int b, int a) {
        vertex(buffer, matrix, x1, y1, z1, r, g, b, a);
        vertex(buffer, matrix, x2, y2, z2, r, g, b, a);
        vertex(buffer, matrix, x3, y3, z3, r, g, b, a);
        vertex(buffer, matrix, x4, y4, z4, r, g, b, a);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, double x, double y, double z, int r, int g,
            int b, int a) {
        // Coordinates are narrowed to float here, and every vertex carries the same colour.
        buffer.m_252986_(matrix, (float) x, (float) y, (float) z).m_6122_(r, g, b, a).m_5752_();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick at END, so the ease and the particle pacing follow client ticks, not
        // frames.
        if (event.phase != TickEvent.Phase.END || !active) {
            return;
        }
        // Dividing the remaining distance by the remaining ticks makes the motion linear: from 0
        // toward 40 with 40 ticks left, each step adds 1, and the last step, divided by 1, lands
        // exactly on the target.
        if (interpolationTicks > 0) {
            minX += (targetMinX - minX) / interpolationTicks;
            maxX += (targetMaxX - maxX) / interpolationTicks;
            minZ += (targetMinZ - minZ) / interpolationTicks;
            maxZ += (targetMaxZ - maxZ) / interpolationTicks;
            minY += (targetMinY - minY) / interpolationTicks;
            maxY += (targetMaxY - maxY) / interpolationTicks;
            interpolationTicks--;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || ++particleTick % 4 != 0) {
            return;
        }
        // Skips particles when the value m_20275_ gives for the zone centre, taken at the player's
        // own m_20186_ height, exceeds 256 squared (65536).
        if (minecraft.f_91074_.m_20275_((minX + maxX) / 2.0D, minecraft.f_91074_.m_20186_(), (minZ + maxZ) / 2.0D)
                > 256.0D * 256.0D) {
            return;
        }
        // The height is clamped to at least minY and at most maxY + 32: with minY 60, maxY 100 and
        // a raw value of 150 the particle spawns at 132.
        double y = Math.max(minY, Math.min(maxY + 32.0D,
                minecraft.f_91074_.m_20186_() + minecraft.f_91073_.f_46441_.m_188503_(18) - 9.0D));
        double positionAlongSide = minecraft.f_91073_.f_46441_.m_188500_();
        // Picks one of the four sides, then positionAlongSide scales along it: 0.25 on a side from
        // minZ 0 to maxZ 200 puts the particle at Z 50.
        switch (minecraft.f_91073_.f_46441_.m_188503_(4)) {
            case 0 -> minecraft.f_91073_.m_7106_(ParticleTypes.f_175833_, minX, y, minZ + positionAlongSide * (maxZ - minZ),
                    0.0D, 0.01D, 0.0D);
            case 1 -> minecraft.f_91073_.m_7106_(ParticleTypes.f_175833_, maxX, y, minZ + positionAlongSide * (maxZ - minZ),
                    0.0D, 0.01D, 0.0D);
            case 2 -> minecraft.f_91073_.m_7106_(ParticleTypes.f_175833_, minX + positionAlongSide * (maxX - minX), y, minZ,
                    0.0D, 0.01D, 0.0D);
            default -> minecraft.f_91073_.m_7106_(ParticleTypes.f_175833_, minX + positionAlongSide * (maxX - minX), y, maxZ,
                    0.0D, 0.01D, 0.0D);
        }
    }
}
