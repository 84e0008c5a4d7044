package net.galderex.mobile.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images (mostly by URL) into views and widget targets, through Glide. A placeholder is
 * shown while loading and kept when the load fails.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(String url, ImageView view) {
        // Glide.with(view) ties the request to the lifecycle of the view's screen, and into(view)
        // cancels any earlier request on the same view.
        Glide.with(view).load(url).into(view);
    }

    public static void load(String url, ImageView view, int placeholderRes) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }

    /**
     * Loads the image scaled to the given size in pixels.
     */
    public static void load(String url, ImageView view, int placeholderRes, int width, int height) {
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes).override(width, height))
                .into(view);
    }

    public static void load(String url, ImageView view, RequestListener<Drawable> listener) {
        // A listener that returns true from its callbacks stops Glide from setting the image
        // itself.
        Glide.with(view).load(url).listener(listener).into(view);
    }

    public static void load(String url, ImageView view, Transformation<Bitmap> transformation) {
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(view);
    }

    /**
     * Shows a drawable resource, replacing any load still running for the view.
     */
    public static void load(int drawableRes, ImageView view) {
        Glide.with(view).load(drawableRes).into(view);
    }

    /**
     * Loads the image as a bitmap into a target (e.g. a home-screen widget's remote views).
     */
    public static void load(Context context, String url, Target<Bitmap> target) {
        // The application context keeps the load independent of any activity's lifecycle, since a
        // widget has none.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(target);
    }

    /**
     * Loads the image synchronously; must not run on the main thread.
     */
    public static Bitmap loadBitmap(Context context, String url) throws InterruptedException, ExecutionException {
        // Blocks until loaded; with no size given, Glide returns the image at its original size.
        return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
    }
}
