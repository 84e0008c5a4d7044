/*
 * Serializable result carried in the ACTION_DATA_DID_LOADED broadcast from ClanInfoListener to
 * ClanBattlesWidgetProvider. loadSuccess is set only when the clan was found, and the two counts
 * decide which battles title the provider shows.
 */
package net.galderex.mobile.widget.clan;

import java.io.Serializable;

public final class ClanBattlesWidgetObject implements Serializable {

    boolean loadSuccess;

    int eventBattlesCount;
    int globalBattlesCount;

    String clanUrl;
    String clanColor;
    String clanAbbreviation;
    String clanName;

    @Override public final String toString() {
        return "ClanBattlesWidgetObject{" +
                "mIsSuccessLoading=" + loadSuccess +
                ", mEventBattlesCount=" + eventBattlesCount +
                ", mGlobalBattlesCount=" + globalBattlesCount +
                ", mClanUrl='" + clanUrl + '\'' +
                ", mClanColor='" + clanColor + '\'' +
                ", mClanAbbreviation='" + clanAbbreviation + '\'' +
                '}';
    }

}
