/*
 * Error handler for the account lookup: on failure, the tapped link opens in an external app
 * chooser, but only while the fragment is attached to an activity.
 */
package net.galderex.mobile.screens.news.pager.item;

import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

import ru.fennevex.mobile.R;

final class OpenUrlCallback implements Action1<Throwable> {
    final ArticleFragment fragment;
    final String url;

    OpenUrlCallback(ArticleFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public final void call(Throwable error) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), fragment.getString(R.string.open_title)));
        }
    }
}
