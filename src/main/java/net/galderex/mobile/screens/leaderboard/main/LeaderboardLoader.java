package net.galderex.mobile.screens.leaderboard.main;

import java.util.concurrent.TimeUnit;

import net.galderex.mobile.retrofit.InternalApi;
import net.galderex.mobile.retrofit.entity.Leaders;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardTypeKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import wgn.api.core.ApiHost;

/**
 * Sends the player's position and average results to the leaderboard service and keeps the
 * players found around, so the leaderboard screens can show them. The last request is kept, so a
 * refresh repeats it.
 */
public final class LeaderboardLoader {

    private static final String URL = "https://assistant-internal.example/";
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * One instance per process, so every leaderboard screen sees the same request and the same
     * answer.
     */
    private static LeaderboardLoader instance;

    private InternalApi api;
    private final BehaviorSubject<Leaders> leadersSubject = BehaviorSubject.create();
    private final PublishSubject<Throwable> errorSubject = PublishSubject.create();

    /**
     * The last answer. Once it is set, load() shows it without sending a new request.
     */
    Leaders leaders;
    LeaderboardType requestedType;

    long accountId;
    String nickname;
    double latitude;
    double longitude;
    double assistDamageAvg;
    double xpAvg;
    double damageAvg;
    double winRatio;
    /**
     * Set by the first locate(). Until then, refresh() reports an error instead of sending.
     */
    boolean hasRequest;

    private LeaderboardLoader() {
    }

    /**
     * Synchronized, so two threads cannot create two instances.
     */
    public static synchronized LeaderboardLoader getInstance() {
        if (instance == null) {
            instance = new LeaderboardLoader();
        }
        return instance;
    }

    /**
     * Built once, on first use. Synchronized, so concurrent first calls share one client.
     */
    private synchronized InternalApi getApi() {
        if (api == null) {
            // Connect and read each time out after 10 s. A slow service ends in an error that
            // errors() reports.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiHost.url(URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(InternalApi.class);
        }
        return api;
    }

    /**
     * Sends the position and the averages, and keeps the answer as the current leaderboard.
     */
    public Observable<Leaders> locate(long accountId, String nickname, double latitude, double longitude,
            double assistDamageAvg, double xpAvg, double damageAvg, double winRatio) {
        // Stored before the call, so refresh() can repeat this request even when it fails.
        this.accountId = accountId;
        this.nickname = nickname;
        this.latitude = latitude;
        this.longitude = longitude;
        this.assistDamageAvg = assistDamageAvg;
        this.xpAvg = xpAvg;
        this.damageAvg = damageAvg;
        this.winRatio = winRatio;
        this.hasRequest = true;
        // Nothing is sent until the returned observable is subscribed. The call runs on the io
        // scheduler.
        return getApi().locate(accountId, latitude, longitude, assistDamageAvg, xpAvg, damageAvg, winRatio, nickname)
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    // Every answer replaces the kept one and goes to all leaders() subscribers,
                    // whoever subscribed to this call.
                    leaders = result;
                    leadersSubject.onNext(result);
                })
                .doOnError(errorSubject::onNext);
    }

    /**
     * Repeats the last request; without one an error is reported.
     */
    public Observable<Leaders> refresh() {
        if (!hasRequest) {
            IllegalStateException error = new IllegalStateException("No leaderboard request yet");
            errorSubject.onNext(error);
            return Observable.error(error);
        }
        return locate(accountId, nickname, latitude, longitude, assistDamageAvg, xpAvg, damageAvg, winRatio);
    }

    /**
     * Shows the leaderboard of the given type from the current answer; without an answer yet the
     * last request is repeated.
     */
    public void load(LeaderboardType type) {
        requestedType = type;
        if (leaders != null) {
            leadersSubject.onNext(leaders);
        } else {
            // The result is dropped here because it reaches the screens through leaders() or
            // errors(). With no request yet, this only reports the error.
            refresh().subscribe(result -> { }, error -> { });
        }
    }

    /**
     * Answers of the leaderboard service, the current one first.
     */
    public Observable<Leaders> leaders() {
        return leadersSubject.asObservable();
    }

    public Observable<Throwable> errors() {
        // Only errors after subscribing are seen; none is replayed.
        return errorSubject.asObservable();
    }

    public LeaderboardType getRequestedType() {
        return requestedType;
    }

    public long getAccountId() {
        return accountId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The player's result the leaderboard of the given kind ranks by.
     */
    public static double valueOf(Leaders.Player player, LeaderboardTypeKind kind) {
        switch (kind) {
            case WIN_RATIO:
                return player.getWinRatio();
            case AVG_DMG:
                return player.getDamageAvg();
            case AVG_ASSIST_DMG:
                return player.getAssistDamageAvg();
            case AVG_XP:
            // A kind not listed here ranks by experience.
            default:
                return player.getXpAvg();
        }
    }

    /**
     * The result as shown in the lists: win ratio with two decimals, the averages as whole numbers.
     */
    public static String formatValue(double value, LeaderboardTypeKind kind) {
        if (kind == LeaderboardTypeKind.WIN_RATIO) {
            // Example: 53.456 gives "53.46". The decimal separator follows the default locale.
            return String.format(Locale.getDefault(), "%.2f", value);
        }
        // Math.round gives a long, which %d accepts. Example: 1234.5 gives "1235".
        return String.format(Locale.getDefault(), "%d", Math.round(value));
    }

    /**
     * Account ids of the players, best result of the given kind first.
     */
    public static List<Long> rank(final Leaders leaders, final LeaderboardTypeKind kind) {
        // Expects non-null data; callers check for that first.
        List<Long> ids = new ArrayList<Long>(leaders.getData().keySet());
        Collections.sort(ids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                Map<Long, Leaders.Player> data = leaders.getData();
                // b is compared before a, so higher results come first. The sort is stable, so
                // ties keep their key set order.
                return Double.compare(valueOf(data.get(b), kind), valueOf(data.get(a), kind));
            }
        });
        return ids;
    }

    /**
     * Whether an answer of the leaderboard service is kept.
     */
    public boolean hasLeaders() {
        return leaders != null;
    }

    /**
     * The player's own result of the given kind, as sent with the last request.
     */
    public double getSentValue(LeaderboardTypeKind kind) {
        // Unlike valueOf, this reads the fields stored by locate(), not a player from the answer.
        switch (kind) {
            case WIN_RATIO:
                return winRatio;
            case AVG_DMG:
                return damageAvg;
            case AVG_ASSIST_DMG:
                return assistDamageAvg;
            case AVG_XP:
            default:
                return xpAvg;
        }
    }
}
