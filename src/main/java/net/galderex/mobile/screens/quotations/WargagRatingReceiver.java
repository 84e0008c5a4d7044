/*
 * Applies rating broadcasts to the content list. A rating change event writes the new rating and
 * vote flag for the given id into the adapter. A before-rate event only redraws the list.
 */
package net.galderex.mobile.screens.quotations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WargagRatingReceiver extends BroadcastReceiver {
  final WargagFragment fragment;

  WargagRatingReceiver(WargagFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Action names are matched ignoring case.
    if (action != null &&
        action.equalsIgnoreCase("EVENT_CHANGE_QUOT_RATING")) {

      // Missing extras fall back to id -1, rating 0 and voting allowed. Ids of 0 or below are
      // ignored in both branches.
      long id = intent.getLongExtra("EVENT_CHANGE_QUOT_RATING_KEY_ID", -1L);
      int rating = intent.getIntExtra("EVENT_CHANGE_QUOT_RATING_KEY_RATING", 0);
      boolean allowedToVote = intent.getBooleanExtra("EVENT_CHANGE_QUOT_RATING_KEY_ALLOWED_TO_VOTE", true);

      if (id > 0) {
        fragment.contentAdapter.updateRating(id, rating, allowedToVote);
        fragment.contentAdapter.notifyDataSetChanged();
      }
    } else if (action != null &&
        action.equalsIgnoreCase("EVENT_RATE_BEFORE")) {
      long id = intent.getLongExtra("EVENT_CHANGE_QUOT_RATING_KEY_ID", -1L);
      if (id > 0) {
        fragment.contentAdapter.notifyDataSetChanged();
      }
    }
  }
}
