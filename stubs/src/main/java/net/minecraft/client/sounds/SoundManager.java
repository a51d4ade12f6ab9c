// Stand-in for Minecraft's SoundManager: plays sounds by printing them; checks sounds.json and the .ogg on the classpath.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<String, JsonObject> soundsJson = new HashMap<>();

    /**
     * A sound of a mod namespace plays only when its assets/&lt;ns&gt;/sounds.json names it and
     * every file it lists exists; the stand-in's own minecraft sounds always play.
     */
    public void m_120367_(SoundInstance sound) {
        ResourceLocation id = sound.m_7904_();
        String missing = missing(id);
        if (missing != null) {
            Host.print("[sound] unable to play " + id + ": " + missing);
            return;
        }
        playing.add(sound);
        Host.print("[sound] " + id + (sound.m_7775_() ? " (looping)" : ""));
    }

    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound)) {
            Host.print("[sound] stopped " + sound.m_7904_());
        }
    }

    /**
     * Active here means still held in the playing list, not still sounding: a one-shot sound
     * counts as active only until the next tick(), and a looping one until it is stopped.
     */
    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    /**
     * Ticks tickable sounds and drops those that stopped; one-shot sounds last one tick.
     */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    playing.remove(sound);
                }
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
    }

    /**
     * Only checks that each listed .ogg resource exists; nothing is decoded, so a corrupt file
     * still passes.
     */
    private String missing(ResourceLocation id) {
        if (id.m_135827_().equals("minecraft")) {
            return null;
        }
        JsonObject sounds = soundsJson.computeIfAbsent(id.m_135827_(), SoundManager::readSoundsJson);
        if (!sounds.has(id.m_135815_())) {
            return "no entry in sounds.json";
        }
        for (JsonElement entry : sounds.getAsJsonObject(id.m_135815_()).getAsJsonArray("sounds")) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString();
            ResourceLocation file = new ResourceLocation(name);
            String path = "assets/" + file.m_135827_() + "/sounds/" + file.m_135815_() + ".ogg";
            if (SoundManager.class.getClassLoader().getResource(path) == null) {
                return "missing " + path;
            }
        }
        return null;
    }

    private static JsonObject readSoundsJson(String namespace) {
        try (InputStream stream = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            return stream == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            Host.print("[sound] bad sounds.json of " + namespace + ": " + e.getMessage());
            return new JsonObject();
        }
    }
}
