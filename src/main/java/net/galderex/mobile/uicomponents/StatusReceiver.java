/*
 * Broadcast receiver tied to one StatusTextView. It reads a parcelable list from the intent extras
 * and passes it to updateStatus only when the intent's user id equals the view's non-null userId.
 */
package net.galderex.mobile.uicomponents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class StatusReceiver extends BroadcastReceiver {

  final StatusTextView statusView;

  StatusReceiver(StatusTextView statusView) {
    this.statusView = statusView;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    ArrayList key =
        intent.getExtras().getParcelableArrayList("RESOURCE_KEY");
    if (statusView.userId != null
        && statusView.userId.equals(intent.getExtras()
            .getString("USER_ID_KEY"))) {
      statusView.updateStatus(key);
    }
  }
}
