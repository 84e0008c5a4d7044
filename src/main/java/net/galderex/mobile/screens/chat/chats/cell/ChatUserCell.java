/*
 * Fills one list row for a user from a UserWrapper. Title and icon depend on whether the user has
 * a clan, and a status view shows only for friendship status 3. The message line depends on the
 * friendship status: 1 shows an incoming request, 2 an outgoing one, and any other value the
 * conversation's last message. getUnreadCount combines a pending incoming request with the
 * conversation's own unread count for the badge.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellLayout;
import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.screens.chat.chats.model.UserWrapper;
import net.galderex.mobile.uicomponents.BadgeTextView;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.uicomponents.StatusTextView;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_chat_user_conversation_item)
public class ChatUserCell extends BaseCellViewHolder<UserWrapper, CellHolder<UserWrapper>> {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.last_message)
    TextView message;
    @BindView(R.id.last_message_date)
    TextView date;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.news_count)
    BadgeTextView newsCount;
    @BindView(R.id.status)
    StatusTextView status;

    public ChatUserCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        if (getItem().clan != null) {
            // With a clan, the emblem URL is loaded with ic_no_clan passed as its drawable, and
            // the title is built from nickname, clan color, abbreviation and the title color.
            ImageLoader.load(getItem().clan.getEmblemUrl(), icon, R.drawable.ic_no_clan);
            title.setText(FormatUtils.formatClanWithSuffix(title.getContext(), getItem().user.getNickname(),
                    getItem().clan.getColor(), getItem().clan.getAbbreviation(),
                    title.getResources().getColor(R.color.chat_list_item_title)));
        } else {
            ImageLoader.load(R.drawable.ic_wot, icon);
            title.setText(getItem().user.getNickname());
        }
        // Only status 3 gets the status view, set up with the user id and updated from the
        // wrapper's resources; other statuses pass null to setup and hide the view.
        if (getItem().user.getFriendshipStatus() == 3) {
            status.setVisibility(View.VISIBLE);
            status.setup(getItem().user.getUserId());
            status.updateStatus(getItem().resources);
        } else {
            status.setup(null);
            status.setVisibility(View.GONE);
        }
        // The else branch clears the end drawable so a recycled row does not keep it.
        if (getItem().favorite) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_banned_user, 0);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        newsCount.setCount(getUnreadCount());
        // Starts from the read color; only the default branch can switch it to unread.
        message.setTextColor(message.getResources().getColor(R.color.chat_list_item_last_message_read));
        switch (getItem().user.getFriendshipStatus()) {
            case 1:
                // Status 1 shows the nickname, a space, then the incoming-request string, and
                // clears the date.
                message.setText(getItem().user.getNickname() + " "
                        + message.getResources().getString(R.string.chat_incoming_friend_request));
                date.setText(null);
                break;
            case 2:
                message.setText(R.string.chat_outgoing_request_message);
                date.setText(null);
                break;
            default:
                WTAConversation conversation = getItem().conversation;
                if (conversation != null) {
                    if (conversation.getLastMessage() != null) {
                        message.setTextColor(getItem().conversation.getLastMessage().isUnread()
                                ? message.getResources().getColor(R.color.chat_list_item_last_message_unread)
                                : message.getResources().getColor(R.color.chat_list_item_last_message_read));
                        message.setText(conversation.getLastMessage().getMessageBody());
                        date.setText(DateUtils2.formatRelativeDate(conversation.getLastMessage().getDate()));
                    } else {
                        message.setText(null);
                        date.setText(null);
                    }
                }
                break;
        }
    }

    private int getUnreadCount() {
        int unreadCount = 0;
        // An incoming friend request counts as one unread item. Example: status 1 with a
        // conversation reporting 2 unread gives a badge of 3; status 2 with no conversation gives
        // 0.
        if (getItem().user.getFriendshipStatus() == 1) {
            unreadCount++;
        }
        if (getItem().conversation != null) {
            unreadCount += getItem().conversation.getUnreadCount();
        }
        return unreadCount;
    }
}
