/*
 * Handles taps in the comments list. Tapping a comment opens a delete confirmation dialog, and
 * confirming hands the work to CommentDeleteCallback. Tapping a user opens that user's profile
 * screen, with the user id and score passed as its arguments.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.util.DialogUtils;

import ru.fennevex.mobile.R;

final class CommentActionListener implements QuotationListener {
  final WargagCommentsFragment fragment;

  CommentActionListener(WargagCommentsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(long commentId) {
    // getActivity returns null once the fragment is detached, and then no dialog is shown.
    Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    DialogUtils.showConfirmDialog(activity,
        null,
        activity.getString(R.string.delete_comment_title),
        activity.getString(R.string.delete_comment_msg),
        new CommentDeleteCallback(this, activity, commentId)).show();
  }

  @Override
  public void onItemUpdate(long userId, String score) {
    fragment.getRouter().startSecondActivity(
        Screen.ACTION_PROFILE,
        ProfileFragment.createArguments(userId, score));
  }
}
