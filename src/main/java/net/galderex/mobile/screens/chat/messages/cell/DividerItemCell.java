/*
 * Shows a DividerItem in the chat messages list by putting its message text into a single
 * TextView. DividerItemCell_ViewBinding fills the dividerText field from the cell layout.
 */
package net.galderex.mobile.screens.chat.messages.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import net.galderex.mobile.screens.chat.messages.model.DividerItem;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

/**
 * Adapter that provide {@link DividerItem} data in views for chat messages list.
 */
@io.meldavo.celladapter.CellLayout(R.layout.cell_chat_new_messages_divider_item)
public class DividerItemCell extends BaseCellViewHolder<DividerItem, io.meldavo.celladapter.CellHolder<DividerItem>> {

    @BindView(R.id.divider_text)
    TextView dividerText;

    public DividerItemCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        // Only the item's message field reaches the view; bindView changes no visibility or other
        // state on the row.
        dividerText.setText(getItem().message);
    }
}
