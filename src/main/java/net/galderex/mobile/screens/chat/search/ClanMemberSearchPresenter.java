/*
 * Keeps the full clan member list and shows either all of it or only the members whose user name
 * contains the query, ignoring case.
 */
package net.galderex.mobile.screens.chat.search;

import com.innahema.collections.query.queriables.Queryable;

import java.util.List;

import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

public class ClanMemberSearchPresenter extends RxPresenter<ClanMemberSearchView> {
    private List<MemberWrapper> clanMembers;

    public void setMemberList(List<MemberWrapper> members) {
        clanMembers = members;
        (getView()).showMembers(members);
    }

    /**
     * setMemberList must run first. Example: query " Ab " becomes "ab" and matches userName
     * "Tabby". Each userName must be non-null.
     */
    public void filter(String query) {
        List<MemberWrapper> result = Queryable.from(clanMembers).filter(wrapper -> wrapper.userName.toLowerCase().contains(query.trim().toLowerCase())).toList();
        (getView()).showMembers(result);
    }
}
