/*
 * Shows one clan profile entity in a cell-adapter row and sends taps to the listener. bindView
 * loads the entity into the statistic view and the checkbox. The notification handler changes the
 * entity's flag before calling the listener, so a later rebind shows the same state.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.uicomponents.StatisticViewGroup;

import ru.fennevex.mobile.R;

@io.meldavo.celladapter.CellLayout(R.layout.cell_chat_clan_profile)
public class ChatClanProfileCell extends BaseCellViewHolder<ChatClanProfileEntity, ChatClanProfileListener> {
    @BindView(R.id.statistic) StatisticViewGroup statisticView;
    @BindView(R.id.receive_notifications_checkbox) CheckBox receiveNotifications;

    public ChatClanProfileCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        statisticView.setup(getItem());
        receiveNotifications.setChecked(getItem().notificationsEnabled);
    }

    @OnClick void onReceiveNotificationClick() {
        // The new value is the checkbox's current state negated, and the entity and checkbox are
        // both set to it. For example, a checked box sets the flag to false and leaves the box
        // unchecked.
        getItem().notificationsEnabled = !receiveNotifications.isChecked();
        receiveNotifications.setChecked(getItem().notificationsEnabled);
        getListener().onNotificationChanged(getItem().notificationsEnabled);
    }

    @OnClick void onFullProfileClicked() {
        getListener().onFullProfileClicked();
    }
}
