// Stand-in for Minecraft's ListTag: an NBT list whose elements all share one type id.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractList<Tag> implements Tag {
    static final byte TYPE = 9;

    private final List<Tag> elements = new ArrayList<>();

    @Override
    public byte m_7060_() {
        return TYPE;
    }

    /** Returns the element type id, or 0 when the list is empty. */
    public byte m_7264_() {
        return elements.isEmpty() ? 0 : elements.get(0).m_7060_();
    }

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, Tag tag) {
        Objects.requireNonNull(tag, "tag");
        if (!elements.isEmpty() && tag.m_7060_() != m_7264_()) {
            throw typeMismatch(tag);
        }
        elements.add(index, tag);
        modCount++;
    }

    @Override
    public Tag set(int index, Tag tag) {
        Objects.requireNonNull(tag, "tag");
        if (elements.size() > 1 && tag.m_7060_() != m_7264_()) {
            throw typeMismatch(tag);
        }
        return elements.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = elements.remove(index);
        modCount++;
        return removed;
    }

    /** Returns the compound at the index, or a new empty compound if out of range or not a compound. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(elements.get(i));
        }
        return sb.append(']').toString();
    }

    private UnsupportedOperationException typeMismatch(Tag tag) {
        return new UnsupportedOperationException(
                "Cannot add tag of type " + tag.m_7060_() + " to a list of type " + m_7264_());
    }
}
