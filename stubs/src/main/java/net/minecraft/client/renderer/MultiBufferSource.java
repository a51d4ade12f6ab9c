// Stand-in for Minecraft's MultiBufferSource: vertex buffers by render type; the stand-in draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public VertexConsumer m_6299_(RenderType type) {
            return VertexConsumer.NO_OP;
        }

        public void m_109911_() {
        }

        public void m_109912_(RenderType type) {
        }
    }
}
