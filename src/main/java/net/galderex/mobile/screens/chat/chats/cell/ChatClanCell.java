/*
 * Fills one list row for a clan conversation from a ConversationItem: a colored title built from
 * three of its text fields, an icon loaded from its title field, and the last message with its
 * relative date. bindView runs each time the row is shown, and views may be recycled from another
 * row, so the message color is reset before any unread check. The unread badge always gets zero.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellLayout;
import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.screens.chat.chats.model.ConversationItem;
import net.galderex.mobile.uicomponents.BadgeTextView;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_chat_clan_conversation_item)
public class ChatClanCell extends BaseCellViewHolder<ConversationItem, CellHolder<ConversationItem>> {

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

    public ChatClanCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        Context context = title.getContext();
        String prefix = getItem().creatorName;
        String name = getItem().preview;
        final int titleColor = title.getResources().getColor(R.color.chat_list_item_title);
        // formatTaggedName gets creatorName and preview; the cast below needs it to return a
        // SpannableStringBuilder, or binding throws ClassCastException.
        CharSequence mentionsColor = FormatUtils.formatTaggedName(context, prefix, name);
        SpannableStringBuilder builder = new SpannableStringBuilder(getItem().description);
        // The span runs from 0 to the builder's length, so the whole description takes the title
        // color.
        builder.setSpan(new ForegroundColorSpan(title.getResources().getColor(R.color.chat_list_item_title)),
                0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append changes and returns the same builder, giving tagged name, a space, then the
        // colored description as one styled text.
        title.setText(((SpannableStringBuilder) mentionsColor).append(" ").append(builder));
        newsCount.setCount(getUnreadCount());
        // Set to the read color first so a recycled row never keeps an unread color from an
        // earlier item.
        message.setTextColor(message.getResources().getColor(R.color.chat_list_item_last_message_read));

        // A null or empty title loads the no-clan drawable directly; otherwise that drawable is
        // passed along with the URL.
        if (!TextUtils.isEmpty(getItem().title)) {
            ImageLoader.load(getItem().title, icon, R.drawable.ic_clanwars_noclan_image);
        } else {
            ImageLoader.load(R.drawable.ic_clanwars_noclan_image, icon);
        }

        WTAConversation conversation = getItem().conversation;
        if (conversation != null) {
            if (conversation.getLastMessage() != null) {
                if (getItem().conversation.getLastMessage().isUnread()) {
                    message.setTextColor(message.getResources().getColor(R.color.chat_list_item_last_message_unread));
                }
                message.setText(conversation.getLastMessage().getMessageBody());
                date.setText(DateUtils2.formatRelativeDate(conversation.getLastMessage().getDate()));
            } else {
                message.setText(null);
                date.setText(null);
            }
        }
    }

    // Clan conversations show no unread badge.
    private int getUnreadCount() {
        getItem();
        return 0;
    }
}
