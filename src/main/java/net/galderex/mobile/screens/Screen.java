/*
 * Lists each screen the app can show, pairing an action string with the BaseFragment subclass that
 * displays it. Navigator puts a constant's action on an intent to start SecondActivity or
 * MainActivity, while MainActivity.showScreen takes the constant itself. All but two constants use
 * their own name as the action, so Screen.valueOf on a stored name, as in
 * Navigator.startMainActivity, returns the same screen. Several constants share a fragment class
 * and differ only by action.
 */
package net.galderex.mobile.screens;

import net.galderex.mobile.screens.chat.chats.ChatsFragment;
import net.galderex.mobile.screens.chat.messages.Messages121Fragment;
import net.galderex.mobile.screens.chat.messages.MessagesMucFragment;
import net.galderex.mobile.screens.chat.profile.clan.ChatClanProfileFragment;
import net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment;
import net.galderex.mobile.screens.chat.search.ClanMemberSearchFragment;
import net.galderex.mobile.screens.chronicle.ChronicleContainerFragment;
import net.galderex.mobile.screens.chronicle.ChronicleSettingsFragment;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.clan.ProvinceFragment;
import net.galderex.mobile.screens.clansratings.BestClansFragment;
import net.galderex.mobile.screens.clansratings.ClanRatingsFragment;
import net.galderex.mobile.screens.clansratings.ClansRatingsFragment;
import net.galderex.mobile.screens.compare.CompareDetailVehicleFragment;
import net.galderex.mobile.screens.compare.CompareFragment;
import net.galderex.mobile.screens.encyclopedia.CompareEncyclopediaFragment;
import net.galderex.mobile.screens.encyclopedia.EncyclopediaGridFragment;
import net.galderex.mobile.screens.encyclopedia.EncyclopediaLeaderboardFragment;
import net.galderex.mobile.screens.leaderboard.main.LeaderboardFragment;
import net.galderex.mobile.screens.leaderboard.route.LeaderboardRouteFragment;
import net.galderex.mobile.screens.favorites.FavoriteClansFragment;
import net.galderex.mobile.screens.favorites.FavoritePlayersFragment;
import net.galderex.mobile.screens.feedback.FeedbackFragment;
import net.galderex.mobile.screens.globalwar.ClanWarsFragment;
import net.galderex.mobile.screens.globalwar.FrontInfoFragment;
import net.galderex.mobile.screens.globalwar.ProvincesFilterFragment;
import net.galderex.mobile.screens.globalwar.ProvincesFragment;
import net.galderex.mobile.screens.missions.MissionInfoFragment;
import net.galderex.mobile.screens.missions.MissionsListFragment;
import net.galderex.mobile.screens.missions.PersonalOperationFragment;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;
import net.galderex.mobile.screens.news.list.NewsFragment;
import net.galderex.mobile.screens.news.pager.DetailedNewsFragment;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.screens.profile.detail.SummaryDetailFragment;
import net.galderex.mobile.screens.profile.infographics.GraphicsFragment;
import net.galderex.mobile.screens.quiz.QuizWebFragment;
import net.galderex.mobile.screens.quotations.WargagCommentsFragment;
import net.galderex.mobile.screens.quotations.WargagFragment;
import net.galderex.mobile.screens.ratings.BestPlayersFragment;
import net.galderex.mobile.screens.ratings.PlayerRatingsFragment;
import net.galderex.mobile.screens.settings.SettingsFragment;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsFragment;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsFragment;

/**
 * Navigator.startMainActivity looks constants up by name from a saved route, so renaming or
 * removing one makes a previously saved name throw in valueOf.
 */
public enum Screen {
    /**
     * This is the route Navigator.startMainActivity falls back to when no user id is stored and no
     * route was saved.
     */
    ACTION_NATIVE_LOGIN("ACTION_NATIVE_LOGIN", NativeLoginFragment.class),
    ACTION_DETAIL_NEWS("ACTION_DETAIL_NEWS", DetailedNewsFragment.class),
    ACTION_CHRONICLE_SETTINGS("ACTION_CHRONICLE_SETTINGS", ChronicleSettingsFragment.class),
    /**
     * Shares DetailedNewsFragment with ACTION_DETAIL_NEWS; only the action string tells the two
     * apart.
     */
    ACTION_NOTIFICATION_NEWS("ACTION_NOTIFICATION_NEWS", DetailedNewsFragment.class),
    ACTION_COMPARE("ACTION_COMPARE", CompareFragment.class),
    ACTION_PROVINCE("ACTION_PROVINCE", ProvinceFragment.class),
    ACTION_DETAIL_VEHICLE_COMPARE("ACTION_DETAIL_VEHICLE_COMPARE", CompareDetailVehicleFragment.class),
    /**
     * The three leaderboard constants each map to a different fragment: an encyclopedia one, a
     * route one, and a list one.
     */
    ACTION_LEADERBOARD("ACTION_LEADERBOARD", EncyclopediaLeaderboardFragment.class),
    ACTION_LEADERBOARD_GEO("ACTION_LEADERBOARD_GEO", LeaderboardRouteFragment.class),
    ACTION_LEADERBOARD_GEO_LIST("ACTION_LEADERBOARD_GEO_LIST", LeaderboardFragment.class),
    ACTION_COMPARE_ENCYCLOPEDIA("ACTION_COMPARE_ENCYCLOPEDIA", CompareEncyclopediaFragment.class),
    ACTION_PROFILE_GRAPHICS("ACTION_PROFILE_GRAPHICS", GraphicsFragment.class),
    ACTION_DETAIL_VEHICLE("ACTION_DETAIL_VEHICLE", VehicleDetailsFragment.class),
    ACTION_VEHICLE_CHARACTERISTIC("ACTION_VEHICLE_CHARACTERISTIC", VehicleDetailsCharacteristicsFragment.class),

    /**
     * This constant and ACTION_OPEN_PROFILE below are the only two whose action is a
     * package-qualified string rather than their own name, so valueOf on their action fails. They
     * reuse the fragments of ACTION_VEHICLE_CHARACTERISTIC and ACTION_PROFILE.
     */
    ACTION_OPEN_VEHICLE_CHARACTERISTIC("ru.fennevex.mobile.VIEW_VEHICLE", VehicleDetailsCharacteristicsFragment.class),
    ACTION_OPEN_PROFILE("ru.fennevex.mobile.ACTION_PROFILE", ProfileFragment.class),

    /**
     * The route startMainActivity uses whenever a user id other than -1 is stored.
     */
    ACTION_PROFILE("ACTION_PROFILE", ProfileFragment.class),
    ACTION_CHAT("ACTION_CHAT", ChatsFragment.class),
    ACTION_CLAN("ACTION_CLAN", ClanFragment.class),
    ACTION_CLAN_MEMBER_SEARCH("ACTION_CLAN_MEMBER_SEARCH", ClanMemberSearchFragment.class),
    ACTION_ALL_PROVINCES("ACTION_ALL_PROVINCES", ProvincesFragment.class),
    ACTION_PLAYERS("ACTION_PLAYERS", FavoritePlayersFragment.class),
    ACTION_CHRONICLE("ACTION_CHRONICLE", ChronicleContainerFragment.class),
    /**
     * ViberFragment is the fragment from which ViberLinkClickListener starts its chooser.
     */
    ACTION_VIBER("ACTION_VIBER", ViberFragment.class),
    ACTION_CLANS("ACTION_CLANS", FavoriteClansFragment.class),
    ACTION_CLANS_RATINGS("ACTION_CLANS_RATINGS", ClansRatingsFragment.class),
    ACTION_NEWS("ACTION_NEWS", NewsFragment.class),
    ACTION_QUOTATIONS("ACTION_QUOTATIONS", WargagFragment.class),
    ACTION_ENCYCLOPEDIA("ACTION_ENCYCLOPEDIA", EncyclopediaGridFragment.class),
    ACTION_MISSIONS("ACTION_MISSIONS", MissionsListFragment.class),
    ACTION_SETTINGS("ACTION_SETTINGS", SettingsFragment.class),
    /**
     * Shares SettingsFragment with ACTION_SETTINGS under its own action.
     */
    ACTION_SETTINGS_EXTERNAL("ACTION_SETTINGS_EXTERNAL", SettingsFragment.class),
    ACTION_FEEDBACK("ACTION_FEEDBACK", FeedbackFragment.class),
    ACTION_GLOBAL_WAR("ACTION_GLOBAL_WAR", ClanWarsFragment.class),
    ACTION_WARGAG_COMMENTS("ACTION_WARGAG_COMMENTS", WargagCommentsFragment.class),
    ACTION_PLAYER_RATINGS("ACTION_PLAYER_RATINGS", PlayerRatingsFragment.class),
    ACTION_BEST_PLAYERS("ACTION_BEST_PLAYERS", BestPlayersFragment.class),
    ACTION_SUMMARY_MORE("ACTION_SUMMARY_MORE", SummaryDetailFragment.class),
    ACTION_PERSONAL_OPERATION("ACTION_PERSONAL_OPERATION", PersonalOperationFragment.class),
    ACTION_MISSION_INFO("ACTION_MISSION_INFO", MissionInfoFragment.class),
    ACTION_CLAN_RATINGS("ACTION_CLAN_RATINGS", ClanRatingsFragment.class),
    ACTION_BEST_CLANS("ACTION_BEST_CLANS", BestClansFragment.class),
    ACTION_FRONT("ACTION_FRONT", FrontInfoFragment.class),
    ACTION_PROVINCES_FILTER("ACTION_PROVINCES_FILTER", ProvincesFilterFragment.class),
    ACTION_121_CONVERSATION("ACTION_121_CONVERSATION", Messages121Fragment.class),
    ACTION_MUC_CONVERSATION("ACTION_MUC_CONVERSATION", MessagesMucFragment.class),
    ACTION_CHAT_USER_PROFILE("ACTION_CHAT_USER_PROFILE", ChatUserProfileFragment.class),
    ACTION_CHAT_CLAN_PROFILE("ACTION_CHAT_CLAN_PROFILE", ChatClanProfileFragment.class),
    ACTION_QUIZ_WEB("ACTION_QUIZ_WEB", QuizWebFragment.class);

    /**
     * The fragment class shown for this screen; it is package-private, so only code in this
     * package reads it.
     */
    Class<? extends BaseFragment> fragmentClass;
    /**
     * The intent action string, which Navigator reads when building intents; it is not final.
     */
    public String action;

    /**
     * The first parameter, though called name, becomes the action, not the constant's name().
     */
    Screen(String name, Class<? extends BaseFragment> fragmentClass) {
        this.action = name;
        this.fragmentClass = fragmentClass;
    }
}
