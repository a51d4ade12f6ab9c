// Stand-in for Blaze3D's NativeImage: a decoded image (read through javax.imageio).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage {
    private final int width;
    private final int height;

    private NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Not an image");
        }
        // Only the size is kept; Blaze3D's NativeImage also holds the decoded pixels.
        return new NativeImage(image.getWidth(), image.getHeight());
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }
}
