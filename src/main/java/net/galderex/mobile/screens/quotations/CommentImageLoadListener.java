/*
 * Glide callback for the comment screen's picture. On success it shows the drawable and sizes both
 * the still view and the GIF view to the fragment's maximum width, keeping the image's aspect
 * ratio. It adds a video badge when the content text contains youtube. For text ending in .gif it
 * adds a loading badge and starts a second Glide load of the animated GIF into gifImageView. On
 * failure it logs the error and still adds the video badge where it applies.
 */
package net.galderex.mobile.screens.quotations;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ru.fennevex.mobile.R;
import timber.log.Timber;

final class CommentImageLoadListener implements RequestListener<Drawable> {
  final WargagCommentsFragment fragment;

  CommentImageLoadListener(WargagCommentsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    Timber.e(e);
    if (fragment.content.createdText != null && fragment.content.createdText.contains("youtube")) {
      fragment.pictureView.setSecondaryForeground(R.drawable.video, Gravity.CENTER);
    }
    // Returning false lets Glide go on with its own failure handling for the target.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    Drawable drawable = resource;
    return showImage(drawable);
  }

  private boolean showImage(Drawable drawable) {
    try {
      fragment.pictureView.setImageDrawable(drawable);
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      // The scale maps the intrinsic width onto imageMaxWidth. For example, a 400x300 image with
      // imageMaxWidth 800 gives scale 2.0, so both views become 800x600.
      float scale = fragment.imageMaxWidth * 1.0f / width;
      fragment.pictureView.getLayoutParams().width = fragment.imageMaxWidth;
      fragment.pictureView.getLayoutParams().height = (int) (height * scale);
      fragment.gifImageView.getLayoutParams().width = fragment.imageMaxWidth;
      fragment.gifImageView.getLayoutParams().height = (int) (height * scale);
      if (fragment.content.createdText != null && fragment.content.createdText.contains("youtube")) {
        fragment.pictureView.setSecondaryForeground(R.drawable.video, Gravity.CENTER);
      }
      if (fragment.content.createdText != null && fragment.content.createdText.endsWith(".gif")) {
        fragment.pictureView.setSecondaryForeground(R.drawable.gif_loading, Gravity.START | Gravity.BOTTOM);
        // The animated load starts only while the fragment is still attached to an activity.
        if (fragment.getActivity() != null) {
          Glide.with(fragment.gifImageView.getContext())
              .asGif()
              .load(fragment.content.createdText)
              .apply(new RequestOptions()
                  .set(GifOptions.DISABLE_ANIMATION, false)
                  .dontAnimate())
              .into(fragment.gifImageView);
        }
      }
    } catch (Exception e) {
      // Any exception while sizing or badging is logged and swallowed, so the callback still
      // returns normally.
      Timber.e(e);
    }
    // Returning false lets Glide also pass the drawable on to its target.
    return false;
  }
}
