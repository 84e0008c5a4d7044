package net.galderex.mobile.screens.chat.messages.cell;

import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;

/**
 * Callback an OwnMessageItemCell uses to ask its host to open a preview URL.
 */
public interface OwnMessageListener extends io.meldavo.celladapter.CellHolder<OwnMessageItem> {
    void openUrl(String url);
}
