/*
 * Connects the fragment's fields to views in the inflated layout, wires the search button, and
 * later undoes both. The constructor looks up each required view by id and assigns it to the
 * fragment; each string names the field or method for the lookup's failure message. The
 * search_member view gets a SearchButtonClickListener. unbind nulls those fields, detaches the
 * click listener and clears target, so a second call throws IllegalStateException.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class ChatClanProfileFragment_ViewBinding implements Unbinder {
    private ChatClanProfileFragment target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View searchMember;

    public ChatClanProfileFragment_ViewBinding(ChatClanProfileFragment target, View source) {
        this.target = target;

        target.clanProfileItems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clan_profile_items, "field 'clanProfileItems'", RecyclerView.class);
        target.header = butterknife.internal.Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.memberCountView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clan_member_count, "field 'memberCountView'", TextView.class);
        target.loading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.search_member, "method 'onSearchClick'");
        searchMember = view;
        view.setOnClickListener(new SearchButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
        ChatClanProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clanProfileItems = null;
        target.header = null;
        target.memberCountView = null;
        target.loading = null;

        searchMember.setOnClickListener(null);
        searchMember = null;
    }
}
