/*
 * Fills a chronicle row holder's view fields from a row view and clears them again on unbind.
 * Every lookup is optional: a missing id leaves the field null instead of throwing, which lets the
 * adapter build the same holder over both its player and header layouts. Plain View fields use
 * findViewById directly because no cast is needed, while typed fields go through
 * findOptionalViewAsType. The holder's flipper field is never touched here, so it keeps whatever
 * the adapter assigns.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class ChronicleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChronicleAdapter$ViewHolder target;

    public ChronicleAdapter$ViewHolder_ViewBinding(ChronicleAdapter$ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Optional only covers a missing id; a view with this id but of another type still throws
        // here.
        viewHolder.ban = Utils.findOptionalViewAsType(view, R.id.checkBox_ban, "field 'ban'", ImageView.class);
        viewHolder.notification = Utils.findOptionalViewAsType(view, R.id.checkBox_notification, "field 'notification'", ImageView.class);
        viewHolder.compare = view.findViewById(R.id.compare);
        viewHolder.battles = Utils.findOptionalViewAsType(view, R.id.battles, "field 'battles'", TextView.class);
        viewHolder.battlesDelta = Utils.findOptionalViewAsType(view, R.id.battles_delta, "field 'battlesDelta'", TextView.class);
        viewHolder.winRate = Utils.findOptionalViewAsType(view, R.id.winrate, "field 'winRate'", TextView.class);
        viewHolder.lastBattle = Utils.findOptionalViewAsType(view, R.id.last_battle, "field 'lastBattle'", TextView.class);
        viewHolder.name = Utils.findOptionalViewAsType(view, R.id.name, "field 'name'", TextView.class);
        viewHolder.clanIcon = Utils.findOptionalViewAsType(view, R.id.clan_icon, "field 'clanIcon'", ImageView.class);
        viewHolder.menu = view.findViewById(R.id.menu_view);
        viewHolder.playerView = view.findViewById(R.id.player_view);
        viewHolder.notificationIndicator = view.findViewById(R.id.notification);
        viewHolder.header = Utils.findOptionalViewAsType(view, R.id.time, "field 'header'", TextView.class);
        viewHolder.divider = view.findViewById(R.id.divider);
    }

    @Override
    public void unbind() {
        // Unbind is single-use: the first call drops the target and nulls every field so the
        // holder no longer references row views; a second call finds target null and throws.
        ChronicleAdapter$ViewHolder chronicleAdapter$ViewHolder = this.target;
        if (chronicleAdapter$ViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            chronicleAdapter$ViewHolder.ban = null;
            chronicleAdapter$ViewHolder.notification = null;
            chronicleAdapter$ViewHolder.compare = null;
            chronicleAdapter$ViewHolder.battles = null;
            chronicleAdapter$ViewHolder.battlesDelta = null;
            chronicleAdapter$ViewHolder.winRate = null;
            chronicleAdapter$ViewHolder.lastBattle = null;
            chronicleAdapter$ViewHolder.name = null;
            chronicleAdapter$ViewHolder.clanIcon = null;
            chronicleAdapter$ViewHolder.menu = null;
            chronicleAdapter$ViewHolder.playerView = null;
            chronicleAdapter$ViewHolder.notificationIndicator = null;
            chronicleAdapter$ViewHolder.header = null;
            chronicleAdapter$ViewHolder.divider = null;
        }
    }
}
