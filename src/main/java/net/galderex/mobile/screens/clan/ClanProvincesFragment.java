/*
 * Provinces tab of the clan screen: an expandable list with a revenue header, filled from the
 * Global War provinces this clan holds. loadProvinces requests them and passes the result,
 * together with the activity, to ProvincesMapAction. The static loadFronts fetches the front list
 * for ProvincesLoadedAction, and both requests send failures to ProvincesErrorAction.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Arrays;

import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.globalwar.GlobalWarLanguageResolver;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Provinces tab in the clan screen.
 */
public class ClanProvincesFragment extends BaseClanFragment implements DataUpdatable {
    LoadingLayout loadingLayout;

    private ExpandableListView list;
    ClanProvincesAdapter adapter;

    TextView revenueView;
    /**
     * Set by updateData; once it is true, loadFronts skips the cache.
     */
    boolean refreshing = false;

    private ProvinceClickListener adapterListener = new ProvinceClickHandler(this);

    public static ClanProvincesFragment newInstance(final long clanId) {
        ClanProvincesFragment f = new ClanProvincesFragment();
        f.setArguments(newArguments(clanId));
        return f;
    }

    @Override
    protected final void onPrepare() {
        // nop
    }

    @Override
    protected final void onClanChanged() {
        // A clan change may use cached provinces; only updateData forces a fresh request.
        loadProvinces(true);
    }

    private void loadProvinces(final boolean cached) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        addSubscription(ApiBuilder
                        .fromContext(activity)
                        .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                        .cache(cached)
                        .logger(new ApiExceptionLogger())
                        .asGlobalWar()
                        .retrieveGM2ClanProvinces(Arrays.asList(clanId))
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProvincesMapAction(this, activity),
                                new ProvincesErrorAction(this)));
    }

    @Override
    public final void showError(final Throwable e) {
        loadingLayout.showException(e, true, null);
    }

    @Override
    public final void initViews(final ViewGroup layout) {
        loadingLayout = (LoadingLayout) layout.findViewById(R.id.loading);

        list = (ExpandableListView) layout.findViewById(R.id.list);
        // The header is inflated with the list as parent but not attached, so it gets list layout
        // params. It is added before setAdapter, which older ListView versions require.
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_header_clan_provinces, list, false);
        list.addHeaderView(header);
        // revenueView belongs to the header, so it is looked up in the header rather than in the
        // layout.
        revenueView = (TextView) header.findViewById(R.id.clan_revenue);
        adapter = new ClanProvincesAdapter(getActivity(), adapterListener);
        list.setAdapter(adapter);

        list.setOnGroupClickListener(new NoOpGroupClickListener(this));
    }

    /**
     * Expands groups 0 through getGroupCount() - 1 of the adapter's current data; with no groups
     * it does nothing.
     */
    public final void expandAllGroups() {
        int groups = adapter.getGroupCount();
        for (int i = 0; i < groups; ++i) {
            list.expandGroup(i);
        }
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        updateData();
    }

    @Override
    public void updateData() {
        if (isAdded()) {
            refreshing = true;
            loadProvinces(false);
        }
    }

    static void loadFronts(final ClanProvincesFragment fragment, final Context context) {
        // A null context skips the front request entirely.
        if (context != null) {
            fragment.addSubscription(ApiBuilder
                    .fromContext(context)
                    .language(GlobalWarLanguageResolver.resolveLanguage(
                            fragment.presenterDelegate.getPresenter().getAccount().region))
                    .cache(!fragment.refreshing)
                    .logger(new ApiExceptionLogger())
                    .asGlobalWar()
                    .retrieveGM2Fronts(null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvincesLoadedAction(fragment),
                            new ProvincesErrorAction(fragment)));
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.list;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clan_provinces;
    }
}
