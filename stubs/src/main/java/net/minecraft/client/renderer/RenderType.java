// Stand-in for Minecraft's RenderType: a named kind of geometry (nothing is drawn).
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public static RenderType m_269166_() {
        return DEBUG_QUADS;
    }
}
