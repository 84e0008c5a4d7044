package net.galderex.mobile.screens.clan;

import com.badoo.mobile.util.WeakHandler;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import wgn.api.wotobject.Clan;

/**
 * Base class for the clan screen fragments.
 */
@PresenterBinding(value = BaseClanPresenter.class)
abstract class BaseClanFragment extends BasePullToRefreshFragment<BaseClanPresenter> {
    protected ClanFragmentListener listener;
    Clan clan;
    long clanId;

    /**
     * Subclasses should implement this to initialize their views.
     *
     * @param root
     *         The inflated layout of this fragment.
     */
    public abstract void initViews(ViewGroup root);

    /**
     * Shows the error.
     *
     * @param throwable
     *         The error to show.
     */
    public abstract void showError(Throwable throwable);

    /**
     * Should return a layout id containing this {@link BaseClanFragment}'s content.
     *
     * @return Layout id.
     */
    public abstract int getLayoutId();

    /**
     * Called before the clan request.
     */
    protected abstract void onPrepare();

    protected abstract void onClanChanged();

    protected static Bundle newArguments(long clanId) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_CLAN_ID", clanId);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // The handler is set before initViews so subclasses can use it while setting up their
        // views.
        setHandler(new WeakHandler());
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A missing id reads as 0 and is still requested.
        clanId = args.getLong("EXTRA_CLAN_ID");
        // onPrepare runs before the request is subscribed, and onReady runs right after the
        // subscription starts, usually before any result arrives.
        onPrepare();
        addSubscription(ApiBuilder.fromContext(AssistantApp.getAppContext())
                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asClan()
                .retrieveClan(Arrays.asList(clanId))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClanLoadedAction(this),
                        new ErrorHandlerAction(this)));
        onReady();
    }

    /**
     * Called each time this tab becomes visible to the user.
     */
    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    /**
     * Set listener for event calling.
     *
     * @param listener
     *         ClanFragmentListener object.
     */
    public void setListener(ClanFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the loaded clan.
     *
     * @return Clan.
     */
    protected final synchronized Clan getClan() {
        return clan;
    }

    public synchronized void setClan(Clan clan) {
        this.clan = clan;
        // onClanChanged is called while still holding the lock, so subclasses must not block on
        // other threads here.
        onClanChanged();
    }
}
