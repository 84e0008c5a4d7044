package net.galderex.mobile.screens.chat.messages;

import net.galderex.mobile.screens.chat.messages.model.ForeignMessageItem;
import net.galderex.mobile.screens.chat.messages.cell.ForeignMessageListener;

/**
 * Opens the link of a tapped preview in a message from the other user.
 */
final class Messages121TextListener implements ForeignMessageListener {

    private final Messages121Fragment fragment;

    Messages121TextListener(Messages121Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tap on the cell itself does nothing; only preview links react.
     */
    @Override
    public void onCellClicked(ForeignMessageItem item) {
    }

    @Override
    public void openUrl(String url) {
        fragment.openLink(url);
    }
}
