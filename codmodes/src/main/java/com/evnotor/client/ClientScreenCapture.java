/*
 * Takes a screenshot with the GUI hidden and saves it directly in codmodes_screens, named from the
 * map name. The screenshot callback finds where the image actually landed and copies it into place
 * if needed. It then restores the earlier hide-GUI setting and tells the player. That restore
 * happens only inside the callback.
 */
package com.evnotor.client;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.network.chat.Component;

public final class ClientScreenCapture {
    private ClientScreenCapture() {
    }

    public static void capture(String mapName) {
        Minecraft minecraft = Minecraft.m_91087_();
        boolean previousHideGui = minecraft.f_91066_.f_92062_;
        minecraft.f_91066_.f_92062_ = true;
        // Every character other than a letter, digit, dot, underscore or hyphen becomes an
        // underscore, so "Rust Map#2" gives "Rust_Map_2".
        String safeName = mapName.replaceAll("[^a-zA-Z0-9._-]", "_");
        File directory = new File(minecraft.f_91069_, "codmodes_screens");
        File nestedDirectory = new File(directory, "screenshots");
        directory.mkdirs();
        nestedDirectory.mkdirs();
        long startedAt = System.currentTimeMillis();
        Screenshot.m_92295_(directory, safeName + ".png", minecraft.m_91385_(), message -> {
            File directFile = new File(directory, safeName + ".png");
            File nestedFile = new File(nestedDirectory, safeName + ".png");
            // A file in the nested folder is preferred, then one in the top folder, then the
            // newest PNG modified since the capture began. A file is copied only when it is not
            // the target itself, and a failed copy leaves the target as it was.
            File source = nestedFile.isFile() ? nestedFile
                    : (directFile.isFile() ? directFile : newestPng(nestedDirectory, startedAt));
            if (source != null && source.isFile() && !source.equals(directFile)) {
                try {
                    Files.copy(source.toPath(), directFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {
                }
            }
            minecraft.f_91066_.f_92062_ = previousHideGui;
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237110_("codmodes.map.screen_saved", safeName), false);
            }
        });
    }

    /**
     * Returns null if the folder cannot be listed or if no PNG is at least as new as startedAt.
     * When two files tie, the first one listed is kept.
     */
    private static File newestPng(File directory, long startedAt) {
        File[] files = directory.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".png"));
        if (files == null) {
            return null;
        }
        File newest = null;
        for (File file : files) {
            if (file.lastModified() >= startedAt && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest;
    }
}
