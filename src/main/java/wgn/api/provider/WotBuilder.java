package wgn.api.provider;

import java.util.List;

import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;

/**
 * Collects the common settings of a request (language, access token, fields, cache, logger,
 * listener, method) and hands them to the provider of the wanted kind of request.
 */
public class WotBuilder {
    protected final ConfigProvider mConfigProvider;
    protected String mLanguage;
    protected String mAccessToken;
    protected List<String> mFields;
    protected boolean mUseCache = true;
    protected Integer mCacheTime;
    protected ExceptionLogger mLogger;
    protected RequestListener mListener;
    protected RequestMethodType mMethodType = RequestMethodType.GET;

    public WotBuilder(ConfigProvider configProvider) {
        mConfigProvider = configProvider;
    }

    public WotBuilder language(String language) {
        mLanguage = language;
        return this;
    }

    public WotBuilder accessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public WotBuilder fields(List<String> fields) {
        mFields = fields;
        return this;
    }

    public WotBuilder cache(boolean useCache) {
        mUseCache = useCache;
        return this;
    }

    /** Cache time in seconds; null keeps the provider's default. */
    public WotBuilder cacheTime(Integer cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    public WotBuilder logger(ExceptionLogger logger) {
        mLogger = logger;
        return this;
    }

    public WotBuilder listener(RequestListener listener) {
        mListener = listener;
        return this;
    }

    /** Sends the request by POST (with the access token) instead of GET. */
    public WotBuilder postRequest() {
        mMethodType = RequestMethodType.POST;
        return this;
    }

    public PlayerProvider asPlayer() {
        return new PlayerProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public ClanProvider asClan() {
        return new ClanProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public ClansRatingsProvider asClansRatings() {
        return new ClansRatingsProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public EncyclopediaProvider asEncyclopedia() {
        return new EncyclopediaProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public GlobalWarProvider asGlobalWar() {
        return new GlobalWarProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public LadderProvider asLadder() {
        // LadderProvider hands its third and fourth arguments on as language and access token.
        return new LadderProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public WargagProvider asWargag() {
        return new WargagProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }

    public EventsProvider asEvents() {
        return new EventsProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, null, mUseCache, mCacheTime, mLogger, mListener);
    }

    public PlainRequestProvider asPlainRequest() {
        return new PlainRequestProvider(mConfigProvider, mMethodType, mLanguage, mAccessToken, mFields, mUseCache, mCacheTime, mLogger, mListener);
    }
}
