/*
 * Shows each resolved share activity as a row with its application's label and icon. It attaches a
 * click listener that sends the shared text to that row's activity. ShareTargetClickListener reads
 * the activity and content fields kept here.
 */
package net.galderex.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

final class ShareTargetAdapter extends ArrayAdapter<ResolveInfo> {
    final LayoutInflater inflater;
    final Activity activity;
    final ShareContent content;

    ShareTargetAdapter(Context context, ResolveInfo[] resolveInfo, LayoutInflater inflater, Activity activity,
            ShareContent content) {
        // The stock layout and text1 ID passed to the superclass do not shape the rows, because
        // getView inflates list_item_share itself.
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, resolveInfo);
        this.inflater = inflater;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        final View returnView = inflater.inflate(R.layout.list_item_share, parent, false);
        final ResolveInfo resolveInfo = getItem(position);
        final TextView viewHolderTitle = (TextView) returnView.findViewById(R.id.title);
        viewHolderTitle.setText(resolveInfo.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()));
        final ImageView viewHolderIcon = (ImageView) returnView.findViewById(R.id.icon);
        viewHolderIcon.setImageDrawable(resolveInfo.activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        // The listener stores only the position and looks the item up again when clicked.
        returnView.setOnClickListener(new ShareTargetClickListener(this, position));
        return returnView;
    }
}
