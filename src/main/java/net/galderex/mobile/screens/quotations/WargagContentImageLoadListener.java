/*
 * Glide callback for the picture in one list row. On success it puts the drawable into the
 * holder's picturePng view and sizes the view to the adapter's image width, keeping the aspect
 * ratio. It adds a video badge for youtube URLs and a GIF loading badge for URLs ending in .gif.
 * On failure it logs the error and adds the video badge where it applies. Both paths return false,
 * so Glide's own handling goes on.
 */
package net.galderex.mobile.screens.quotations;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.fennevex.mobile.R;
import timber.log.Timber;

final class WargagContentImageLoadListener implements RequestListener<Drawable> {
  final WargagContentAdapter adapter;
  final WargagContentAdapter$ViewHolder holder;
  final WargagContentState item;

  WargagContentImageLoadListener(WargagContentAdapter adapter, WargagContentAdapter$ViewHolder holder, WargagContentState item) {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    Drawable drawable = resource;
    return showImage(drawable);
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    Timber.e(e);
    if (holder.picturePng != null
        && item.url != null
        && item.url.contains("youtube")) {
      holder.picturePng.setSecondaryForeground(R.drawable.video, Gravity.CENTER);
    }
    return false;
  }

  private boolean showImage(Drawable drawable) {
    try {
      if (holder.picturePng != null) {
        holder.picturePng.setImageDrawable(drawable);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // For example, imageWidth 600 and a 300x200 drawable give scale 2.0, so the view becomes
        // 600x400.
        float scale = adapter.imageWidth * 1.0f / width;
        holder.picturePng.getLayoutParams().width = adapter.imageWidth;
        holder.picturePng.getLayoutParams().height = (int) (height * scale);
        if (item.url != null && item.url.contains("youtube")) {
          holder.picturePng.setSecondaryForeground(R.drawable.video, Gravity.CENTER);
        }
        // Rows only mark GIFs with a badge; no animated load is started here.
        if (item.url != null && item.url.endsWith(".gif")) {
          holder.picturePng.setSecondaryForeground(R.drawable.gif_loading, Gravity.START | Gravity.BOTTOM);
        }
      }
    } catch (Exception e) {
      // Errors are logged and swallowed, and the drawable set before the error stays in place.
      Timber.e(e);
    }
    return false;
  }
}
