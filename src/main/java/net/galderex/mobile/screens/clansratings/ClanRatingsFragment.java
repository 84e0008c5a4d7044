/*
 * Shows one clan's ratings across rank fields: a header with the clan's emblem and name, and a
 * list backed by ClanRankAdapter. onActivityCreated sets the action bar and loads the clan info,
 * which is delivered on the main thread to ClanRatingsClanLoadHandler. loadRatingTypes and
 * loadRatings fetch the ratings types and this clan's ratings for the current period, each
 * reporting to its own handler object built with this fragment. onResume reloads the ratings when
 * the shared period setting has changed. onReady and updateData both reload the clan info.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.DimensionUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiRequestFactory;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clan.ClanEmblems;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClansRatingsType;

/**
 * Fragment to display clan rank fields
 */
@PresenterBinding(ClanRatingsPresenter.class)
public class ClanRatingsFragment extends BaseFragment<ClanRatingsPresenter> implements DataUpdatable {

    /**
     * Argument key for the clan id. It is read with getLong, so a missing key gives 0.
     */
    public static final String EXTRA_CLAN_ID = "EXTRA_CLAN_ID";

    ImageView clanIcon;
    TextView clanInfo;
    LoadingLayout loadingView;

    ClanRankAdapter adapter;
    /**
     * Cached ratings types list.
     */
    List<ClansRatingsType> ratingsTypes;

    Long clanId;
    /**
     * Previously selected rating period for comparison.
     */
    private ClanRatingPeriod ratingPeriod;

    /**
     * Listener for rank rows, created once with this fragment and handed to the adapter in
     * onCreateView.
     */
    private ClanRankFieldListener clanClickListener = new ClanRatingsRankListener(this);

    /**
     * clanId must be non-null: putLong takes a primitive, so a null here throws when it is
     * unboxed.
     */
    public static Bundle newArguments(Long clanId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_CLAN_ID, clanId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clanId = getArguments().getLong(EXTRA_CLAN_ID);
        // Stores the period in force at creation, as the baseline for the check in onResume.
        ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clan_ratings, container, false);
        loadingView = (LoadingLayout) view.findViewById(R.id.loading);
        // List
        ListView listView = (ListView) view.findViewById(R.id.list);
        // HEADER
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header_clan_ratings, listView, false);
        listView.addHeaderView(headerView);
        headerView.setOnClickListener(new ClanOpenClickListener(this));
        // Clan ICON
        clanIcon = (ImageView) headerView.findViewById(R.id.clan_icon);
        // Clan info
        clanInfo = (TextView) headerView.findViewById(R.id.clan_info);
        // ADAPTER
        adapter = new ClanRankAdapter(getActivity(), clanClickListener);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateActionBar();
        loadClanInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh rating values if period settings were changed.
        if (ratingPeriod != null && ratingPeriod != ClanRatingsPeriodSettings.getInstance().period) {
            ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
            updateActionBar();

            loadRatings();
            loadingView.showLoading();
        }
    }

    /**
     * Uses the default action bar view with a fixed title and the current period as subtitle. It
     * does nothing unless the activity implements ActionBarController.
     */
    private void updateActionBar() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {
            ActionBarController actionBar = (ActionBarController) activity;
            actionBar.useDefaultCustomView();
            actionBar.setActionBarTitle(getString(R.string.gw_ratings_of_clan));
            actionBar.setActionBarSubtitle(getString(
                    ResourceMapper.getClanRatingsPeriodRes(ClanRatingsPeriodSettings.getInstance().period)));
        }
    }

    /**
     * Loads clan info for the header view.
     */
    private void loadClanInfo() {
        // Asks for these fields for this single clan, wrapped in a one-element list.
        List<String> fields = Arrays.asList("name", "color", "tag", "emblems", "members_count");
        addSubscription(ApiRequestFactory.clanInfo(
                getActivity(),
                presenterDelegate.getPresenter().getAccount().chatState.accessToken,
                Arrays.asList(clanId),
                fields).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClanRatingsClanLoadHandler(this), new ClanRatingsLoadErrorHandler(this)));
    }

    @Override
    public final void onReady() {
        // Load clan info
        loadClanInfo();
    }

    /**
     * Loads ratings of the clan for the selected period.
     */
    final void loadRatings() {
        // Returns without a request when detached. Unlike the best clans screen, this request
        // passes null for both the date and the field list and names only this clan.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ClanRatingPeriod period = ClanRatingsPeriodSettings.getInstance().period;
        final String periodStr = period.getJsonKey();
        addSubscription(ApiRequestFactory
                .clansRatings(activity, periodStr, Arrays.asList(clanId), null, null)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingsMapLoadedAction(this), new ClanRatingsErrorCallback(this)));
    }

    @Override
    public void updateData() {
        loadClanInfo();
    }

    /**
     * Fills the header with the clan's emblem and name.
     */
    void bindClanHeader(Clan clan) {
        // Falls back to the ic_no_clan drawable when the clan has no emblems or no large emblem
        // URL; when a URL is present, the same drawable is used as the placeholder. Does nothing
        // while detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DimensionUtils.convertDimension(getResources().getDimension(R.dimen.default_clan_emblem_size));
            ClanEmblems emblems = clan.getEmblems();
            String emblemUrl;
            if (emblems != null) {
                emblemUrl = emblems.getLarge();
            } else {
                emblemUrl = null;
            }
            if (emblemUrl != null) {
                ImageLoader.load(emblemUrl, clanIcon, R.drawable.ic_no_clan);
            } else {
                ImageLoader.load(R.drawable.ic_no_clan, clanIcon);
            }
            CharSequence clanTitle = FormatUtils.formatClanFull(activity, clan,
                    getResources().getColor(R.color.default_color),
                    getResources().getColor(R.color.favorite_list_clan_name));
            clanInfo.setText(clanTitle);
        }
    }

    /**
     * Loads clans ratings types.
     */
    void loadRatingTypes() {
        // Requests the ratings types only while attached; the result goes to
        // ClanRatingsListHandler and errors go to ClanRatingsErrorHandler.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            addSubscription(ApiRequestFactory.clansRatingsTypes(activity).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClanRatingsListHandler(this), new ClanRatingsErrorHandler(this)));
        }
    }
}
