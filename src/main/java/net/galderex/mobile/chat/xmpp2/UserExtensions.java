/*
 * Plain holder of a user's id, nickname, clan id, clan tag and bans, all public and null until
 * set. toString prints them under the Wgexts label, with the ban list formatted through the list's
 * own toString.
 */
package net.galderex.mobile.chat.xmpp2;

import java.util.List;

public final class UserExtensions {
    public String userId;
    public String nickname;
    public String clanId;
    public String clanTag;
    public List<Ban> bans;

    @Override
    public final String toString() {
        return  "Wgexts{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", clanId='" + clanId + '\'' +
                ", clanTag='" + clanTag + '\'' +
                ", bans=" + bans +
                '}';
    }
}
