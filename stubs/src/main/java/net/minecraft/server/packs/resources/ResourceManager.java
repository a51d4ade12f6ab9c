// Stand-in for Minecraft's ResourceManager: finds assets/&lt;namespace&gt;/&lt;path&gt; on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = ResourceManager.class.getClassLoader().getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
        // The Resource returned has no contents to open, unlike one found in a real pack.
        return url == null ? Optional.empty() : Optional.of(new Resource());
    }
}
