/*
 * Connects ArticleCell's view fields to the views in its row layout and later clears them. The
 * constructor looks up every view by id once. Unbind then nulls those fields and forgets the
 * target, so it may run only once.
 */
package net.galderex.mobile.screens.news.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class ArticleCell_ViewBinding implements Unbinder {
    private ArticleCell target;

    public ArticleCell_ViewBinding(ArticleCell target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout, and the quoted field name goes
        // into that error message.
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.thumbnailCover = Utils.findRequiredView(source, R.id.thumbnail_cover, "field 'thumbnailCover'");
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.notificationMarker = Utils.findRequiredView(source, R.id.category_notification_marker, "field 'notificationMarker'");
        target.markerImportant = Utils.findRequiredView(source, R.id.marker_important_news, "field 'markerImportant'");
    }

    @Override
    public void unbind() {
        ArticleCell target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding keeps no reference to the cell
        // afterwards.
        this.target = null;

        target.thumbnail = null;
        target.thumbnailCover = null;
        target.date = null;
        target.title = null;
        target.description = null;
        target.category = null;
        target.notificationMarker = null;
        target.markerImportant = null;
    }
}
