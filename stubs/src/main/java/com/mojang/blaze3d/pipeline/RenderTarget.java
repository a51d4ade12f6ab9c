// Stand-in for Blaze3D's RenderTarget: the frame buffer a screenshot is taken from.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int f_83915_;
    public final int f_83916_;

    public RenderTarget(int width, int height) {
        this.f_83915_ = width;
        this.f_83916_ = height;
    }
}
