/*
 * Fills and clears the eight view fields of the group row holder from a row view. Typed fields use
 * findOptionalViewAsType, which leaves a field null when its id is absent but fails when the view
 * has a different type. menu and notificationIndicator are plain View fields, so findViewById is
 * enough and no cast is checked. Every field is optional, yet GroupChronicleAdapter calls methods
 * on all eight, so each id must be in the row layout.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.galderex.mobile.uicomponents.ChronicleGraphController;

import ru.fennevex.mobile.R;

public class GroupChronicleViewHolder_ViewBinding implements Unbinder {

    private GroupChronicleViewHolder target;

    public GroupChronicleViewHolder_ViewBinding(GroupChronicleViewHolder target, View source) {
        this.target = target;

        target.winrate = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.winrate, "field 'winrate'", TextView.class);
        target.name = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.nickname, "field 'name'", TextView.class);
        target.graphic = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.graphic, "field 'graphic'", ChronicleGraphController.class);
        target.clanIcon = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.clan_icon, "field 'clanIcon'", ImageView.class);
        target.totalBattles = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.total_battles, "field 'totalBattles'", TextView.class);
        target.menu = source.findViewById(R.id.menu);
        target.notificationIndicator = source.findViewById(R.id.notification);
        target.battlesVictoriesLabel = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.battles_victories_title, "field 'battlesVictoriesLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupChronicleViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before nulling the fields makes a second unbind hit the check above and
        // throw IllegalStateException.
        this.target = null;

        target.winrate = null;
        target.name = null;
        target.graphic = null;
        target.clanIcon = null;
        target.totalBattles = null;
        target.menu = null;
        target.notificationIndicator = null;
        target.battlesVictoriesLabel = null;
    }
}
