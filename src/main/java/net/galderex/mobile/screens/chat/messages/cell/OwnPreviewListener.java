package net.galderex.mobile.screens.chat.messages.cell;

import android.text.TextUtils;
import android.view.View;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import net.galderex.mobile.chat.db.contract.WTALinkPreview;

/**
 * Handles the result of a Glide image load for an own message's link preview. On failure it hides
 * the cell's preview views; on success it fills them from the preview. It writes to the cell's
 * view fields directly, so those fields must still be bound when Glide calls back.
 */
final class OwnPreviewListener implements RequestListener<Drawable> {
    final OwnMessageItemCell cell;
    final WTALinkPreview preview;

    OwnPreviewListener(final OwnMessageItemCell cell, final WTALinkPreview preview) {
        this.cell = cell;
        this.preview = preview;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        cell.previewImage.setVisibility(View.GONE);
        cell.description.setVisibility(View.GONE);
        cell.canonical.setVisibility(View.GONE);
        // Returning false does not mark the failure as handled, so Glide's own failure handling
        // still runs.
        return false;
    }

    @Override
    public final boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        cell.previewImage.setVisibility(View.VISIBLE);
        // A null or empty title hides only the description; the image and canonical URL stay
        // visible.
        if(TextUtils.isEmpty(preview.getTitle())) {
            cell.description.setVisibility(View.GONE);
        } else {
            cell.description.setVisibility(View.VISIBLE);
            cell.description.setText(preview.getTitle());
        }
        cell.canonical.setVisibility(View.VISIBLE);
        cell.canonical.setText(preview.getCanonicalUrl());
        // Returning false lets Glide set the drawable on previewImage itself.
        return false;
    }
}
