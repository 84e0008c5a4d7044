/*
 * Sends the adapter's shared text to the one activity behind the clicked row. The item, context
 * and text are read from the adapter at click time.
 */
package net.galderex.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

final class ShareTargetClickListener implements View.OnClickListener {
    final ShareTargetAdapter adapter;
    final int position;

    ShareTargetClickListener(ShareTargetAdapter shareTargetAdapter, int which) {
        adapter = shareTargetAdapter;
        position = which;
    }

    @Override
    public void onClick(View v) {
        final ResolveInfo info = adapter.getItem(position);
        final Context context = adapter.activity;
        final String text = adapter.content.text;
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Setting the class name makes the intent explicit, so it goes straight to this target
        // without a system chooser.
        shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(shareIntent);
    }
}
