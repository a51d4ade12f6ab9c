/*
 * Plays one of three menu music tracks on the client and fades it in and out. The public methods
 * only change shared static state: requested, enabled, selectedTrack and targetVolume. The
 * end-phase client tick handler does the playback work. While music is wanted and nothing is
 * playing, it starts the selected track. Each tick it moves the instance's volume toward the
 * target by a fixed step, and it releases the instance once both have reached silence. A track
 * change fades the current track to zero first, and the tick that ends the fade starts the newly
 * selected track.
 */
package com.evnotor.client;

import com.evnotor.registry.ModRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "codmodes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MenuMusicManager {
    /**
     * Filled on the first track() call and indexed by selectedTrack.
     */
    private static final SoundEvent[] TRACKS = new SoundEvent[3];
    private static int selectedTrack = 0;
    private static boolean requested;
    private static boolean enabled = true;
    private static MusicSoundInstance current;
    private static float targetVolume;

    private MenuMusicManager() {
    }

    public static int getSelectedTrack() {
        return selectedTrack;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * serverEvent only affects logging, and the logged track number is one-based.
     */
    public static void applyPlaySound(int track, boolean play, boolean serverEvent) {
        if (serverEvent) {
            System.out.println("[CodModes] Received server playsound event: " + (play ? "PLAY" : "STOP") + " track " + (track + 1));
        }
        selectTrack(track);
        if (play) {
            start();
        } else {
            stop();
        }
    }

    public static void toggleEnabled() {
        enabled = !enabled;
        if (enabled) {
            start();
        } else {
            stop();
        }
    }

    public static void selectTrack(int track) {
        // floorMod keeps the index in 0..2 even for negative input, so -1 gives 2 and 4 gives 1.
        selectedTrack = Math.floorMod(track, 3);
        // Without an active request, only the index changes, and the next start plays the new
        // track.
        if (requested) {
            restartWithFade();
        }
    }

    public static void start() {
        requested = true;
        // When disabled, start still records the request but keeps the target at zero and starts
        // no track. Another track still playing keeps fading out; the selected one starts once it
        // is gone.
        if (current == null || current.m_7904_().equals(track().m_11660_())) {
            targetVolume = enabled ? 1.0F : 0.0F;
        }
        if (current == null && enabled) {
            startTrack();
        }
    }

    public static void stop() {
        requested = false;
        targetVolume = 0.0F;
    }

    private static void restartWithFade() {
        // The selected track is applied after the current music has fully faded out.
        targetVolume = 0.0F;
    }

    private static SoundEvent track() {
        // Slot 0 marks whether the array is filled, so the three registry lookups run once.
        if (TRACKS[0] == null) {
            TRACKS[0] = ModRegistry.SOUND_MAINMENU_1.get();
            TRACKS[1] = ModRegistry.SOUND_MAINMENU_2.get();
            TRACKS[2] = ModRegistry.SOUND_MAINMENU_3.get();
        }
        return TRACKS[selectedTrack];
    }

    private static void startTrack() {
        Minecraft mc = Minecraft.m_91087_();
        // If this is null nothing starts and current stays null, so the tick handler retries on a
        // later tick.
        if (mc.m_91106_() == null) {
            return;
        }

        ResourceLocation file = new ResourceLocation("codmodes", "sounds/mainmenu-" + (selectedTrack + 1) + ".ogg");
        if (mc.m_91098_().m_213713_(file).isEmpty()) {
            System.err.println("[CodModes] Lobby music file is missing: " + file);
            // With current left null, the tick handler calls startTrack again on later ticks while
            // music is requested and enabled.
            current = null;
            return;
        }

        // Start almost silent; the tick handler fades the volume in.
        current = new MusicSoundInstance(track());
        current.setMutableVolume(0.01F);
        mc.m_91106_().m_120367_(current);
        System.out.println("[CodModes] Playing lobby music track " + (selectedTrack + 1) + ": " + file);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (current == null && requested && enabled) {
            startTrack();
        }

        if (current == null) {
            return;
        }

        // Restart the selected track if it stopped playing while music is still wanted.
        if (current.m_7904_().equals(track().m_11660_()) && targetVolume > 0.01F && !mc.m_91106_().m_120403_(current)) {
            current = null;
            startTrack();
            return;
        }

        // From the start volume 0.01 to 1.0 takes 29 ticks, since 0.99 / 0.035 is about 28.3, and
        // a fade from 1.0 to 0 also takes 29 ticks.
        final float step = 0.035F;
        float volume = current.getMutableVolume();
        // The min and max clamps stop the volume at the target instead of overshooting it.
        if (volume < targetVolume) {
            volume = Math.min(targetVolume, volume + step);
        }
        if (volume > targetVolume) {
            volume = Math.max(targetVolume, volume - step);
        }
        current.setMutableVolume(volume);

        // The 0.01 threshold matches the start volume, so a track that just started toward a zero
        // target is released at once.
        if (volume <= 0.01F && targetVolume <= 0.01F) {
            mc.m_91106_().m_120399_(current);
            current = null;
            if (requested && enabled) {
                // The target is set back to 1 here because restartWithFade had set it to zero to
                // bring about this fade.
                targetVolume = 1.0F;
                startTrack();
            }
        }
    }

    /**
     * The overridden volume getter returns mutableVolume, so the value the tick handler writes is
     * the volume this one instance reports throughout the fade.
     */
    private static final class MusicSoundInstance extends AbstractSoundInstance {
        private float mutableVolume = 0.0F;

        private MusicSoundInstance(SoundEvent sound) {
            super(sound, SoundSource.MASTER, SoundInstance.m_235150_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }

        @Override
        public float m_7769_() {
            return mutableVolume;
        }

        private float getMutableVolume() {
            return mutableVolume;
        }

        private void setMutableVolume(float value) {
            mutableVolume = value;
        }
    }
}
