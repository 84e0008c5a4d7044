/*
 * Shows a status row in the chat list from a StatusItem's integer state: a loader, one of three
 * messages, or nothing at all.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellLayout;
import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.screens.chat.chats.model.StatusItem;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_chat_info_item)
public class InfoItemCell extends BaseCellViewHolder<StatusItem, CellHolder<StatusItem>> {

    @BindView(R.id.message_info)
    TextView messageInfo;

    @BindView(R.id.loading)
    LoadingLayout loader;

    public InfoItemCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        // State 0 shows only the loader; 1, 2 and 3 show the connection-required, no-matches and
        // global-empty texts with the loader hidden; 4 hides both. Any other value changes
        // nothing, so the views keep their earlier visibility and text.
        switch (getItem().state) {
            case 0:
                // The message is hidden, not cleared, so its old text stays set but unseen.
                messageInfo.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                loader.showLoading();
                break;
            case 1:
                messageInfo.setVisibility(View.VISIBLE);
                messageInfo.setText(R.string.chat_search_connection_required);
                loader.setVisibility(View.GONE);
                break;
            case 2:
                messageInfo.setVisibility(View.VISIBLE);
                messageInfo.setText(R.string.no_matches_found);
                loader.setVisibility(View.GONE);
                break;
            case 3:
                messageInfo.setVisibility(View.VISIBLE);
                messageInfo.setText(R.string.chat_global_empty_state);
                loader.setVisibility(View.GONE);
                break;
            case 4:
                messageInfo.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                break;
        }
    }
}
