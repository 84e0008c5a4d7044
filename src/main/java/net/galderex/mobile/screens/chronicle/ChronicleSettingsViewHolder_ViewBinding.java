/*
 * Fills and clears the three view fields of the settings row holder. findOptionalViewAsType leaves
 * a field null when its id is absent rather than failing, so each id must exist in the row layout
 * for the adapter's text and icon calls to work. unbind clears target before nulling the fields,
 * so a second call throws IllegalStateException.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.fennevex.mobile.R;

public class ChronicleSettingsViewHolder_ViewBinding implements Unbinder{

    private ChronicleSettingsViewHolder target;

    public ChronicleSettingsViewHolder_ViewBinding(ChronicleSettingsViewHolder target, View source) {
        this.target = target;

        target.notification = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.notification, "field 'notification'", ImageView.class);
        target.ban = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ban, "field 'ban'", ImageView.class);
        target.nickname = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.name, "field 'nickname'", TextView.class);
    }

    @Override
    public void unbind() {
        ChronicleSettingsViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.notification = null;
        target.ban = null;
        target.nickname = null;
    }
}
