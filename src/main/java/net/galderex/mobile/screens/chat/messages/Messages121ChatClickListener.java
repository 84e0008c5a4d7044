package net.galderex.mobile.screens.chat.messages;

import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;
import net.galderex.mobile.screens.chat.messages.cell.OwnMessageListener;

/**
 * Opens the link of a tapped preview in an own message.
 */
final class Messages121ChatClickListener implements OwnMessageListener {

    private final Messages121Fragment fragment;

    Messages121ChatClickListener(Messages121Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tap on the cell itself does nothing; only preview links react.
     */
    @Override
    public void onCellClicked(OwnMessageItem item) {
    }

    @Override
    public void openUrl(String url) {
        fragment.openLink(url);
    }
}
