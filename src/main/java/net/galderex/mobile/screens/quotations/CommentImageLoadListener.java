package net.galderex.mobile.screens.quotations;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.bumptech.glide.load.engine.GlideException;

import ru.fennevex.mobile.R;
import timber.log.Timber;

/**
 * Glide listener for the comment screen's picture; sizes the views to the available width.
 */
final class CommentImageLoadListener implements com.bumptech.glide.e.h {
  final WargagCommentsFragment fragment;

  CommentImageLoadListener(WargagCommentsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean a(GlideException e) {
    Timber.e(e);
    // A failed load of a YouTube link still gets the video overlay so it remains recognisable.
    if (fragment.content.text != null && fragment.content.text.contains("youtube")) {
      fragment.pictureView.setOverlay(R.drawable.video, Gravity.CENTER);
    }
    // Returning false lets Glide go on with its default handling.
    return false;
  }

  @Override
  public boolean b(Object resource) {
    Drawable drawable = (Drawable) resource;
    return showImage(drawable);
  }

  private boolean showImage(Drawable drawable) {
    try {
      fragment.pictureView.setImageDrawable(drawable);
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      // The scale keeps the aspect ratio; a 200x100 image with imageMaxWidth 600 gives scale 3 and
      // height 300.
      float scale = fragment.imageMaxWidth * 1.0f / width;
      fragment.pictureView.getLayoutParams().width = fragment.imageMaxWidth;
      fragment.pictureView.getLayoutParams().height = (int) (height * scale);
      fragment.gifImageView.getLayoutParams().width = fragment.imageMaxWidth;
      fragment.gifImageView.getLayoutParams().height = (int) (height * scale);
      if (fragment.content.text != null && fragment.content.text.contains("youtube")) {
        fragment.pictureView.setOverlay(R.drawable.video, Gravity.CENTER);
      }
      // For a GIF, the still frame gets a loading overlay while the animation loads into
      // gifImageView.
      if (fragment.content.text != null && fragment.content.text.endsWith(".gif")) {
        fragment.pictureView.setOverlay(R.drawable.gif_loading, Gravity.START | Gravity.BOTTOM);
        // Glide needs a live context, so the animated load is skipped once the fragment is
        // detached.
        if (fragment.getActivity() != null) {
          com.bumptech.glide.c_2.b(fragment.gifImageView.getContext())
              .e()
              .a(fragment.content.text)
              .a(new com.bumptech.glide.e.i()
                  .a(com.bumptech.glide.load.c.e.o.b, true)
                  .g())
              .a(fragment.gifImageView);
        }
      }
    } catch (Exception e) {
      // Layout or load errors are only logged so a bad image cannot crash the screen.
      Timber.e(e);
    }
    return false;
  }
}
