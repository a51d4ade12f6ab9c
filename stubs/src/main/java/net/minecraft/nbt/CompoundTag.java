// Stand-in for Minecraft's CompoundTag: a typed key/value NBT compound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    static final byte TYPE = 10;
    private static final int ANY_NUMERIC = 99;
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    /**
     * Keeps insertion order, so toString and NbtIo write keys as added; Minecraft's compound uses
     * a plain hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return TYPE;
    }

    public void m_128405_(String key, int value) {
        m_128365_(key, NumericTag.ofInt(value));
    }

    public void m_128359_(String key, String value) {
        m_128365_(key, new StringTag(value));
    }

    public void m_128350_(String key, float value) {
        m_128365_(key, NumericTag.ofFloat(value));
    }

    public void m_128347_(String key, double value) {
        m_128365_(key, NumericTag.ofDouble(value));
    }

    public void m_128379_(String key, boolean value) {
        m_128365_(key, NumericTag.ofByte(value ? (byte) 1 : (byte) 0));
    }

    public void m_128344_(String key, byte value) {
        m_128365_(key, NumericTag.ofByte(value));
    }

    /** Stores a tag under the key and returns the tag it replaced, or null. */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(Objects.requireNonNull(key, "key"), Objects.requireNonNull(tag, "tag"));
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Tells whether the key holds a tag of the given type id; 99 matches any numeric type. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.m_7060_() == type || (type == ANY_NUMERIC && tag instanceof NumericTag);
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value.intValue() : 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    public float m_128457_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value.floatValue() : 0f;
    }

    public double m_128459_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value.doubleValue() : 0d;
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    public byte m_128445_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value.byteValue() : 0;
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** Returns the stored list if its element type matches (an empty list matches any), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = entry.getKey();
            sb.append(PLAIN_KEY.matcher(key).matches() ? key : StringTag.quote(key));
            sb.append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
