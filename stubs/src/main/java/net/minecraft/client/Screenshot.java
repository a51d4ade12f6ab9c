// Stand-in for Minecraft's Screenshot: writes a blank PNG where the game would write the screenshot, then calls back.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    /**
     * Writes screenshots/&lt;name&gt; under the given directory, named exactly as given, the size of the render target.
     */
    public static void m_92295_(File directory, String name, RenderTarget target, Consumer<Component> callback) {
        File folder = new File(directory, "screenshots");
        File file = new File(folder, name);
        try {
            folder.mkdirs();
            ImageIO.write(new BufferedImage(target.f_83915_, target.f_83916_, BufferedImage.TYPE_INT_RGB), "png", file);
            callback.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            callback.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
