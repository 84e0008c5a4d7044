package net.galderex.mobile.screens.chat.messages.model;

import ru.fennevex.mobile.R;

/**
 * The "new messages" divider between read and unread messages; all dividers are equal.
 */
public final class DividerItem {

    public int message = R.string.chat_new_messages;

    @Override
    public boolean equals(Object o) {
        return o instanceof DividerItem;
    }

    /**
     * A constant hash keeps hashCode consistent with equals, since every divider equals every
     * other.
     */
    @Override
    public int hashCode() {
        return DividerItem.class.hashCode();
    }
}
