/*
 * On each click, opens the fixed Viber chat web link through an app chooser started from the given
 * ViberFragment.
 */
package net.galderex.mobile.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ViberLinkClickListener implements View.OnClickListener {
    final ViberFragment fragment;

    ViberLinkClickListener(ViberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse("http://chats.viber.com/wot");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null chooser title leaves the title to the system.
        fragment.startActivity(Intent.createChooser(intent, null));
    }
}
