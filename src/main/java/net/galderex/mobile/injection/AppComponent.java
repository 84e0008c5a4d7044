/*
 * Declares how objects across the app receive their dependencies: each void inject method takes an
 * already-built object and fills it in place, with one overload per concrete or base type. Callers
 * pass themselves, as DeepLinkWebViewPresenter does with inject(this) in its constructor, and must
 * do so before using anything injected. Java picks the overload at compile time from the
 * argument's static type, taking the most specific match; a new class that needs injection needs
 * its own overload here, or the call binds to a listed supertype's overload, or fails to compile
 * if none applies.
 */
package net.galderex.mobile.injection;

import net.galderex.mobile.api.request.AppConfigProvider;
import net.galderex.mobile.chat.connection.TokenFetcher;
import net.galderex.mobile.chat.connection.XmppConnector;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.receiver.NetworkChangeReceiver;
import net.galderex.mobile.chat.service.ChatNotificationService;
import net.galderex.mobile.chat.service.ChatService;
import net.galderex.mobile.chat.xmpp.ChatConnection;
import net.galderex.mobile.chat.handlers.HandlerRegistry;
import net.galderex.mobile.chat.messaging.LinkPreviewManager;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.session.ChatSession;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.deeplink.DeepLinkWebViewPresenter;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.screens.BasePresenter;
import net.galderex.mobile.screens.MainPresenter;
import net.galderex.mobile.screens.chat.chats.ChatsPresenter;
import net.galderex.mobile.screens.chat.messages.Messages121Presenter;
import net.galderex.mobile.screens.chat.messages.MessagesMucPresenter;
import net.galderex.mobile.screens.chat.profile.clan.ChatClanProfilePresenter;
import net.galderex.mobile.screens.chat.profile.user.ChatUserProfilePresenter;
import net.galderex.mobile.screens.chronicle.ChronicleContainerPresenter;
import net.galderex.mobile.screens.chronicle.ChroniclePresenter;
import net.galderex.mobile.screens.chronicle.ChronicleService;
import net.galderex.mobile.screens.chronicle.ChronicleSettingsPresenter;
import net.galderex.mobile.screens.clan.BaseClanPresenter;
import net.galderex.mobile.screens.clan.ClanBattlesNotificationService;
import net.galderex.mobile.screens.clan.ClanPresenter;
import net.galderex.mobile.screens.clan.ProvincePresenter;
import net.galderex.mobile.screens.clansratings.BestClansPresenter;
import net.galderex.mobile.screens.clansratings.ClanRatingsPresenter;
import net.galderex.mobile.screens.clansratings.ClansRatingsPresenter;
import net.galderex.mobile.screens.clansratings.SearchClansForRatingActivity;
import net.galderex.mobile.screens.compare.CompareDetailVehicleAchievementPresenter;
import net.galderex.mobile.screens.compare.CompareDetailVehicleSummaryPresenter;
import net.galderex.mobile.screens.encyclopedia.ChooseGridPresenter;
import net.galderex.mobile.screens.encyclopedia.EncyclopediaGridPresenter;
import net.galderex.mobile.screens.favorites.BaseFavoritePresenter;
import net.galderex.mobile.screens.favorites.BaseSearchPresenter;
import net.galderex.mobile.screens.favorites.NewSearchPlayersPresenter;
import net.galderex.mobile.screens.favorites.SearchClansActivity;
import net.galderex.mobile.screens.feedback.FeedbackPresenter;
import net.galderex.mobile.screens.globalwar.ClanWarsPresenter;
import net.galderex.mobile.screens.globalwar.FrontInfoPresenter;
import net.galderex.mobile.screens.globalwar.ProvincesFilterPresenter;
import net.galderex.mobile.screens.globalwar.ProvincesPresenter;
import net.galderex.mobile.screens.menu.MenuPresenter;
import net.galderex.mobile.screens.missions.MissionInfoPresenter;
import net.galderex.mobile.screens.missions.MissionListPresenter;
import net.galderex.mobile.screens.missions.PersonalOperationPresenter;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginPresenter;
import net.galderex.mobile.screens.nativelogin.login.TwoFactorPresenter;
import net.galderex.mobile.screens.nativelogin.splash.SplashPresenter;
import net.galderex.mobile.screens.news.list.NewsPresenter;
import net.galderex.mobile.screens.news.pager.DetailedNewsPresenter;
import net.galderex.mobile.screens.news.pager.item.ArticlePresenter;
import net.galderex.mobile.screens.news.service.NewsNotifier;
import net.galderex.mobile.screens.news.service.NewsUpdateWorker;
import net.galderex.mobile.screens.news.service.RemoveNotificationReceiver;
import net.galderex.mobile.screens.profile.ProfilePresenter;
import net.galderex.mobile.screens.profile.achievements.AchievementPresenter;
import net.galderex.mobile.screens.profile.detail.SummaryDetailPresenter;
import net.galderex.mobile.screens.profile.infographics.GraphicsPresenter;
import net.galderex.mobile.screens.profile.summary.SummaryPresenter;
import net.galderex.mobile.screens.profile.vehicles.VehiclePresenter;
import net.galderex.mobile.screens.quotations.WargagCommentsPresenter;
import net.galderex.mobile.screens.quotations.WargagPresenter;
import net.galderex.mobile.screens.ratings.BestPlayersPresenter;
import net.galderex.mobile.screens.ratings.PlayersRatingsPresenter;
import net.galderex.mobile.screens.settings.SettingsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleAchievementsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsFriendsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleFragsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleStatisticsPresenter;
import net.galderex.mobile.widget.BaseWoTAppWidgetProvider;
import net.galderex.mobile.widget.WidgetDownloadingService;
import net.galderex.mobile.widget.chronicle.ChronicleWidgetProvider;
import net.galderex.mobile.widget.chronicle.WidgetChronicleLoadingService;
import net.galderex.mobile.widget.clan.ClanBattlesService;
import net.galderex.mobile.widget.clan.ClanBattlesWidgetProvider;

/**
 * Has no fields or default methods, so every injected value comes from whichever class implements
 * it.
 */
public interface AppComponent {

    /**
     * All parameter types are distinct; adding an overload for a type already listed is a
     * duplicate-method compile error.
     */
    void inject(AppConfigProvider target);

    /**
     * Base-type overload: an argument whose static type is BasePresenter, or a subclass with no
     * overload of its own, binds here.
     */
    void inject(BasePresenter target);

    void inject(MainPresenter target);

    void inject(ChatsPresenter target);

    void inject(Messages121Presenter target);

    void inject(MessagesMucPresenter target);

    void inject(ChatClanProfilePresenter target);

    void inject(ChatUserProfilePresenter target);

    void inject(ChronicleContainerPresenter target);

    void inject(ChroniclePresenter target);

    void inject(ChronicleService target);

    void inject(ChronicleSettingsPresenter target);

    /**
     * Code holding a BaseClanPresenter binds here, while an argument typed as ClanPresenter binds
     * to its own overload, since an exact static-type match is the most specific applicable one.
     */
    void inject(BaseClanPresenter target);

    void inject(ClanBattlesNotificationService target);

    void inject(ClanPresenter target);

    void inject(ProvincePresenter target);

    void inject(BestClansPresenter target);

    void inject(ClanRatingsPresenter target);

    void inject(ClansRatingsPresenter target);

    void inject(SearchClansForRatingActivity target);

    void inject(CompareDetailVehicleAchievementPresenter target);

    void inject(CompareDetailVehicleSummaryPresenter target);

    void inject(ChooseGridPresenter target);

    void inject(EncyclopediaGridPresenter target);

    /**
     * With two base overloads side by side, a target that is both a BaseFavoritePresenter and a
     * BaseSearchPresenter and has no overload of its own would make inject(this) ambiguous and
     * fail to compile.
     */
    void inject(BaseFavoritePresenter target);

    void inject(BaseSearchPresenter target);

    void inject(NewSearchPlayersPresenter target);

    void inject(SearchClansActivity target);

    void inject(FeedbackPresenter target);

    void inject(ClanWarsPresenter target);

    void inject(FrontInfoPresenter target);

    void inject(ProvincesFilterPresenter target);

    void inject(ProvincesPresenter target);

    void inject(MenuPresenter target);

    void inject(MissionInfoPresenter target);

    void inject(MissionListPresenter target);

    void inject(PersonalOperationPresenter target);

    void inject(LogoutManager target);

    void inject(NativeLoginPresenter target);

    void inject(TwoFactorPresenter target);

    void inject(SplashPresenter target);

    void inject(NewsPresenter target);

    void inject(DetailedNewsPresenter target);

    void inject(ArticlePresenter target);

    void inject(NewsUpdateWorker target);

    void inject(RemoveNotificationReceiver target);

    void inject(NewsNotifier target);

    void inject(ProfilePresenter target);

    void inject(AchievementPresenter target);

    void inject(SummaryDetailPresenter target);

    void inject(GraphicsPresenter target);

    void inject(SummaryPresenter target);

    void inject(VehiclePresenter target);

    void inject(WargagCommentsPresenter target);

    void inject(WargagPresenter target);

    void inject(BestPlayersPresenter target);

    void inject(PlayersRatingsPresenter target);

    void inject(SettingsPresenter target);

    void inject(VehicleAchievementsPresenter target);

    void inject(VehicleDetailsCharacteristicsPresenter target);

    void inject(VehicleDetailsFriendsPresenter target);

    void inject(VehicleDetailsPresenter target);

    void inject(VehicleFragsPresenter target);

    void inject(VehicleStatisticsPresenter target);

    /**
     * A call of inject(this) inside BaseWoTAppWidgetProvider's own code binds here even when the
     * runtime object is a subclass, because overloads follow static type, not runtime type.
     */
    void inject(BaseWoTAppWidgetProvider target);

    void inject(WidgetDownloadingService target);

    void inject(ChronicleWidgetProvider target);

    void inject(WidgetChronicleLoadingService target);

    void inject(ClanBattlesService target);

    void inject(ClanBattlesWidgetProvider target);

    void inject(TokenFetcher target);

    void inject(XmppConnector target);

    void inject(ChatConnection target);

    void inject(HandlerRegistry target);

    void inject(ChatRepository target);

    void inject(NetworkChangeReceiver target);

    void inject(ChatNotificationService target);
    
    void inject(NewsManager target);

    /**
     * AccountRepository is a target too, so its dependencies also come from this component;
     * DeepLinkWebViewPresenter reads accounts through AccountRepository's static loadAccount.
     */
    void inject(AccountRepository target);

    /**
     * Called first in the DeepLinkWebViewPresenter constructor, so injection finishes before the
     * rest of that constructor or its callers use the presenter.
     */
    void inject(DeepLinkWebViewPresenter target);

    void inject(ChatService target);

    void inject(WidgetChartRepository target);
    
    /**
     * These last three name the parameter after its type; parameter names play no part in overload
     * choice or in how callers are written.
     */
    void inject(LinkPreviewManager linkPreviewManager);

    void inject(RosterSync rosterSync);

    void inject(ChatSession chatSession);
}
