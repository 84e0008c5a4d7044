/*
 * Builds and hands out the app's shared objects, in the shape of a Dagger component. The
 * constructor wires one memoizing provider per shared type from the five modules. Each inject
 * overload then copies instances from those providers into fields of an object that already
 * exists, either directly or through a static injector helper. Every provider field is wrapped in
 * DoubleCheck, so each type is created lazily on its first get() and that one instance is reused
 * for every later injection from this component. Providers that take other providers are built
 * after them. ChatController, the chat.xmpp ChatRepository and NativeLoginPresenter's
 * fingerprintManager are not cached: their factories run again on each injection.
 */
package net.galderex.mobile.injection;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.DatabaseManager;
import net.galderex.mobile.chat.db.ResourceIndex;
import net.galderex.mobile.chat.messaging.ClanLoader;
import net.galderex.mobile.chat.messaging.LinkPreviewManager;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.chat.receiver.NetworkChangeReceiver;
import net.galderex.mobile.chat.service.ChatNotificationService;
import net.galderex.mobile.chat.service.ChatService;
import net.galderex.mobile.chat.xmpp.ChatConnection;
import net.galderex.mobile.chat.xmpp.ChatController;
import net.galderex.mobile.chat.xmpp.StanzaSender;
import net.galderex.mobile.chat.xmpp.XmppStanzaSender;
import net.galderex.mobile.chat.connection.TokenFetcher;
import net.galderex.mobile.chat.connection.XmppConnector;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.handlers.HandlerRegistry;
import net.galderex.mobile.chat.session.ChatSession;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.security.Encryptor;
import net.galderex.mobile.deeplink.DeepLinkWebViewPresenter;
import net.galderex.mobile.injection2.AccountManagerProvider;
import net.galderex.mobile.injection2.ApiClientProvider;
import net.galderex.mobile.injection2.AppContextProvider;
import net.galderex.mobile.injection2.AppModule;
import net.galderex.mobile.injection2.AssistantApiProvider;
import net.galderex.mobile.injection2.AssistantModule;
import net.galderex.mobile.injection2.AssistantStorageProvider;
import net.galderex.mobile.injection2.AssistantStoreProvider;
import net.galderex.mobile.injection2.ChatControllerProvider;
import net.galderex.mobile.injection2.ChatDaoProvider;
import net.galderex.mobile.injection2.ChatDatabaseProvider;
import net.galderex.mobile.injection2.ChatDbHelperProvider;
import net.galderex.mobile.injection2.ChatFormatterProvider;
import net.galderex.mobile.injection2.ChatHelperProvider;
import net.galderex.mobile.injection2.ChatInputMapperProvider;
import net.galderex.mobile.injection2.ChatInputProvider;
import net.galderex.mobile.injection2.ChatLocalSourceProvider;
import net.galderex.mobile.injection2.ChatModule;
import net.galderex.mobile.injection2.ChatNotifierProvider;
import net.galderex.mobile.injection2.ChatParserProvider;
import net.galderex.mobile.injection2.ChatPresenterProvider;
import net.galderex.mobile.injection2.ChatRemoteSourceProvider;
import net.galderex.mobile.injection2.ChatRepositoryProvider;
import net.galderex.mobile.injection2.ChatServiceProvider;
import net.galderex.mobile.injection2.ChatSessionProvider;
import net.galderex.mobile.injection2.ChatSettingsProvider;
import net.galderex.mobile.injection2.ChatViewModelProvider;
import net.galderex.mobile.injection2.EntityCacheProvider;
import net.galderex.mobile.injection2.GsonProvider;
import net.galderex.mobile.injection2.InAppAuthProvider;
import net.galderex.mobile.injection2.ModelClientProvider;
import net.galderex.mobile.injection2.ModelModule;
import net.galderex.mobile.injection2.NetworkModule;
import net.galderex.mobile.injection2.NewsFeedServiceProvider;
import net.galderex.mobile.injection2.NewsServiceProvider;
import net.galderex.mobile.injection2.PublicApiProvider;
import net.galderex.mobile.injection2.RealmApiProvider;
import net.galderex.mobile.injection2.SessionStoreProvider;
import net.galderex.mobile.injection2.WgHoleServiceProvider;
import net.galderex.mobile.injection2.WgniServiceProvider;
import net.galderex.mobile.injection2.module.api.ApiParamProvider;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.news.model.ArticleStorage;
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
import net.galderex.mobile.screens.favorites.FavoritePresenterInjector;
import net.galderex.mobile.screens.favorites.NewSearchPlayersPresenter;
import net.galderex.mobile.screens.favorites.PresenterInjector;
import net.galderex.mobile.screens.favorites.SearchClansActivity;
import net.galderex.mobile.screens.favorites.SearchPresenterInjector;
import net.galderex.mobile.screens.feedback.FeedbackPresenter;
import net.galderex.mobile.screens.globalwar.ClanWarsPresenter;
import net.galderex.mobile.screens.globalwar.ClanWarsPresenterUtils;
import net.galderex.mobile.screens.globalwar.FrontInfoPresenter;
import net.galderex.mobile.screens.globalwar.ProvincesFilterPresenter;
import net.galderex.mobile.screens.globalwar.ProvincesPresenter;
import net.galderex.mobile.screens.menu.MenuPresenter;
import net.galderex.mobile.screens.missions.MissionInfoPresenter;
import net.galderex.mobile.screens.missions.MissionInfoPresenterInjector;
import net.galderex.mobile.screens.missions.MissionListPresenter;
import net.galderex.mobile.screens.missions.MissionListPresenterInjector;
import net.galderex.mobile.screens.missions.PersonalOperationPresenter;
import net.galderex.mobile.screens.missions.PersonalOperationPresenterInjector;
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
import net.galderex.mobile.screens.profile.achievements.AchievementPresenterInjector;
import net.galderex.mobile.screens.profile.detail.SummaryDetailPresenter;
import net.galderex.mobile.screens.profile.infographics.GraphicsPresenter;
import net.galderex.mobile.screens.profile.summary.SummaryPresenter;
import net.galderex.mobile.screens.profile.vehicles.VehiclePresenter;
import net.galderex.mobile.screens.quotations.WargagCommentsPresenter;
import net.galderex.mobile.screens.quotations.WargagCommentsPresenterMembersInjector;
import net.galderex.mobile.screens.quotations.WargagPresenter;
import net.galderex.mobile.screens.quotations.WargagPresenterMembersInjector;
import net.galderex.mobile.screens.ratings.BestPlayersPresenter;
import net.galderex.mobile.screens.ratings.PlayersRatingsPresenter;
import net.galderex.mobile.screens.ratings.PresenterStorageInjector;
import net.galderex.mobile.screens.settings.SettingsPresenter;
import net.galderex.mobile.screens.vehicledetails.PresenterStorageBinder;
import net.galderex.mobile.screens.vehicledetails.VehicleAchievementsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleAchievementsPresenterInjector;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsFriendsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleFragsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleFragsPresenterInjector;
import net.galderex.mobile.screens.vehicledetails.VehicleStatisticsPresenter;
import net.galderex.mobile.screens.vehicledetails.VehicleStatisticsPresenterInjector;
import net.galderex.mobile.util.ConnectionStateHolder;
import net.galderex.mobile.api.request.AppConfigProvider;
import net.galderex.mobile.widget.BaseWoTAppWidgetProvider;
import net.galderex.mobile.widget.WidgetDownloadingService;
import net.galderex.mobile.widget.chronicle.ChronicleWidgetProvider;
import net.galderex.mobile.widget.chronicle.WidgetChronicleLoadingService;
import net.galderex.mobile.widget.clan.ClanBattlesService;
import net.galderex.mobile.widget.clan.ClanBattlesWidgetProvider;

import network.service.assistant.AssistantApi;
import network.service.dwh.WgHoleService;
import network.service.papi.PublicApi;
import network.service.realm.RealmApi;
import network.service.rss.NewsService;
import network.service.wgni.WgniService;

/**
 * Each AppComponentImpl owns its own set of DoubleCheck providers, so two instances of this class
 * would each create and cache a separate copy of every shared object.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Built from NetworkModule together with sessionProvider, so the WgniService factory can draw
     * on the shared ApiParamProvider. TokenFetcher, TwoFactorPresenter and NativeLoginPresenter
     * receive the cached instance.
     */
    private Provider<WgniService> wgniServiceProvider;

    /**
     * Created by GsonProvider from AppModule. Within this class only inject(TokenFetcher) reads
     * it.
     */
    private Provider<Gson> gsonProvider;

    /**
     * Supplies the ResourceIndex that ChatDbHelperProvider builds. It is injected only as the
     * resources field of a chat.db ChatRepository.
     */
    private Provider<ResourceIndex> chatDatabaseProvider;

    /**
     * Supplies the DatabaseManager that ChatDatabaseProvider builds with contextProvider. It is
     * injected only as the databases field of a chat.db ChatRepository.
     */
    private Provider<DatabaseManager> chatDatabaseHelperProvider;

    /**
     * Holds the single TokenFetcher produced by ChatParserProvider. It goes only into
     * ChatConnection.tokenFetcher.
     */
    private Provider<TokenFetcher> messageReceiverProvider;

    /**
     * Supplies the AccountRepository from ModelClientProvider. Most inject overloads read it, and
     * it is also the input of sessionProvider. So it has to be assigned before the API-related
     * providers are constructed.
     */
    private Provider<AccountRepository> accountStorageProvider;

    /**
     * Supplies the Context from AppContextProvider. chatDatabaseHelperProvider, crypterProvider
     * and networkManagerProvider are built on top of it, and NativeLoginPresenter's uncached
     * fingerprint storage is made from it.
     */
    private Provider<Context> contextProvider;

    /**
     * Holds the Encryptor built by AssistantStoreProvider from the AssistantModule and
     * contextProvider. It is shared by LogoutManager, NativeLoginPresenter and MainPresenter.
     */
    private Provider<Encryptor> crypterProvider;

    /**
     * Holds the ChatConnection from ChatHelperProvider. rosterProvider is constructed from this
     * provider, and ChatService receives the same instance as its connection field.
     */
    private Provider<ChatConnection> xmppServiceProvider;

    /**
     * Holds the XmppConnector from ChatFormatterProvider. The same instance becomes
     * ChatConnection.session and ChatSession.connector.
     */
    private Provider<XmppConnector> messageSenderProvider;

    /**
     * Holds the XmppStanzaSender from ChatViewModelProvider, built on rosterProvider,
     * presenceProvider and accountStorageProvider. It is injected only as RosterSync.connection.
     */
    private Provider<XmppStanzaSender> chatServiceProvider;

    /**
     * Holds the one ConnectionStateQueue. It is injected directly into ChatConnection, ChatSession
     * and ChatService. It is also the input that the two uncached helper methods below wrap on
     * every chat presenter injection.
     */
    private Provider<ConnectionStateQueue> xmppConnectionProvider;

    /**
     * Holds the LogoutManager from InAppAuthProvider. It goes to the menu, splash, native login
     * and main presenters as their loginManager field.
     */
    private Provider<LogoutManager> loginManagerProvider;

    /**
     * This provider and assistantApiProvider below are both read only by inject(SplashPresenter).
     */
    private Provider<RealmApi> realmApiProvider;

    private Provider<AssistantApi> assistantApiProvider;

    /**
     * Holds the ApiParamProvider from ApiClientProvider, built on accountStorageProvider. No
     * inject overload sets it on a target. It is only passed into the PublicApi and WgniService
     * factories.
     */
    private Provider<ApiParamProvider> sessionProvider;

    /**
     * Holds the PublicApi built on sessionProvider. It is written to BasePresenter,
     * DeepLinkWebViewPresenter and both publicApi copies on MainPresenter.
     */
    private Provider<PublicApi> publicApiProvider;

    private Provider<WgHoleService> wgHoleServiceProvider;

    /**
     * Holds the NewsService from NewsServiceProvider. ArticlePresenter and NewsManager share this
     * one instance.
     */
    private Provider<NewsService> newsServiceProvider;

    private Provider<ClanLoader> chatListenerProvider;

    /**
     * Holds the HandlerRegistry from ChatSessionProvider. It becomes ChatConnection.stanzaHandlers
     * and is also one of the inputs of chatServiceProvider.
     */
    private Provider<HandlerRegistry> presenceProvider;

    /**
     * Holds the EventBus from ChatInputMapperProvider. RosterSync, ChatConnection, ChatSession,
     * XmppConnector and HandlerRegistry are all handed this same instance.
     */
    private Provider<EventBus> messageProvider;

    /**
     * Holds the ChatSession from ChatNotifierProvider. Its only target is
     * ChatConnection.chatSession.
     */
    private Provider<ChatSession> mucProvider;

    /**
     * Holds the NewsManager that SessionStoreProvider builds from AppModule. Several presenters
     * get it as newsManager, and NewsUpdateWorker and RemoveNotificationReceiver get it as their
     * settings field.
     */
    private Provider<NewsManager> newsManagerProvider;

    /**
     * Holds the ChatManager2 from ChatServiceProvider. It fills notificationManager on presenters,
     * preferences on RosterSync, notifier on ChatNotificationService and chatManager on
     * AccountRepository.
     */
    private Provider<ChatManager2> notificationManagerProvider;

    /**
     * Holds the chat.db ChatRepository from ChatDaoProvider. Chat presenters and services receive
     * it as database or chatDatabase, and LogoutManager receives it as well.
     */
    private Provider<ChatRepository> databaseProvider;

    /**
     * Holds the RosterSync from ChatRemoteSourceProvider. It is injected into the chatManager
     * field of presenters and chat services.
     */
    private Provider<RosterSync> chatManagerProvider;

    /**
     * Holds the StanzaSender from ChatPresenterProvider, built on xmppServiceProvider. No inject
     * overload reads it. It is only an input of chatServiceProvider.
     */
    private Provider<StanzaSender> rosterProvider;

    /**
     * Holds the LinkPreviewManager from ChatSettingsProvider. It is set only as
     * RosterSync.messageNotifier.
     */
    private Provider<LinkPreviewManager> chatDaoProvider;

    /**
     * Holds the ArticleStorage from EntityCacheProvider. It is injected only as
     * NewsManager.storage.
     */
    private Provider<ArticleStorage> dataProvider;

    /**
     * Holds the ConnectionStateHolder that AccountManagerProvider builds from AppModule and
     * contextProvider. TwoFactorPresenter, NativeLoginPresenter and NetworkChangeReceiver share
     * it.
     */
    private Provider<ConnectionStateHolder> networkManagerProvider;

    /**
     * Holds the NewsNotifier from NewsFeedServiceProvider. It is injected only as
     * NewsManager.notifier.
     */
    private Provider<NewsNotifier> newsUpdateProvider;

    private final ChatModule appModule;

    private final AssistantModule screenModule;

    // The trailing byte only distinguishes this accessible constructor from the private one.
    public AppComponentImpl(ChatModule appModule, NetworkModule networkModule,
            ModelModule modelModule, AppModule app, AssistantModule screenModule, byte unused) {
        // The byte argument is dropped here. All five modules are forwarded unchanged, in the same
        // order, to the constructor that does the wiring.
        this(appModule, networkModule, modelModule, app, screenModule);
    }

    /**
     * Only factories are wired here; no provided object is created. DoubleCheck.provider wraps a
     * factory, and on the first get() the wrapper calls the factory once under a lock and keeps
     * the result. Assignment order matters: a provider field that is read before its own
     * assignment is still null, so a factory that takes it would be handed null.
     */
    private AppComponentImpl(ChatModule appModule, NetworkModule networkModule,
            ModelModule modelModule, AppModule app, AssistantModule screenModule) {
        this.appModule = appModule;
        this.screenModule = screenModule;

        // Providers that depend only on their module come first; the order among these independent
        // ones has no effect.
        this.chatManagerProvider = DoubleCheck.provider(new ChatRemoteSourceProvider(appModule));
        this.databaseProvider = DoubleCheck.provider(new ChatDaoProvider(appModule));
        this.accountStorageProvider = DoubleCheck.provider(
                new ModelClientProvider(modelModule));
        // Has to come after accountStorageProvider, because ApiClientProvider is handed that
        // field. If the order were swapped, it would receive null.
        this.sessionProvider = DoubleCheck.provider(
                new ApiClientProvider(networkModule, accountStorageProvider));
        // Extends the chain to AccountRepository, then ApiParamProvider, then PublicApi. The same
        // sessionProvider is reused for WgniService further down, so both clients see one
        // ApiParamProvider.
        this.publicApiProvider = DoubleCheck.provider(
                new PublicApiProvider(networkModule, sessionProvider));
        // Assigned before the three factories below that take contextProvider: the chat database
        // helper, the Encryptor and the ConnectionStateHolder.
        this.contextProvider = DoubleCheck.provider(new AppContextProvider(app));
        this.notificationManagerProvider = DoubleCheck.provider(
                new ChatServiceProvider(app));
        this.xmppConnectionProvider = DoubleCheck.provider(new ChatInputProvider(appModule));
        this.newsManagerProvider = DoubleCheck.provider(new SessionStoreProvider(app));
        this.loginManagerProvider = DoubleCheck.provider(new InAppAuthProvider(app));
        this.messageProvider = DoubleCheck.provider(new ChatInputMapperProvider(appModule));
        this.xmppServiceProvider = DoubleCheck.provider(new ChatHelperProvider(appModule));
        // Depends on xmppServiceProvider, which is assigned on the line just above. The two must
        // stay in this order.
        this.rosterProvider = DoubleCheck.provider(new ChatPresenterProvider(appModule,
                xmppServiceProvider));
        this.presenceProvider = DoubleCheck.provider(new ChatSessionProvider(appModule));
        // Needs rosterProvider, presenceProvider and accountStorageProvider, and all three are
        // already assigned at this point. The resulting XmppStanzaSender is cached like the rest.
        this.chatServiceProvider = DoubleCheck.provider(new ChatViewModelProvider(
                appModule,
                rosterProvider,
                presenceProvider,
                accountStorageProvider));
        this.chatDaoProvider = DoubleCheck.provider(new ChatSettingsProvider(appModule));
        this.chatListenerProvider = DoubleCheck.provider(new ChatLocalSourceProvider(appModule));
        this.messageSenderProvider = DoubleCheck.provider(new ChatFormatterProvider(appModule));
        this.messageReceiverProvider = DoubleCheck.provider(new ChatParserProvider(appModule));
        this.mucProvider = DoubleCheck.provider(new ChatNotifierProvider(appModule));
        // Reuses the sessionProvider built earlier instead of making a second ApiParamProvider.
        this.wgniServiceProvider = DoubleCheck.provider(new WgniServiceProvider(networkModule,
                sessionProvider));
        this.gsonProvider = DoubleCheck.provider(new GsonProvider(app));
        this.chatDatabaseProvider = DoubleCheck.provider(new ChatDbHelperProvider(appModule));
        // ChatDatabaseProvider receives contextProvider, which is already assigned above.
        this.chatDatabaseHelperProvider = DoubleCheck.provider(new ChatDatabaseProvider(
                appModule,
                contextProvider));
        // The Encryptor factory is the only one here built from the AssistantModule; it also takes
        // the already assigned contextProvider.
        this.crypterProvider = DoubleCheck.provider(new AssistantStoreProvider(screenModule,
                contextProvider));
        this.realmApiProvider = DoubleCheck.provider(new RealmApiProvider(networkModule));
        this.assistantApiProvider = DoubleCheck.provider(new AssistantApiProvider(
                networkModule));
        // AccountManagerProvider takes AppModule plus the already assigned contextProvider.
        this.networkManagerProvider = DoubleCheck.provider(
                new AccountManagerProvider(app, contextProvider));
        this.wgHoleServiceProvider = DoubleCheck.provider(new WgHoleServiceProvider(
                networkModule));
        this.newsServiceProvider = DoubleCheck.provider(new NewsServiceProvider(
                networkModule));
        // The ArticleStorage factory is built from ModelModule, the same module that supplies
        // AccountRepository.
        this.dataProvider = DoubleCheck.provider(new EntityCacheProvider(modelModule));
        this.newsUpdateProvider = DoubleCheck.provider(
                new NewsFeedServiceProvider(app));
    }

    /**
     * Not wrapped in DoubleCheck, so createChatController runs on every call. Only the
     * ConnectionStateQueue passed to it is the shared, cached one. The inject overloads for
     * ChatsPresenter, Messages121Presenter and ChatUserProfilePresenter call it.
     */
    private ChatController getXmppConnectionViewInformer() {
        return ChatControllerProvider.createChatController(xmppConnectionProvider.get());
    }

    /**
     * The return type is written out in full because the simple name ChatRepository is already
     * imported from chat.db. Like the helper above, it is uncached and runs once per injection of
     * the same three presenters.
     */
    private net.galderex.mobile.chat.xmpp.ChatRepository getXmppConnectionObservable() {
        return ChatRepositoryProvider.createChatRepository(xmppConnectionProvider.get());
    }

    /**
     * Java chooses the inject overload by the argument's static type. A presenter passed through a
     * BasePresenter reference therefore gets only these five fields, even if its own class has a
     * richer overload.
     */
    @Override
    public void inject(BasePresenter basePresenter) {
        basePresenter.chatManager = chatManagerProvider.get();
        basePresenter.database = databaseProvider.get();
        basePresenter.publicApi = publicApiProvider.get();
        basePresenter.context = contextProvider.get();
        basePresenter.notificationManager = notificationManagerProvider.get();
    }

    /**
     * The chat-connection pair comes from the two uncached helpers, so each ChatsPresenter
     * injection asks the factories again. The other four fields are shared singletons.
     */
    @Override
    public void inject(ChatsPresenter chatsPresenter) {
        chatsPresenter.chatManager = chatManagerProvider.get();
        chatsPresenter.database = databaseProvider.get();
        chatsPresenter.xmppConnectionViewInformer = getXmppConnectionViewInformer();
        chatsPresenter.xmppConnectionObservable = getXmppConnectionObservable();
        chatsPresenter.context = contextProvider.get();
        chatsPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Same wiring as ChatsPresenter, except that the Context is swapped for the shared
     * ChatManager2.
     */
    @Override
    public void inject(Messages121Presenter messages121Presenter) {
        messages121Presenter.chatManager = chatManagerProvider.get();
        messages121Presenter.database = databaseProvider.get();
        messages121Presenter.notificationManager = notificationManagerProvider.get();
        messages121Presenter.xmppConnectionViewInformer = getXmppConnectionViewInformer();
        messages121Presenter.xmppConnectionObservable = getXmppConnectionObservable();
        messages121Presenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Gets only the RosterSync and the AccountRepository; no connection helpers are created for
     * this presenter.
     */
    @Override
    public void inject(MessagesMucPresenter messagesMucPresenter) {
        messagesMucPresenter.chatManager = chatManagerProvider.get();
        messagesMucPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Needs the account data and the NewsManager only.
     */
    @Override
    public void inject(SettingsPresenter settingsPresenter) {
        settingsPresenter.accountStorage = accountStorageProvider.get();
        settingsPresenter.newsManager = newsManagerProvider.get();
    }

    /**
     * Uses the same five values as the ChatsPresenter wiring, leaving out the Context.
     */
    @Override
    public void inject(ChatUserProfilePresenter chatUserProfilePresenter) {
        chatUserProfilePresenter.chatManager = chatManagerProvider.get();
        chatUserProfilePresenter.database = databaseProvider.get();
        chatUserProfilePresenter.xmppConnectionViewInformer = getXmppConnectionViewInformer();
        chatUserProfilePresenter.xmppConnectionObservable = getXmppConnectionObservable();
        chatUserProfilePresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ChatClanProfilePresenter chatClanProfilePresenter) {
        chatClanProfilePresenter.chatManager = chatManagerProvider.get();
        chatClanProfilePresenter.database = databaseProvider.get();
        chatClanProfilePresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Combines chat data with LogoutManager and NewsManager, all cached instances.
     */
    @Override
    public void inject(MenuPresenter menuPresenter) {
        menuPresenter.chatManager = chatManagerProvider.get();
        menuPresenter.database = databaseProvider.get();
        menuPresenter.accountStorage = accountStorageProvider.get();
        menuPresenter.loginManager = loginManagerProvider.get();
        menuPresenter.newsManager = newsManagerProvider.get();
    }

    /**
     * Fills seven fields from shared providers. connection receives the XmppStanzaSender, which
     * was built on StanzaSender, HandlerRegistry and AccountRepository providers. appSettings
     * receives the same AccountRepository that most presenters get.
     */
    @Override
    public void inject(RosterSync rosterSync) {
        rosterSync.eventBus = messageProvider.get();
        rosterSync.database = databaseProvider.get();
        rosterSync.connection = chatServiceProvider.get();
        rosterSync.preferences = notificationManagerProvider.get();
        rosterSync.messageNotifier = chatDaoProvider.get();
        rosterSync.clanRepository = chatListenerProvider.get();
        rosterSync.appSettings = accountStorageProvider.get();
    }

    /**
     * The EventBus, XmppConnector and ConnectionStateQueue set here are the same instances that
     * inject(ChatSession) sets. The two objects therefore share the connector, the bus and the
     * state queue.
     */
    @Override
    public void inject(ChatConnection chatConnection) {
        chatConnection.session = messageSenderProvider.get();
        chatConnection.tokenFetcher = messageReceiverProvider.get();
        chatConnection.chatSession = mucProvider.get();
        chatConnection.messageDispatcher = messageProvider.get();
        chatConnection.stateTracker = xmppConnectionProvider.get();
        chatConnection.stanzaHandlers = presenceProvider.get();
    }

    /**
     * The settings field receives the EventBus and the listener field receives the
     * ConnectionStateQueue, matching what ChatConnection holds.
     */
    @Override
    public void inject(ChatSession chatSession) {
        chatSession.connector = messageSenderProvider.get();
        chatSession.settings = messageProvider.get();
        chatSession.listener = xmppConnectionProvider.get();
    }

    /**
     * Hands the service the cached ChatConnection together with the same ConnectionStateQueue that
     * the connection itself is given.
     */
    @Override
    public void inject(ChatService chatService) {
        chatService.connection = xmppServiceProvider.get();
        chatService.connectionStateSource = xmppConnectionProvider.get();
        chatService.chatManager = chatManagerProvider.get();
        chatService.chatDatabase = databaseProvider.get();
        chatService.session = accountStorageProvider.get();
    }

    /**
     * Uses the same account and chat data as ChatService, plus ChatManager2 as its notifier.
     */
    @Override
    public void inject(ChatNotificationService chatNotificationService) {
        chatNotificationService.chatManager = chatManagerProvider.get();
        chatNotificationService.notifier = notificationManagerProvider.get();
        chatNotificationService.chatDatabase = databaseProvider.get();
        chatNotificationService.session = accountStorageProvider.get();
    }

    /**
     * Only the shared EventBus is set on the connector.
     */
    @Override
    public void inject(XmppConnector xmppConnector) {
        xmppConnector.settings = messageProvider.get();
    }

    /**
     * Forcing wgniServiceProvider here may also create the ApiParamProvider and AccountRepository
     * it was built on, if no earlier injection did. The Gson is the only use of gsonProvider.
     */
    @Override
    public void inject(TokenFetcher tokenFetcher) {
        tokenFetcher.userSession = accountStorageProvider.get();
        tokenFetcher.wgniService = wgniServiceProvider.get();
        tokenFetcher.context = contextProvider.get();
        tokenFetcher.gson = gsonProvider.get();
    }

    /**
     * The parameter is the chat.db ChatRepository, the same type databaseProvider supplies. This
     * fills in its two storage collaborators.
     */
    @Override
    public void inject(ChatRepository chatRepository) {
        chatRepository.resources = chatDatabaseProvider.get();
        chatRepository.databases = chatDatabaseHelperProvider.get();
    }

    /**
     * Gives the LogoutManager the Encryptor, the chat database and the account data as its
     * accountCache, chatDatabase and authSession fields.
     */
    @Override
    public void inject(LogoutManager logoutManager) {
        logoutManager.accountCache = crypterProvider.get();
        logoutManager.chatDatabase = databaseProvider.get();
        logoutManager.authSession = accountStorageProvider.get();
    }

    /**
     * The registry gets the same EventBus that ChatConnection and ChatSession use.
     */
    @Override
    public void inject(HandlerRegistry handlerRegistry) {
        handlerRegistry.eventBus = messageProvider.get();
    }

    @Override
    public void inject(LinkPreviewManager linkPreviewManager) {
        linkPreviewManager.database = databaseProvider.get();
    }

    @Override
    public void inject(FeedbackPresenter feedbackPresenter) {
        feedbackPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * The only place that reads realmApiProvider and assistantApiProvider, so those two APIs are
     * created no earlier than the first splash injection.
     */
    @Override
    public void inject(SplashPresenter splashPresenter) {
        splashPresenter.realmApi = realmApiProvider.get();
        splashPresenter.assistantApi = assistantApiProvider.get();
        splashPresenter.loginManager = loginManagerProvider.get();
        splashPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Combines the WgniService with the shared ConnectionStateHolder and account data.
     */
    @Override
    public void inject(TwoFactorPresenter twoFactorPresenter) {
        twoFactorPresenter.wgniService = wgniServiceProvider.get();
        twoFactorPresenter.networkManager = networkManagerProvider.get();
        twoFactorPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Sets seven fields; all but fingerprintManager come from cached providers.
     */
    @Override
    public void inject(NativeLoginPresenter nativeLoginPresenter) {
        nativeLoginPresenter.crypter = crypterProvider.get();
        nativeLoginPresenter.wgniService = wgniServiceProvider.get();
        nativeLoginPresenter.networkManager = networkManagerProvider.get();
        nativeLoginPresenter.accountStorage = accountStorageProvider.get();
        nativeLoginPresenter.loginManager = loginManagerProvider.get();
        nativeLoginPresenter.newsManager = newsManagerProvider.get();
        // Built by a static factory on every injection from the shared Context, so unlike the
        // other fields its instance is not held by this component.
        nativeLoginPresenter.fingerprintManager =
                AssistantStorageProvider.provideAssistantStorage(contextProvider.get());
    }

    @Override
    public void inject(
            VehicleDetailsCharacteristicsPresenter vehicleDetailsCharacteristicsPresenter) {
        vehicleDetailsCharacteristicsPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Writes the subclass fields and, through casts, the BasePresenter copies of context and
     * publicApi. Both copies hold the same cached instances, so code reading either one gets the
     * same object.
     */
    @Override
    public void inject(MainPresenter mainPresenter) {
        mainPresenter.chatManager = chatManagerProvider.get();
        mainPresenter.database = databaseProvider.get();
        mainPresenter.publicApi = publicApiProvider.get();
        // MainPresenter declares its own context field, so the inherited one is set explicitly.
        ((BasePresenter) mainPresenter).context = contextProvider.get();
        mainPresenter.notificationManager = notificationManagerProvider.get();
        mainPresenter.crypter = crypterProvider.get();
        mainPresenter.accountStorage = accountStorageProvider.get();
        mainPresenter.wgHoleService = wgHoleServiceProvider.get();
        ((BasePresenter) mainPresenter).publicApi = publicApiProvider.get();
        // Writes the context as seen from MainPresenter. Together with the cast write above, both
        // copies end up with one Context instance.
        mainPresenter.context = contextProvider.get();
        mainPresenter.loginManager = loginManagerProvider.get();
        mainPresenter.newsManager = newsManagerProvider.get();
    }

    @Override
    public void inject(NetworkChangeReceiver networkChangeReceiver) {
        // The receiver and the login presenters share this one ConnectionStateHolder.
        networkChangeReceiver.networkManager = networkManagerProvider.get();
    }

    @Override
    public void inject(AppConfigProvider appConfigProvider) {
        appConfigProvider.settings = accountStorageProvider.get();
    }

    @Override
    public void inject(WidgetChartRepository widgetChartRepository) {
        // Widget and chronicle classes below receive only the shared AccountRepository, under
        // field names such as dataService, session, chronicleData and account.
        widgetChartRepository.dataService = accountStorageProvider.get();
    }

    @Override
    public void inject(ChronicleWidgetProvider chronicleWidgetProvider) {
        chronicleWidgetProvider.session = accountStorageProvider.get();
    }

    @Override
    public void inject(SearchClansForRatingActivity searchClansForRatingActivity) {
        searchClansForRatingActivity.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(WidgetChronicleLoadingService widgetChronicleLoadingService) {
        widgetChronicleLoadingService.chronicleData = accountStorageProvider.get();
    }

    @Override
    public void inject(WidgetDownloadingService widgetDownloadingService) {
        // The field is named appComponent, but what it receives here is the cached
        // AccountRepository.
        widgetDownloadingService.appComponent = accountStorageProvider.get();
    }

    @Override
    public void inject(ClanBattlesWidgetProvider clanBattlesWidgetProvider) {
        clanBattlesWidgetProvider.account = accountStorageProvider.get();
    }

    @Override
    public void inject(ClanBattlesService clanBattlesService) {
        clanBattlesService.account = accountStorageProvider.get();
    }

    @Override
    public void inject(BaseWoTAppWidgetProvider baseWoTAppWidgetProvider) {
        baseWoTAppWidgetProvider.session = accountStorageProvider.get();
    }

    @Override
    public void inject(ArticlePresenter articlePresenter) {
        // The NewsService here is the same instance that NewsManager receives.
        articlePresenter.accountStorage = accountStorageProvider.get();
        articlePresenter.newsService = newsServiceProvider.get();
    }

    @Override
    public void inject(NewsUpdateWorker newsUpdateWorker) {
        // The settings field is filled with the cached NewsManager, not with a settings object of
        // its own.
        newsUpdateWorker.settings = newsManagerProvider.get();
    }

    @Override
    public void inject(SearchClansActivity searchClansActivity) {
        searchClansActivity.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ProfilePresenter profilePresenter) {
        profilePresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(AchievementPresenter achievementPresenter) {
        // Goes through a static injector helper instead of a direct field write; the value passed
        // is still the shared AccountRepository.
        AchievementPresenterInjector.injectAccountStorage(achievementPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(BaseClanPresenter baseClanPresenter) {
        baseClanPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(BaseFavoritePresenter baseFavoritePresenter) {
        // Same helper pattern as the achievement presenter, applied to the favorites base type.
        FavoritePresenterInjector.injectAccountStorage(baseFavoritePresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(BaseSearchPresenter baseSearchPresenter) {
        SearchPresenterInjector.injectAccountStorage(baseSearchPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(BestClansPresenter bestClansPresenter) {
        bestClansPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(BestPlayersPresenter bestPlayersPresenter) {
        // Ratings presenters use PresenterStorageInjector for the same single account dependency.
        PresenterStorageInjector.injectAccountStorage(bestPlayersPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(ChooseGridPresenter chooseGridPresenter) {
        chooseGridPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ChronicleContainerPresenter chronicleContainerPresenter) {
        chronicleContainerPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ChroniclePresenter chroniclePresenter) {
        chroniclePresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ChronicleSettingsPresenter chronicleSettingsPresenter) {
        chronicleSettingsPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ClanPresenter clanPresenter) {
        clanPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ClanRatingsPresenter clanRatingsPresenter) {
        clanRatingsPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ClanWarsPresenter clanWarsPresenter) {
        // Sets the account data through ClanWarsPresenterUtils rather than a field write or an
        // injector class.
        ClanWarsPresenterUtils.setAccountStorage(clanWarsPresenter, accountStorageProvider.get());
    }

    @Override
    public void inject(ClansRatingsPresenter clansRatingsPresenter) {
        clansRatingsPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(
            CompareDetailVehicleAchievementPresenter compareDetailVehicleAchievementPresenter) {
        compareDetailVehicleAchievementPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(CompareDetailVehicleSummaryPresenter compareDetailVehicleSummaryPresenter) {
        compareDetailVehicleSummaryPresenter.accountStorage = accountStorageProvider.get();
    }

    /**
     * Writes the same five fields as inject(BasePresenter) plus accountStorage, all from cached
     * providers.
     */
    @Override
    public void inject(DeepLinkWebViewPresenter deepLinkWebViewPresenter) {
        deepLinkWebViewPresenter.chatManager = chatManagerProvider.get();
        deepLinkWebViewPresenter.database = databaseProvider.get();
        deepLinkWebViewPresenter.publicApi = publicApiProvider.get();
        deepLinkWebViewPresenter.context = contextProvider.get();
        deepLinkWebViewPresenter.notificationManager = notificationManagerProvider.get();
        deepLinkWebViewPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(DetailedNewsPresenter detailedNewsPresenter) {
        detailedNewsPresenter.accountStorage = accountStorageProvider.get();
        // Shares the NewsManager that NewsPresenter and the login and menu presenters also
        // receive.
        detailedNewsPresenter.newsManager = newsManagerProvider.get();
    }

    @Override
    public void inject(EncyclopediaGridPresenter encyclopediaGridPresenter) {
        encyclopediaGridPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(FrontInfoPresenter frontInfoPresenter) {
        frontInfoPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(MissionInfoPresenter missionInfoPresenter) {
        // Mission screens each have their own injector helper, but all receive the same
        // AccountRepository.
        MissionInfoPresenterInjector.injectAccountStorage(missionInfoPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(MissionListPresenter missionListPresenter) {
        MissionListPresenterInjector.injectAccountStorage(missionListPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(NewSearchPlayersPresenter newSearchPlayersPresenter) {
        PresenterInjector.injectAccountStorage(newSearchPlayersPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(NewsPresenter newsPresenter) {
        // The NewsManager is the only dependency set on NewsPresenter.
        newsPresenter.newsManager = newsManagerProvider.get();
    }

    @Override
    public void inject(PersonalOperationPresenter personalOperationPresenter) {
        PersonalOperationPresenterInjector.injectAccountStorage(personalOperationPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(PlayersRatingsPresenter playersRatingsPresenter) {
        playersRatingsPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ProvincePresenter provincePresenter) {
        provincePresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ProvincesPresenter provincesPresenter) {
        provincesPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ProvincesFilterPresenter provincesFilterPresenter) {
        provincesFilterPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(SummaryDetailPresenter summaryDetailPresenter) {
        summaryDetailPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(SummaryPresenter summaryPresenter) {
        summaryPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(GraphicsPresenter graphicsPresenter) {
        graphicsPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(VehicleAchievementsPresenter vehicleAchievementsPresenter) {
        // Vehicle detail presenters below mix direct writes and injector helpers; every one gets
        // the cached AccountRepository.
        VehicleAchievementsPresenterInjector.injectAccountStorage(
                vehicleAchievementsPresenter, accountStorageProvider.get());
    }

    @Override
    public void inject(VehicleDetailsFriendsPresenter vehicleDetailsFriendsPresenter) {
        vehicleDetailsFriendsPresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(VehicleDetailsPresenter vehicleDetailsPresenter) {
        PresenterStorageBinder.injectAccountStorage(vehicleDetailsPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(VehicleFragsPresenter vehicleFragsPresenter) {
        VehicleFragsPresenterInjector.injectAccountStorage(vehicleFragsPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(VehiclePresenter vehiclePresenter) {
        vehiclePresenter.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(VehicleStatisticsPresenter vehicleStatisticsPresenter) {
        VehicleStatisticsPresenterInjector.injectAccountStorage(vehicleStatisticsPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(WargagCommentsPresenter wargagCommentsPresenter) {
        // The two Wargag presenters use their MembersInjector helpers to set the account data.
        WargagCommentsPresenterMembersInjector.injectAccountStorage(wargagCommentsPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(WargagPresenter wargagPresenter) {
        WargagPresenterMembersInjector.injectAccountStorage(wargagPresenter,
                accountStorageProvider.get());
    }

    @Override
    public void inject(ChronicleService chronicleService) {
        // Background services get only the account data.
        chronicleService.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(ClanBattlesNotificationService clanBattlesNotificationService) {
        clanBattlesNotificationService.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(AccountRepository accountRepository) {
        // AccountRepository is also the type that accountStorageProvider supplies. This overload
        // gives an AccountRepository the shared ChatManager2 as its chatManager field.
        accountRepository.chatManager = notificationManagerProvider.get();
    }

    @Override
    public void inject(NewsNotifier newsNotifier) {
        // The notifier receives the shared Context and account data.
        newsNotifier.context = contextProvider.get();
        newsNotifier.accountStorage = accountStorageProvider.get();
    }

    @Override
    public void inject(NewsManager newsManager) {
        // Fills four collaborators: the NewsService, the AccountRepository as settings, the
        // ArticleStorage and the NewsNotifier. Each comes from its own DoubleCheck provider.
        newsManager.service = newsServiceProvider.get();
        newsManager.settings = accountStorageProvider.get();
        newsManager.storage = dataProvider.get();
        newsManager.notifier = newsUpdateProvider.get();
    }

    @Override
    public void inject(RemoveNotificationReceiver removeNotificationReceiver) {
        // Like NewsUpdateWorker, the receiver's settings field is filled with the cached
        // NewsManager.
        removeNotificationReceiver.settings = newsManagerProvider.get();
    }
}
