/*
 * Shows a player row from a ContactItem: the nickname as title and an add-to-friends button that
 * calls back through the cell's PlayerItemListener. Blocked players get the button made invisible,
 * so it still takes up its space.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellLayout;

import net.galderex.mobile.screens.chat.chats.model.ContactItem;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.uicomponents.StatusTextView;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_chat_global_item)
public class PlayersItemCell extends BaseCellViewHolder<ContactItem, PlayerItemListener> {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.last_message)
    TextView message;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.status)
    StatusTextView status;

    @BindView(R.id.add_to_friends)
    TextView addToFriends;

    public PlayersItemCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        title.setText(getItem().nickname);
        if (getItem().blocked) {
            addToFriends.setVisibility(View.INVISIBLE);
        } else {
            addToFriends.setVisibility(View.VISIBLE);
            // The lambda calls getItem() at click time, so it reports whatever item the row holds
            // when clicked.
            addToFriends.setOnClickListener(view -> getListener().onAddToFriendsClicked(getItem()));
        }
        // The enabled state follows the item's selected flag, for blocked and unblocked items
        // alike.
        addToFriends.setEnabled(getItem().selected);
    }
}
