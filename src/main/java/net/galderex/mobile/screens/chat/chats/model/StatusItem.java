package net.galderex.mobile.screens.chat.chats.model;

/**
 * Custom model class that is used for displaying status.
 */
public class StatusItem {
    // 0 - loading, 1 - no network, 2 - nothing found, 3 - query too short, 4 - normal
    public int state;

    /**
     * Defaults to state 4, the normal state.
     */
    public StatusItem() {
        this(4);
    }

    public StatusItem(int state) {
        this.state = state;
    }
}
