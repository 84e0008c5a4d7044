/*
 * Wraps the default video poster lookup so WebView never receives null. A null or throwing default
 * is logged through Timber and replaced by a blank 50 by 50 ARGB_8888 bitmap.
 */
package net.galderex.mobile.uicomponents;

import timber.log.Timber;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public final class SafeWebChromeClient extends WebChromeClient {

    @Override
    public final Bitmap getDefaultVideoPoster() {
        try {
            Bitmap defaultPoster = super.getDefaultVideoPoster();
            if (defaultPoster == null) {
                // Thrown so the null case shares the logging and fallback path below.
                throw new NullPointerException("getDefaultVideoPoster == null");
            }
            return defaultPoster;

        } catch (Exception ex) {
            Timber.e(ex);

            // Blank fallback poster.
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
    }
}
