// Stand-in for Minecraft's MutableComponent: a chat component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    /**
     * The style is kept as just a color and a bold flag, where Minecraft keeps a full Style.
     */
    private ChatFormatting color;
    private boolean bold;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text == null ? "null" : text, null, null);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone());
    }

    /**
     * Only RESET, color formats and BOLD have an effect here; other formats such as italic or
     * underline are ignored, while Minecraft's style records them.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            color = null;
            bold = false;
        } else if (format.m_126664_()) {
            color = format;
        } else if (format == ChatFormatting.BOLD) {
            bold = true;
        }
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            m_130940_(format);
        }
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String literal) {
        return m_7220_(Component.m_237113_(literal));
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(key == null ? text : translate());
        for (Component sibling : siblings) {
            result.append(sibling.getString());
        }
        return result.toString();
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args == null ? null : args.clone());
        for (Component sibling : siblings) {
            copy.siblings.add(sibling.m_6881_());
        }
        copy.color = color;
        copy.bold = bold;
        return copy;
    }

    private String translate() {
        String pattern = Language.m_128107_().m_6834_(key);
        String formatted = format(pattern);
        return formatted == null ? pattern : formatted;
    }

    /** Fills %s, %N$s and %% in the pattern; returns null when the pattern does not fit the arguments. */
    private String format(String pattern) {
        StringBuilder result = new StringBuilder(pattern.length());
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%') {
                result.append(c);
                i++;
                continue;
            }
            if (i + 1 >= pattern.length()) {
                return null;
            }
            char spec = pattern.charAt(i + 1);
            if (spec == '%') {
                result.append('%');
                i += 2;
            } else if (spec == 's') {
                if (next >= args.length) {
                    return null;
                }
                result.append(argumentText(args[next++]));
                i += 2;
            } else {
                int end = i + 1;
                while (end < pattern.length() && Character.isDigit(pattern.charAt(end))) {
                    end++;
                }
                if (end == i + 1 || end + 1 >= pattern.length()
                        || pattern.charAt(end) != '$' || pattern.charAt(end + 1) != 's') {
                    return null;
                }
                int index;
                try {
                    index = Integer.parseInt(pattern.substring(i + 1, end)) - 1;
                } catch (NumberFormatException e) {
                    return null;
                }
                if (index < 0 || index >= args.length) {
                    return null;
                }
                result.append(argumentText(args[index]));
                i = end + 2;
            }
        }
        return result.toString();
    }

    private static String argumentText(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }
}
