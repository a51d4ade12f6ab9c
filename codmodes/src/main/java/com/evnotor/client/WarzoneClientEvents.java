/*
 * Runs the client side of a dragon flight and the gas loop sound, keeping all state in static
 * fields. setFlightState records a start, end and drop point, a duration and an unlock delay, and
 * stamps the world's game time as the start. At the end of each client tick, the first EnderDragon
 * found near the player is placed along the route by elapsed time and turned to face the drop
 * point. A WarzoneJumpPacket is sent while a jump key is held once the delay has passed, at most
 * once every 10 ticks. setGasLoop eases a looping sound toward a target volume, and playAmbient
 * plays one-off sounds by id.
 */
package com.evnotor.client;

import com.evnotor.network.PacketHandler;
import com.evnotor.network.WarzoneJumpPacket;
import com.evnotor.registry.ModRegistry;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WarzoneClientEvents {
    // 32 = space, 340 = left shift
    public static final KeyMapping JUMP_FROM_DRAGON = new KeyMapping("key.codmodes.warzone_jump", InputConstants.Type.KEYSYM, 32, "key.categories.codmodes");
    public static final KeyMapping JUMP_FROM_DRAGON_SHIFT = new KeyMapping("key.codmodes.warzone_jump_shift", InputConstants.Type.KEYSYM, 340, "key.categories.codmodes");
    /**
     * True while the player may jump. setFlightActive(false) clears it but leaves routeActive, so
     * the dragon keeps moving until its route ends.
     */
    private static boolean flightActive;
    /**
     * Drives the dragon placement. It is set only by a valid setFlightState and cleared once
     * progress reaches 1.
     */
    private static boolean routeActive;
    private static Vec3 flightStart;
    private static Vec3 flightEnd;
    private static Vec3 flightDropPoint;
    private static int flightDuration;
    private static int jumpUnlockTicks;
    /**
     * World game time when the flight began. Both route progress and the jump unlock are measured
     * from it.
     */
    private static long flightClientStartTick;
    /**
     * Ticks left before another jump request may be sent.
     */
    private static int jumpRequestCooldown;
    private static GasLoopSound gasLoopSound;

    private WarzoneClientEvents() { }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the cooldown drops by one per tick and not by two.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer lp = mc.f_91074_;
        if (lp == null) return;
        if (jumpRequestCooldown > 0) jumpRequestCooldown--;
        if (routeActive && flightStart != null && flightEnd != null && mc.f_91073_ != null) {
            // The fraction of elapsed ticks, clamped to 0..1. With a duration of 200 and 50 ticks
            // elapsed it is 0.25. flightDuration is above 0 here because routeActive is only set
            // when durationTicks > 0.
            double progress = Math.min(1.0D, Math.max(0.0D, (mc.f_91073_.m_46467_() - flightClientStartTick) / (double) flightDuration));
            Vec3 synced = flightStart.m_165921_(flightEnd, progress);
            // Takes the first EnderDragon the query returns for a 10000-block region around the
            // player. If there is none, only the progress check below runs.
            EnderDragon dragon = mc.f_91073_.m_45976_(EnderDragon.class, lp.m_20191_().m_82400_(10000.0D)).stream().findFirst().orElse(null);
            if (dragon != null) {
                dragon.m_6034_(synced.f_82479_, synced.f_82480_, synced.f_82481_);
                // The heading depends only on the start and the drop point, so it stays the same
                // for the whole flight.
                Vec3 dir = flightDropPoint.m_82546_(flightStart).m_82541_();
                // Yaw is atan2(-x, z) plus 180 degrees; a direction of (0, 0, 1) gives 180. Pitch
                // is the negated elevation angle, so a level direction gives 0.
                float yRot = (float)Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_)) + 180.0F;
                float xRot = (float)-Math.toDegrees(Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));
                dragon.m_146922_(yRot);
                dragon.m_146926_(xRot);
                // The same yaw and pitch are written to every rotation field below, so all of them
                // agree each tick.
                dragon.f_19859_ = yRot;
                dragon.f_19860_ = xRot;
                dragon.m_5616_(yRot);
                dragon.f_20886_ = yRot;
                dragon.f_20883_ = yRot;
                dragon.f_20884_ = yRot;
                // Flap time grows by 0.1 per elapsed tick. After 30 ticks the two fields get 2.9
                // and 3.0.
                float flapTime = (float)((mc.f_91073_.m_46467_() - flightClientStartTick) * 0.1D);
                dragon.f_31081_ = flapTime - 0.1F;
                dragon.f_31082_ = flapTime;
            }
            // The route is done once it reaches its end, as the server's flight is.
            if (progress >= 1.0D) routeActive = false;
        }
        // False without a world. Before any flight both the start tick and the unlock are 0, so
        // this is true, but flightActive still blocks the send.
        boolean unlocked = mc.f_91073_ != null && mc.f_91073_.m_46467_() - flightClientStartTick >= jumpUnlockTicks;
        boolean pressed = JUMP_FROM_DRAGON.m_90857_() || JUMP_FROM_DRAGON_SHIFT.m_90857_();
        // Holding the key sends again every 10 ticks while the cooldown lets it.
        if (flightActive && unlocked && jumpRequestCooldown == 0 && pressed) {
            PacketHandler.CHANNEL.sendToServer(new WarzoneJumpPacket());
            jumpRequestCooldown = 10;
        }
    }

    public static void setFlightActive(boolean b) { flightActive = b; }
    /**
     * Stays true after the player leaves the dragon until the route finishes.
     */
    public static boolean isFlightActive() { return flightActive || routeActive; }
    public static boolean isPlayerOnDragon() { return flightActive; }

    public static void setGasLoop(boolean active, float targetVolume) {
        Minecraft mc = Minecraft.m_91087_();
        // A zero target does not cut the sound off. It sets the target to 0 so the sound fades and
        // stops itself.
        if (!active || targetVolume <= 0.001F) {
            if (gasLoopSound != null) gasLoopSound.targetVolume = 0.0F;
            return;
        }
        // A new instance is started when none exists or the earlier one reports m_7801_. Otherwise
        // only its target changes.
        if (gasLoopSound == null || gasLoopSound.m_7801_()) {
            gasLoopSound = new GasLoopSound(targetVolume);
            mc.m_91106_().m_120367_(gasLoopSound);
        }
        gasLoopSound.targetVolume = Math.max(0.0F, Math.min(1.0F, targetVolume));
    }

    public static void playAmbient(ResourceLocation id, float volume, float pitch) {
        SoundEvent ev = BuiltInRegistries.f_256894_.m_7745_(id);
        // Ids without a registered SoundEvent play nothing.
        if (ev != null) Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ev, pitch, volume));
    }

    /**
     * Each tick the volume moves 20% of the way to the target; from 0 toward 1 it goes 0.2, 0.36,
     * 0.488. Once the target is near 0 and the volume is at most 0.01, it calls m_119609_ on
     * itself.
     */
    private static final class GasLoopSound extends AbstractTickableSoundInstance {
        private float targetVolume;
        private GasLoopSound(float initialTarget) {
            super(ModRegistry.SOUND_GAS_SOUND_LOOP.get(), SoundSource.MASTER, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            // The starting volume is clamped to 0..1 and the target starts equal to it, so the
            // sound starts at that volume and does not ramp up to it.
            this.f_119573_ = Math.max(0.0F, Math.min(1.0F, initialTarget));
            this.targetVolume = f_119573_;
            this.f_119582_ = true;
        }

        @Override
        public void m_7788_() {
            this.f_119573_ += (this.targetVolume - this.f_119573_) * 0.20F;
            if (this.targetVolume <= 0.001F && this.f_119573_ <= 0.01F) m_119609_();
        }
    }

    public static void setFlightState(boolean active, Vec3 start, Vec3 end, int durationTicks, int unlockTicks) {
        // Uses the end of the route as the drop point.
        setFlightState(active, start, end, end, durationTicks, unlockTicks);
    }

    public static void setFlightState(boolean active, Vec3 start, Vec3 end, Vec3 dropPoint, int durationTicks, int unlockTicks) {
        flightActive = active;
        // Cleared so a press right after a new flight state is not held back by an old cooldown.
        jumpRequestCooldown = 0;
        // With missing points or a duration of 0 or less, flightActive is forced false even when
        // active was true. routeActive and the stored route are then left as they were.
        if (active && start != null && end != null && durationTicks > 0) {
            routeActive = true;
            flightStart = start;
            flightEnd = end;
            flightDropPoint = dropPoint == null ? end : dropPoint;
            flightDuration = durationTicks;
            jumpUnlockTicks = unlockTicks;
            Minecraft mc = Minecraft.m_91087_();
            // Falls back to 0 when no world is loaded.
            flightClientStartTick = mc.f_91073_ == null ? 0L : mc.f_91073_.m_46467_();
        } else {
            flightActive = false;
        }
    }

    /**
     * Both keys must be registered through this method before the pressed checks in onClientTick
     * can report them held.
     */
    public static void registerKeyMapping(RegisterKeyMappingsEvent event) {
        event.register(JUMP_FROM_DRAGON);
        event.register(JUMP_FROM_DRAGON_SHIFT);
    }
}
