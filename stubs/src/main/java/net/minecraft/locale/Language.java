// Stand-in for Minecraft's Language: the en_us translation table read from assets/*/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.Resource;
import io.github.classgraph.ScanResult;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final String LANG_FILES = "assets/*/lang/en_us.json";

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    /**
     * The table is built once on first call, never replaced, and only en_us is read; Minecraft can
     * swap in another language.
     */
    public static Language m_128107_() {
        return Holder.INSTANCE;
    }

    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }

    /** Merges every en_us.json on the classpath; the first file that defines a key wins. */
    private static Language load() {
        Map<String, String> entries = new HashMap<>();
        try (ScanResult scan = new ClassGraph().acceptPaths("assets").scan()) {
            for (Resource resource : scan.getResourcesMatchingWildcard(LANG_FILES)) {
                readInto(resource, entries);
            }
        }
        return new Language(entries);
    }

    private static void readInto(Resource resource, Map<String, String> entries) {
        try {
            String content = new String(resource.load(), StandardCharsets.UTF_8);
            JsonElement root = JsonParser.parseString(content);
            if (!root.isJsonObject()) {
                throw new JsonParseException("top level is not a JSON object");
            }
            JsonObject object = root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    entries.putIfAbsent(entry.getKey(), value.getAsString());
                }
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            System.err.println("Skipping malformed language file " + resource.getURI() + ": " + e.getMessage());
        }
    }

    private static final class Holder {
        private static final Language INSTANCE = load();
    }
}
