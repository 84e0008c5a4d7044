/*
 * Callbacks a presenter uses to push loading state, profile, achievement, vehicle, clan and chart
 * results to the summary screen. The request listeners in this package call it only after checking
 * that the presenter's view is non-null.
 */
package net.galderex.mobile.screens.profile.summary;

import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.ProfileData;
import wgn.api.wotobject.AccountAchievements;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

interface SummaryView {

    void showLoading();

    void hideLoading();

    void showContent();

    void showLoadingFailed();

    void showEmpty();

    void hideEmpty();

    void showData(Object data);

    void showProfile(ProfileData profileData);
    void showProfileDetails(ProfileData profileData);
    void showError(Throwable throwable);

    void showAchievements(AccountAchievements achievements);

    void showVehicles(List<VehicleStatistics> vehicles);
    void showVehicleHistory(Map<Long, List<VehicleStatistics>> vehicles);

    void showAchievementInfo(Map<String, EncyclopediaAchievement> achievementInfo);
    /**
     * id is the account id the clan was requested for. The clan may be null when the response map
     * has no entry under that id.
     */
    void showClan(Clan clan, long id);
    void showClanMember(ClanMember member);
    void showClanError(Throwable throwable);

    void showChart(Map<Long, Float> data, Clan clan, long id);

    void showChartError(Throwable throwable);

}
