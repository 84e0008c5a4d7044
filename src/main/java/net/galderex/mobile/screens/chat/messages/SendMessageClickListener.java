package net.galderex.mobile.screens.chat.messages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click binding of the send button: forwards to Messages121Fragment.onSendMessageClick.
 */
final class SendMessageClickListener extends DebouncingOnClickListener {

    final Messages121Fragment_ViewBinding binding;
    final Messages121Fragment target;

    SendMessageClickListener(Messages121Fragment_ViewBinding binding, Messages121Fragment target) {
        this.binding = binding;
        this.target = target;
    }

    /**
     * The debouncing base class calls this from onClick, so a quick double tap sends the message
     * only once.
     */
    @Override
    public void doClick(View view) {
        target.onSendMessageClick();
    }
}
