package net.galderex.mobile.screens.clan;

import net.galderex.mobile.uicomponents.ViewTypeItem;

/**
 * One row of the clan members list: the member's account, role, time in the clan and the optional
 * win statistics text.
 */
final class MemberItem implements ViewTypeItem {
    /**
     * The account id identifies the member; the other fields are only display text.
     */
    final long accountId;
    final String accountName;
    final String role;
    /**
     * The entry date is kept as ready-made text and is not parsed here.
     */
    final String entryDate;
    final CharSequence stat;

    MemberItem(long accountId, String accountName, String role, String entryDate, CharSequence stat) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.role = role;
        this.entryDate = entryDate;
        this.stat = stat;
    }

    /**
     * Member rows use view type 2; types 0 and 1 belong to the role group headers.
     */
    @Override
    public int getViewType() {
        return 2;
    }
}
