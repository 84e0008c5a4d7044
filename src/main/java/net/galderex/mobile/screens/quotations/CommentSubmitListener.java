/*
 * Handles a click that posts the comment typed into the fragment's edit field. It checks the text,
 * clears the input, hides the keyboard, shows a loading footer at the end of the fragment's list
 * and posts the comment for fragment.content on a background scheduler. The result comes back on
 * the main thread. Success reloads the comments. Failure logs the error, shows a toast and removes
 * the footer again.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import net.galderex.mobile.util.KeyboardUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

final class CommentSubmitListener implements View.OnClickListener {
	final WargagCommentsFragment fragment;

	CommentSubmitListener(WargagCommentsFragment wargagCommentsFragment) {
		super();
		fragment = wargagCommentsFragment;
	}

	@Override
	public final void onClick(View clickView) {
		final Activity activity = fragment.getActivity();
		// Nothing is sent once the fragment is detached.
		if (activity == null) {
			return;
		}
		final CharSequence message = fragment.commentEditText.getText();
		// Null or empty text only shows a short toast, and the input is left as it was.
		if (TextUtils.isEmpty(message)) {
			Toast.makeText(activity, R.string.vehicle_to_summary_button, Toast.LENGTH_SHORT).show();
			return;
		}
		fragment.commentEditText.setText("");
		fragment.commentEditText.clearFocus();
		KeyboardUtils.hideKeyboard(activity);
		fragment.footerLayout.showLoading();
		// The footer is added with no data and cannot be selected.
		fragment.listView.addFooterView(fragment.footerLayout, null, false);
		fragment.scrollToLastComment();
		fragment.addSubscription(ApiBuilder
				.fromContext(activity)
				.postRequest()
				.accessToken(fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken)
				.logger(new ApiExceptionLogger())
				.asWargag()
				.addComment(fragment.content.contentId, message.toString())
				.getData()
				.subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onCommentPosted, err -> onCommentError(activity, err)));
	}

	private void onCommentPosted(Object response) {
		fragment.loadComments(true);
	}

	private void onCommentError(Activity activity, Throwable err) {
		Timber.e(err);
		Toast.makeText(activity, R.string.wargag_adding_comment_failed_title, Toast.LENGTH_SHORT).show();
		fragment.listView.removeFooterView(fragment.footerLayout);
	}
}
