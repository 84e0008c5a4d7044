/*
 * Shows an in-app share chooser. It asks the package manager for activities that accept a
 * plain-text ACTION_SEND, then shows either a notice that no app can share or a list dialog backed
 * by ShareTargetAdapter, which carries the content through to the click handler.
 */
package net.galderex.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;

import net.galderex.mobile.region.Region;

import java.util.List;

import ru.fennevex.mobile.R;

public final class ShareDialogs {
    public static void showShareDialog(final Activity activity, final ShareContent content) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
        final Dialog dialog;
        // With no matching activity, the user gets a confirm dialog whose callbacks do nothing.
        if (resolveInfo.size() == 0) {
            dialog = DialogUtils.showConfirmDialog(activity, null, activity.getString(R.string.sharing_title),
                    activity.getString(R.string.no_app_to_perform_action), false, new NoOpDialogCallback());
        } else {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            final ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter(activity,
                    resolveInfo.toArray(new ResolveInfo[resolveInfo.size()]), inflater, activity, content);
            dialog = DialogUtils.showAdapterDialog(activity, null, activity.getString(R.string.sharing_title),
                    shareTargetAdapter, false, null);
        }
        dialog.show();
    }

    /**
     * Appends the account ID and a trailing slash to the region's accounts URL; for example, ID 42
     * gives the accounts URL followed by "42/".
     */
    public static ShareContent buildShareLink(final Region region, final long accountId) {
        return new ShareContent(region.getAccountsUrl() + accountId + "/");
    }
}
