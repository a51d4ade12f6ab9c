// Stand-in for Minecraft's ResourceLocation: a validated "namespace:path" resource id.
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

public class ResourceLocation {
    private static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (namespace == null || path == null) {
            throw new ResourceLocationException("Missing namespace or path in location: " + namespace + ":" + path);
        }
        // An empty namespace throws here, such as from ":path", where Minecraft falls back to
        // "minecraft"; an empty path also throws, which Minecraft's character checks accept.
        if (namespace.isEmpty() || !isValidNamespace(namespace)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: "
                    + namespace + ":" + path);
        }
        if (path.isEmpty() || !isValidPath(path)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: "
                    + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(namespaceOf(id), pathOf(id));
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    public static ResourceLocation m_135820_(String id) {
        if (id == null) {
            return null;
        }
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceLocation location)) {
            return false;
        }
        return namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    private static String namespaceOf(String id) {
        if (id == null) {
            throw new ResourceLocationException("Missing resource location");
        }
        int colon = id.indexOf(':');
        return colon < 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
    }

    private static String pathOf(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(colon + 1);
    }

    private static boolean isValidNamespace(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!isBasicChar(c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!isBasicChar(c) && c != '/') {
                return false;
            }
        }
        return true;
    }

    private static boolean isBasicChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '.' || c == '-';
    }
}
