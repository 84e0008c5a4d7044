/*
 * Binds the clan member search fragment's member list and empty-state text from its inflated
 * layout, and clears them again on unbind. Each lookup is required, so a missing id or a view of
 * the wrong type throws at bind time rather than leaving a null field.
 */
package net.galderex.mobile.screens.chat.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class ClanMemberSearchFragment_ViewBinding implements Unbinder {
    private ClanMemberSearchFragment target;

    public ClanMemberSearchFragment_ViewBinding(ClanMemberSearchFragment clanMemberSearchFragment, View view) {
        this.target = clanMemberSearchFragment;
        clanMemberSearchFragment.clanMemberList = Utils.findRequiredViewAsType(view, R.id.clan_member_list, "field 'clanMemberList'", RecyclerView.class);
        clanMemberSearchFragment.emptyState = Utils.findRequiredViewAsType(view, R.id.empty_text, "field 'emptyState'", TextView.class);
    }

    @Override
    public void unbind() {
        // Unbind can run only once: the first call drops the target and nulls both fields so the
        // fragment releases these views; a second call finds target null and throws.
        ClanMemberSearchFragment clanMemberSearchFragment = this.target;
        if (clanMemberSearchFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clanMemberSearchFragment.clanMemberList = null;
        clanMemberSearchFragment.emptyState = null;
    }
}
