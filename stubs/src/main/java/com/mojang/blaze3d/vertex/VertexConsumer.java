// Stand-in for Blaze3D's VertexConsumer: takes vertices; the stand-in's one consumer discards them.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /**
     * Drops each vertex; Blaze3D's own consumers write vertices to a buffer.
     */
    VertexConsumer NO_OP = new VertexConsumer() {
        @Override
        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public void m_5752_() {
        }
    };

    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    void m_5752_();
}
