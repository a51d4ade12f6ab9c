// Stand-in for Minecraft's TextureManager: registered dynamic textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import host.Host;
import net.minecraft.resources.ResourceLocation;

/**
 * Prints each registration, and release only drops the map entry, while Minecraft also frees the
 * texture.
 */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> dynamic = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int count = counters.merge(name, 1, Integer::sum);
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name + "_" + count);
        dynamic.put(id, texture);
        Host.print("[texture] " + id + " " + texture.m_117991_().m_84982_() + "x" + texture.m_117991_().m_85084_());
        return id;
    }

    public void m_118513_(ResourceLocation id) {
        dynamic.remove(id);
    }
}
