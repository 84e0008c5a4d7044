/*
 * Removes one account from the saved favorites of the fragment's list type when clicked. The
 * favorites set and blacklist are reloaded from storage, and the reduced set is saved.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Set;

import net.galderex.mobile.util.account.AccountIdUtils;

final class RemoveFavoriteListener
  implements View.OnClickListener
{
  final ChronicleFragment fragment;
  final Context context;
  final long accountId;
  final PopupWindow popup;

  RemoveFavoriteListener(ChronicleFragment fragment, Context context, long accountId, PopupWindow popup)
  {
    this.fragment = fragment;
    this.context = context;
    this.accountId = accountId;
    this.popup = popup;
  }

  @Override
  public final void onClick(View view)
  {
    Set<Long> accountIds = AccountIdUtils.loadFavoriteIds(context, this.fragment.accountListType);
    // If the id is not a favorite, nothing is saved and the popup stays open, but the empty state
    // is still refreshed.
    if (accountIds.contains(accountId))
    {
      accountIds.remove(accountId);
      AccountIdUtils.saveFavoriteIds(context, new ArrayList(accountIds), this.fragment.accountListType);
      // Reapplies the reduced favorites together with the current blacklist, so the list drops the
      // account.
      this.fragment.applyAccountIds(accountIds, AccountIdUtils.loadBlacklistIds(context, this.fragment.accountListType));
      this.popup.dismiss();
    }
    this.fragment.updateEmptyState();
  }
}
