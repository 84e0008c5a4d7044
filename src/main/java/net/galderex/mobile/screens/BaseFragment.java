/*
 * Base fragment that ties a WeakHandler, a CompositeSubscription and the toolbar colour to the
 * fragment lifecycle, and offers Rx loaders for encyclopedia data. The handler is created in
 * onCreate, replaced in onStart and dropped in onDestroyView, so postRunnable and
 * postDelayedRunnable silently discard work whenever no view is alive. Subscriptions added through
 * addSubscription live in one composite that is emptied in onDestroyView but kept for reuse. The
 * static helpers keep two timestamps in Prefs, and the vehicle list request is served from cache
 * only while those two timestamps agree.
 */
package net.galderex.mobile.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.VehicleListBuilder;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.mvp.CommonFragment;
import net.galderex.mobile.mvp.presenter.Presenter;

import ru.fennevex.mobile.R;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import wgn.api.wotobject.WotGameInfo;
import timber.log.Timber;
import com.badoo.mobile.util.WeakHandler;

/**
 * Base for all fragments of the application.
 */
public abstract class BaseFragment<P extends Presenter> extends CommonFragment<P> {

    /**
     * Created lazily by onCreateView or addSubscription; cleared, never replaced, when the view is
     * destroyed.
     */
    private CompositeSubscription subscriptions;
    /**
     * Guarded by the fragment's monitor through the three synchronized methods, so a post never
     * sees a half-swapped handler.
     */
    private WeakHandler handler;

    protected final synchronized void setHandler(final WeakHandler handler) {
        this.handler = handler;
    }

    /**
     * Runs nothing if called before onCreate or after onDestroyView, because the handler is null
     * then.
     */
    public final synchronized void postRunnable(final Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    protected final synchronized void postDelayedRunnable(final Runnable runnable, final int delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Requires the hosting activity to be a MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public final Navigator getRouter() {
         return ((MainActivity)getActivity()).getRouter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.i("Fragment OnCreateView: " + getClass().getSimpleName(), new Object[0]);
        // The composite is created only if missing, because the old one is cleared in onDestroyView
        // and may already hold subscriptions added for this view.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onReady() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives posts a target from creation on; onStart installs a fresh handler again after
        // onDestroyView has nulled it.
        setHandler(new WeakHandler());
    }

    @Override
    public void onDestroyView() {
        // Dropping the handler first stops runnables posted from now on from touching a view that
        // is being torn down.
        setHandler(null);
        if (subscriptions != null && subscriptions.hasSubscriptions() && !subscriptions.isUnsubscribed()) {
            // clear() unsubscribes and removes every member but leaves the composite usable, so a
            // recreated view can add to it again.
            subscriptions.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        WeakHandler handler = new WeakHandler();
        setHandler(handler);
        super.onStart();
    }

    /**
     * May be called before onCreateView, in which case the composite is built here instead.
     */
    public final void addSubscription(final Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            final int toolbarColor = getToolbarColor();
            // Resource ids are positive, so a subclass returning 0 from getToolbarColor keeps the
            // toolbar colour the activity already has.
            if (toolbarColor > 0) {
                ((MainActivity) activity).setToolbarBackgroundColor(ContextCompat.getColor(activity, toolbarColor));
            }
        }
    }

    protected int getToolbarColor() {
        return R.color.default_color_2;
    }

    /**
     * Returns an empty Observable when the fragment is detached, so callers need no null check on
     * the activity.
     */
    public final Observable<Object> loadGameInfo() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return Observable.empty();
        }
        // Always bypasses the cache, keeps only WotGameInfo items and hands each one to
        // TanksUpdatedAction as a side effect before the flatMap.
        Observable updater = VehicleListBuilder.create()
                .cache(false)
                .asEncyclopedia()
                .retrieveEncyclopediInfo().getData()
                .ofType(WotGameInfo.class)
                .doOnNext(new TanksUpdatedAction(this, activity));

        Observable createCacheIfNeeded = Observable.create(new EncyclopediaInfoSubscriber(this, activity));

        // Each game-info item is swapped for the cache-creating Observable, so the caller sees
        // only what EncyclopediaInfoSubscriber emits.
        return updater.flatMap(data -> createCacheIfNeeded);
    }

    public final Observable<Object> loadVehicleProfile(long vid, String source) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return Observable.empty();
        }
        return ApiBuilder.fromContext(activity)
                .language(LanguageUtils.getCurrentLanguage())
                .asEncyclopedia()
                .retrieveEncyclopediaVehicleProfile(vid, source)
                .getData();
    }

    /**
     * Same request path as loadVehicleProfile, but asks for every profile of the vehicle and takes
     * no source.
     */
    protected final Observable<Object> loadVehicleProfiles(long vid) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return Observable.empty();
        }
        return ApiBuilder.fromContext(activity)
                .language(LanguageUtils.getCurrentLanguage())
                .asEncyclopedia()
                .retrieveEncyclopediaVehicleProfiles(vid)
                .getData();
    }

    /**
     * Both timestamps default to 0 when absent, and 0 counts as unknown: server 1500 and cached
     * 1500 gives true, while cached 0 or server 1600 gives false.
     */
    static boolean isCacheUpToDate(Context context) {
        long lastServerUpdateTime = Prefs.loadLong(context, "KEY_LOAD_ENC_LAST_SERVER_UPDATE_TIME", 0L);
        long lastCachedTime = Prefs.loadLong(context, "KEY_LOAD_ENC_LAST_CACHED_TIME", 0L);

        if ((lastServerUpdateTime != 0) && (lastCachedTime != 0) && (lastCachedTime == lastServerUpdateTime)) {
            return true;
        }

        return false;
    }

    static void saveLastServerUpdateTime(Context context, long time) {
        Prefs.saveLong(context, "KEY_LOAD_ENC_LAST_SERVER_UPDATE_TIME", time);
    }

    /**
     * Uses the cache only while the cached data matches the last server update.
     */
    static Observable loadVehicleList(Context context, String firstFilter, String secondFilter) {
        // A false from isCacheUpToDate forces a network load; each response is then reshaped by
        // ResponseDataFunc.
        return VehicleListBuilder.create()
                .cache(isCacheUpToDate(context))
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asEncyclopedia()
                .retrieveEncyclopediaVehicleListNew(null, firstFilter, secondFilter)
                .getData()
                .map(new ResponseDataFunc());
    }

    static void saveLastCachedTime(Context context, long time) {
        Prefs.saveLong(context, "KEY_LOAD_ENC_LAST_CACHED_TIME", time);
    }
}
