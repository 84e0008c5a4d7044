package net.galderex.mobile.screens.chat.messages.cell;

import net.galderex.mobile.screens.chat.messages.model.ForeignMessageItem;

/**
 * Callback a ForeignMessageItemCell uses to ask its host to open a preview URL.
 */
public interface ForeignMessageListener extends io.meldavo.celladapter.CellHolder<ForeignMessageItem> {
    void openUrl(String url);
}
