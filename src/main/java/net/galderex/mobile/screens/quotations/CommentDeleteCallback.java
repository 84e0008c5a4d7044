/*
 * Deletes a comment after the user confirms. It posts a delete request with the account's access
 * token on a background scheduler. On the main thread it then removes the matching comment from
 * the fragment's adapter and refreshes the list, or logs the error and shows a toast. The
 * subscription is added to the fragment's subscriptions.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;
import android.widget.Toast;

import net.galderex.mobile.util.DialogCallback;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

final class CommentDeleteCallback implements DialogCallback {
  final CommentActionListener outer;
  final Activity activity;
  final long commentId;

  CommentDeleteCallback(CommentActionListener outer, Activity activity, long commentId) {
    this.outer = outer;
    this.activity = activity;
    this.commentId = commentId;
  }

  @Override
  public void onConfirm() {
    // The access token is read from the presenter's account when the user confirms, not when the
    // dialog was built.
    outer.fragment.addSubscription(ApiBuilder.fromContext(activity).postRequest()
        .accessToken(outer.fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken)
        .logger(new ApiExceptionLogger())
        .asWargag()
        .deleteComment(commentId).getData()
        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(it -> removeComment(commentId, it),
            error -> showDeleteError(activity, error)));
  }

  private void removeComment(long commentId, Object value) {
    // Only the first comment with a matching id is removed. When none matches, the list is still
    // redrawn and the title visibility checked again.
    CommentData removed = null;
    for (CommentData comment : outer.fragment.adapter.items) {
      if (comment.commentId == commentId) {
        removed = comment;
        break;
      }
    }
    if (removed != null) {
      outer.fragment.adapter.items.remove(removed);
    }
    outer.fragment.adapter.notifyDataSetChanged();
    // Title visibility is worked out again after the item list has changed.
    outer.fragment.updateTitleVisibility();
  }

  private static void showDeleteError(Activity activity, Throwable error) {
    Timber.e(error);
    Toast.makeText(activity, R.string.quote_delete_failed_msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Cancelling sends no request and leaves the list as it is.
   */
  @Override
  public void onCancel() {

  }
}
