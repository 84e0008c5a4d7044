/*
 * Wires a ChatClanProfileCell to its layout. The constructor finds the two field views and
 * attaches debouncing listeners to the notification holder and full-profile views. It keeps those
 * two views so unbind can detach the listeners. unbind undoes each step and may succeed only once.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.StatisticViewGroup;

import ru.fennevex.mobile.R;

public class ChatClanProfileCell_ViewBinding implements Unbinder {
  private ChatClanProfileCell target;

  private View notificationHolderView;

  private View fullProfileView;

  public ChatClanProfileCell_ViewBinding(final ChatClanProfileCell target, View source) {
    this.target = target;

    View view;
    target.statisticView = Utils.findRequiredViewAsType(source, R.id.statistic, "field 'statisticView'", StatisticViewGroup.class);
    target.receiveNotifications = Utils.findRequiredViewAsType(source, R.id.receive_notifications_checkbox, "field 'receiveNotifications'", CheckBox.class);
    // The tap target is the holder view, not the checkbox, so the cell's handler toggles the
    // checkbox itself.
    view = Utils.findRequiredView(source, R.id.notification_holder, "method 'onReceiveNotificationClick'");
    notificationHolderView = view;
    view.setOnClickListener(new ReceiveNotificationClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.full_profile, "method 'onFullProfileClicked'");
    fullProfileView = view;
    view.setOnClickListener(new FullProfileClickListener(this, target));
  }

  @Override
  public void unbind() {
    ChatClanProfileCell target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticView = null;
    target.receiveNotifications = null;

    notificationHolderView.setOnClickListener(null);
    notificationHolderView = null;
    fullProfileView.setOnClickListener(null);
    fullProfileView = null;
  }
}
