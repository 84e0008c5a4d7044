/*
 * Does the view lookups for the clan ratings row holder. The constructor finds each id in the
 * source view, casts it to the field's type and assigns it. It fails with the given field
 * description when an id is missing or has the wrong type. unbind releases the holder by setting
 * every view field back to null, and it may be called only once per binding.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class SimpleClansRatingsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SimpleClansRatingsAdapter$ViewHolder target;

    public SimpleClansRatingsAdapter$ViewHolder_ViewBinding(SimpleClansRatingsAdapter$ViewHolder target, View source) {
        this.target = target;

        target.clanIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'clanIcon'", ImageView.class);
        target.clanInfo = Utils.findRequiredViewAsType(source, R.id.clan_info, "field 'clanInfo'", TextView.class);
        // This field is declared as a plain View, so it is looked up without a type cast.
        target.additionalClanInfo = Utils.findRequiredView(source, R.id.mAdditionalClanInfo, "field 'additionalClanInfo'");
        target.membersCountTextView = Utils.findRequiredViewAsType(source, R.id.members_count, "field 'membersCountTextView'", TextView.class);
        target.provincesCountTextView = Utils.findRequiredViewAsType(source, R.id.provinces_count, "field 'provincesCountTextView'", TextView.class);
        target.positionImageView = Utils.findRequiredViewAsType(source, R.id.place_badge, "field 'positionImageView'", ImageView.class);
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleClansRatingsAdapter$ViewHolder target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes any later unbind call fail fast.
        this.target = null;

        target.clanIcon = null;
        target.clanInfo = null;
        target.additionalClanInfo = null;
        target.membersCountTextView = null;
        target.provincesCountTextView = null;
        target.positionImageView = null;
        target.valueTextView = null;
    }
}
