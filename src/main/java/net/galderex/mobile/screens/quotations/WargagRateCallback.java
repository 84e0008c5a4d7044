/*
 * Handles a rating action on a content row. When the fragment is authorized, it posts the rating
 * with the account's access token on a background scheduler. On the main thread it then writes the
 * returned rating and vote permission into the content adapter and refreshes it, while errors are
 * logged and toasted. When the fragment is not authorized, it shows a login dialog whose confirm
 * button leads to WargagLoginRedirectListener.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;
import android.widget.Toast;

import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.wargag.WargagContentItem;
import wgn.api.wotobject.wargag.WargagRate;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

final class WargagRateCallback implements WargagRateListener {
  final WargagFragment fragment;

  WargagRateCallback(WargagFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void rateContent(long id, WargagRate rate) {
    // Without an activity, no request is sent and no dialog is shown.
    Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    if (fragment.authorized) {
      // The request is added to the fragment's subscriptions.
      fragment.addSubscription(ApiBuilder.fromContext(activity).postRequest()
          .accessToken(fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken)
          .logger(new ApiExceptionLogger())
          .asWargag()
          .rateWargagContent(id, rate).getData()
          .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onRatingLoaded,
              error -> showRateError(activity, error)));
    } else {
      DialogUtils.showCustomButtonsDialog(activity,
          activity.getString(R.string.no_login_lead),
          activity.getString(R.string.quote_no_auth_msg),
          activity.getString(R.string.menu_login),
          activity.getString(R.string.cancel_button),
          new WargagLoginRedirectListener(this)
      ).show();
    }
  }

  private void onRatingLoaded(Object value) {
    // The response is cast to WargagContentItem, and its content id picks the row to update.
    WargagContentItem item = (WargagContentItem)value;
    fragment.contentAdapter.updateRating(item.getContentId(), item.getRating(),
        item.getAllowedToVote());
    fragment.contentAdapter.notifyDataSetChanged();
  }

  private static void showRateError(Activity activity, Throwable error) {
    Timber.e(error);

    // An access-denied API error gets its own message; every other error shares a second one.
    if (APIError.from(error) == APIError.ACCESS_DENIED) {
      Toast.makeText(activity, R.string.quote_rated_msg, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, R.string.quote_rated_title, Toast.LENGTH_SHORT).show();
    }
  }
}
