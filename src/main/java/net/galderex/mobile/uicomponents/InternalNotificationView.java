/*
 * Shows an in-app chat notification with a title, message and optional clan emblem, placed below
 * the status bar. bind fills the views and wires the callbacks, a click on the holder forwards the
 * item to the click listener, and onDismiss tells the close listener.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.galderex.mobile.chat.notification.internal.ChatItem;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

public class InternalNotificationView extends BaseNotificationView implements NotificationCallback {

    @BindView(R.id.in_app_holder)
    View holder;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.icon)
    ImageView icon;

    private CloseListener listener;

    public InternalNotificationView(Context context) {
        super(context, null);
        // Inflates the layout into this view and then binds the fields; the binding must come
        // after inflation so the views exist.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_notification_internal, this, true);
        ButterKnife.bind(this);
        this.setClickable(true);
        // Registers this view with the inherited adapter as a callback.
        adapter.add(this);

        View dummyBottom = findViewById(R.id.in_app_notif_dummy_bottom);

        // Top padding equal to the status bar height keeps the content clear of the status bar.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.status_bar_height), 0, 0);
        layoutSide(Side.Left, dummyBottom);
        layoutSide(Side.Right, dummyBottom);
    }

    /**
     * Replaces the stored close listener on each call. Clan items get an emblem and a
     * clan-formatted title, while other items have their icon cleared so a reused view shows no
     * old emblem.
     */
    public final void bind(final ChatItem item, final ChatItemClickListener clickListener, CloseListener listener) {
        title.setText(item.title);
        message.setText(item.text);

        holder.setOnClickListener(v -> handleClick(clickListener, item, v));

        this.listener = listener;

        if (item.clan != null) {
            ImageLoader.load(item.clan.getEmblemUrl(), icon);
            title.setText(FormatUtils.formatClanWithSuffix(title.getContext(), item.title, item.clan.getColor(),
                    item.clan.getAbbreviation(), title.getResources().getColor(R.color.default_color_18)));
        } else {
            icon.setImageDrawable(null);
        }
    }

    /**
     * A null click listener makes the click do nothing.
     */
    private static void handleClick(ChatItemClickListener listener, ChatItem item, View v) {
        if (listener != null) {
            listener.onClick(item);
        }
    }

    /**
     * Called when the notification is dismissed; it does nothing when no close listener was bound.
     */
    @Override
    public final void onDismiss() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
