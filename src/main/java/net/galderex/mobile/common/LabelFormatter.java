package net.galderex.mobile.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.galderex.mobile.AssistantApp;

import timber.log.Timber;

/**
 * Texts and labels for the screens.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    /**
     * Reads a text file from the app's assets as UTF-8; an unreadable file gives an empty string.
     */
    public static String readAsset(String assetPath) {
        try (InputStream in = AssistantApp.getContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks; the whole file is held in memory.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after all bytes are read means no multibyte character is split between
            // chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Timber.e(e);
            return "";
        }
    }
}
