/*
 * Shows a clan's summary profile: description, commander, motto, member count, treasury and global
 * map rating, plus member accounts and provinces that are loaded in the background. bindViews must
 * run before refreshClanInfo, because refreshClanInfo writes into the bound views without checking
 * them. refreshClanInfo reads the clan held by the base class, sends analytics events, fills the
 * views, then calls loadClanData and, when the clan has a global map rating, starts a rating
 * request. Each request runs on the io scheduler and delivers on the main thread to subscriber
 * objects built with this fragment; the static helpers here are what those subscribers use to
 * update the screen. onShow triggers a reload that skips the cache when the check in
 * refreshIfLoggedIn passes.
 */
package net.galderex.mobile.screens.clan;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.account.AccountManager;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.loadingservice.LoadingService;
import net.galderex.mobile.loadingservice.logger.AccountRequestLogger;
import net.galderex.mobile.loadingservice.logger.ClanRequestLogger;
import net.galderex.mobile.objectmodel.AssistantClanRole;
import net.galderex.mobile.screens.clansratings.ClanRatingUtils;
import net.galderex.mobile.screens.profile.ProfileSection;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ClanHelper;
import net.galderex.mobile.util.ClickableMovementMethod;
import net.galderex.mobile.util.LanguageUtils;
import wgn.api.utils.Logger;
import net.galderex.mobile.util.RankFormatter;
import net.galderex.mobile.util.TextFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRating;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;

@TargetApi(14)
public class ClanSummaryFragment extends BaseClanFragment implements ProfileSection {

    /**
     * Tag that findLeader passes to Logger when reading the member map throws.
     */
    private static final String logTag = ClanSummaryFragment.class.getSimpleName();

    /**
     * Fields requested for each member account in loadClanData, so the response carries only wins,
     * battles and nickname.
     */
    public static final List<String>        accountFields            = Arrays.asList("statistics.all.wins", "statistics.all.battles", "nickname");

    /**
     * Only province revenue is requested for the clan's provinces.
     */
    public static final List<String>        provinceFields           = Arrays.asList("provinces.revenue");

    static AccelerateInterpolator           accelerateInterpolator   = new AccelerateInterpolator();

    private TextView                        treasuryView;

    private TextView                        commanderView;

    private TextView                        mottoView;

    private TextView                        descriptionView;

    private View                            emptyDescriptionView;

    private View                            noTreasuryView;

    LoadingLayout                           loadingLayout;

    TextView                                provincesView;

    private TextView                        membersCountView;

    TextView                                winRateView;

    /**
     * Created along with the fragment so showRating can reach its view fields; bindViews fills
     * them from the layout.
     */
    RatingViews                             ratingHolder             = new RatingViews();

    ClanHelper                              helper;

    // Fills the global map rating block with the loaded rating.
    static void showRating(ClanSummaryFragment fragment, ClanRating rating) {
        // A result can arrive after the fragment has detached; then getActivity() is null and
        // nothing is written.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            if (rating.getValue() != null) {
                // The rating is rounded to the nearest whole number and formatted with the default
                // locale's grouping. For example, 12345.6 becomes 12346 and then "12,346" in an
                // English locale.
                int value = Math.round(rating.getValue().floatValue());
                fragment.ratingHolder.value.setText(NumberFormat.getInstance().format(value));
            } else {
                fragment.ratingHolder.value.setText("0");
            }
            // A null place leaves the place view's existing text unchanged.
            if (rating.getPlace() != null) {
                CharSequence place = TextFormatter.formatPlace(activity, rating.getPlace().intValue());
                fragment.ratingHolder.place.setText(place);
            }
            // A null or zero delta clears the delta text, so an old delta does not stay on screen.
            if (rating.getPlaceDelta() != null && rating.getPlaceDelta().longValue() != 0L) {
                fragment.ratingHolder.delta.setText(TextFormatter.formatDelta(activity, rating.getPlaceDelta().longValue()));
            } else {
                fragment.ratingHolder.delta.setText("");
            }
        }
    }

    /**
     * Writes a dash only while the provinces view is still empty, so a count that is already shown
     * is never overwritten.
     */
    static void showProvincesPlaceholder(ClanSummaryFragment fragment) {
        if (fragment.provincesView.getText() == null || fragment.provincesView.getText().length() <= 0) {
            fragment.provincesView.setText("-");
        }
    }

    /**
     * The id is unboxed, so a null id throws NullPointerException before any arguments are set.
     */
    public static ClanSummaryFragment newInstance(Long id) {
        ClanSummaryFragment f = new ClanSummaryFragment();
        f.setArguments(createArguments(id.longValue()));
        return f;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helper is rebuilt on every attach so that it wraps the current activity.
        helper = new ClanHelper(activity);
    }

    @Override
    public final void refreshClanInfo() {
        Clan clan = getClan();
        // With no clan or no member map the count stays 0, which still falls in the "1-10" bucket.
        int members = 0;
        if (clan != null && clan.getMembers() != null) {
            members = clan.getMembers().size();
        }

        Map<String, String> clanInfoParameters = new HashMap<String, String>();
        // Buckets the member count into tens for analytics: 0 and 10 give "1-10", 25 gives
        // "21-30", and anything above 90, even 150, gives "91-100".
        clanInfoParameters.put("members count", (members <= 10) ? "1-10" : (members <= 20) ? "11-20" : (members <= 30) ? "21-30"
                : (members <= 40) ? "31-40" : (members <= 50) ? "41-50" : (members <= 60) ? "51-60" : (members <= 70) ? "61-70"
                        : (members <= 80) ? "71-80" : (members <= 90) ? "81-90" : "91-100");

        // The trailing true makes this a timed Flurry event.
        FlurryAgent.logEvent("nScreenOptions:ClanProfile", clanInfoParameters, true);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            String description = clan.getHtmlDescription();
            // A description counts as clickable when its raw text contains "href"; this flag is
            // only reported to analytics.
            boolean descriptionIsHtml = description!=null && description.contains("href");
            
            Map<String, String> clanInfoParameters1 = new HashMap<String, String>();
            clanInfoParameters1.put("does description contain click html elements\n", descriptionIsHtml? "yes" : "no");
            FlurryAgent.logEvent("nScreenOptions:ClanProfile", clanInfoParameters1, true);
            
            
            // Html.fromHtml turns the markup into styled spans. If the result is empty, for
            // example a description made only of tags, the empty-description placeholder is shown
            // instead.
            Spanned shortene = description != null ? Html.fromHtml(description) : null;
            if (TextUtils.isEmpty(shortene)) {
                emptyDescriptionView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(shortene);
            }
            // If no member has the leader role, the commander view is left as it was.
            ClanMember leader = findLeader(clan);
            if (leader != null) {
                String commanderName = leader.getAccountName();
                long account = AccountManager.getInstance().getAccountId(activity);
                // The commander's name is drawn in the gold text style when the logged-in account
                // is the leader, and in the default style otherwise.
                if (account == leader.getAccountId()) {
                    commanderView.setTextAppearance(activity, R.style.DefaultTextAppearance3_gold);
                } else {
                    commanderView.setTextAppearance(activity, R.style.DefaultTextAppearance3);
                }
                commanderView.setText(commanderName);
                commanderView.setOnClickListener(new CommanderClickListener(this, leader, commanderName));
            }
            mottoView.setText(clan.getMotto());
            // The shown count comes from the clan's members-count value, not from the size of the
            // member map used for analytics.
            membersCountView.setText(clan.getMembersCount().toString());
            // The treasury is read only from private clan data; when that data or the value is
            // absent, the treasury view is hidden and its placeholder shown.
            Integer treasury = clan.getPrivateData() != null ? clan.getPrivateData().getTreasury() : null;
            if (treasury == null) {
                treasuryView.setVisibility(View.GONE);
                noTreasuryView.setVisibility(View.VISIBLE);
            } else {
                treasuryView.setText(treasury.toString());
            }

            // On this refresh path the loads may use cached responses.
            loadClanData(false);
        }
        // The rating block is shown, and a request started, only for clans that have a global map
        // rating. Otherwise the block is hidden and the loading layout is dismissed here, since
        // this branch starts no rating request.
        if (ClanRatingUtils.hasGlobalMapRating(clan)) {
            ratingHolder.container.setVisibility(View.VISIBLE);
            FragmentActivity context = getActivity();
            if (context != null) {
                // Requests clan_id plus the global map rating key for the all-time period, for
                // this fragment's clan only.
                List<String> fields = new ArrayList<String>();
                fields.add("clan_id");
                fields.add(ClanRankField.GLOBAL_MAP_RATING.getJsonKey1());
                addSubscription(LoadingService
                        .retrieveClanRatings(context,
                        ClanRatingPeriod.ALL.getJsonKey(), Arrays.asList(clanId), null, fields).getData()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClanRatingsChecker(this), new RatingErrorAction(this)));
            }
        } else {
            ratingHolder.container.setVisibility(View.GONE);
            hideLoading(loadingLayout);
        }
    }

    @Override
    protected final void updateLoadingLayout() {
        loadingLayout.a();
    }

    @Override
    public final void onError(Throwable error) {
        // The field is copied into a final local for the runnable; runOnUiThread makes sure
        // ShowErrorRunnable touches the views on the UI thread, whatever thread reported the
        // error.
        final LoadingLayout loadingLayout = this.loadingLayout;
        runOnUiThread(new ShowErrorRunnable(this, loadingLayout, error));
    }

    /**
     * Returns the first member whose role matches the leader key, ignoring case, or null. The
     * order of the search follows the map's own iteration order. Any exception is logged and
     * treated as "no leader".
     */
    private static ClanMember findLeader(Clan clan) {
        try {
            Map<Long, ClanMember> clanMembers = clan.getMembers();
            if (clanMembers != null) {
                for (ClanMember clanMember : clanMembers.values()) {
                    if (clanMember.getRole() != null && clanMember.getRole().equalsIgnoreCase(AssistantClanRole.LEADER.apiKey())) {
                        return clanMember;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(Log.ERROR, logTag, e);
        }
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clan_summary;
    }

    @Override
    public final void bindViews(ViewGroup view) {
        membersCountView = (TextView) view.findViewById(R.id.members_count);
        winRateView = (TextView) view.findViewById(R.id.win_rate);
        treasuryView = (TextView) view.findViewById(R.id.clan_treasury);
        provincesView = (TextView) view.findViewById(R.id.clan_provinces);
        commanderView = (TextView) view.findViewById(R.id.commander);
        mottoView = (TextView) view.findViewById(R.id.motto);
        descriptionView = (TextView) view.findViewById(R.id.description);

        // The custom movement method makes link spans in the description clickable and sends the
        // clicks to DescriptionLinkListener.
        ClickableMovementMethod descriptionLinkMovement = new ClickableMovementMethod();
        descriptionLinkMovement.listener = new DescriptionLinkListener(this);
        descriptionView.setMovementMethod(descriptionLinkMovement);

        emptyDescriptionView = view.findViewById(R.id.empty_description);
        noTreasuryView = view.findViewById(R.id.no_treasury);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        
        ratingHolder.container = view.findViewById(R.id.rating_container);
        ratingHolder.allRatings = (TextView) view.findViewById(R.id.all_ratings);
        ratingHolder.rankImage = (ImageView) view.findViewById(R.id.rank_image);
        ratingHolder.rankName = (TextView) view.findViewById(R.id.rank_name);
        ratingHolder.rankShortName = (TextView) view.findViewById(R.id.rank_short_name);
        ratingHolder.place = (TextView) view.findViewById(R.id.place);
        ratingHolder.value = (TextView) view.findViewById(R.id.value);
        ratingHolder.delta = (TextView) view.findViewById(R.id.delta);

        // The fixed parts of the rating block are set once here: the icon, the rank names for the
        // global map rating, and the upper-cased button label, which uses the default locale.
        ratingHolder.rankImage.setImageResource(R.drawable.clan_rating_egm_small);
        ratingHolder.rankName.setText(RankFormatter.getRankName(ClanRankField.GLOBAL_MAP_RATING));
        ratingHolder.rankShortName.setText(RankFormatter.getRankShortName(ClanRankField.GLOBAL_MAP_RATING));
        ratingHolder.allRatings.setText(getString(R.string.gw_all_ratings_button).toUpperCase());
        ratingHolder.allRatings.setOnClickListener(new AllRatingsClickListener(this));
    }

    /**
     * Accepts null, so it does nothing when the layout has not been bound.
     */
    private static void hideLoading(LoadingLayout loadingLayout) {
        if (loadingLayout != null) {
            loadingLayout.b();
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Reload first, then refresh the views through the base class.
        refreshIfLoggedIn();
        updateViews();
    }

    @Override
    public final void refreshIfLoggedIn() {
        // Only when h() returns true are members and provinces requested again with forceReload
        // set, which turns the cache off.
        if (h()) {
            loadClanData(true);
        }
    }

    /**
     * Starts two independent requests, one for member accounts and one for provinces; forceReload
     * true disables the cache for both. The member request is skipped when there is no clan or
     * member map, while the province request needs only an attached activity and clanId.
     */
    private void loadClanData(boolean forceReload) {
        Clan clan = getClan();

        final FragmentActivity activity = getActivity();
        if (activity != null && clan != null && clan.getMembers() != null) {
            // Account ids are the keys of the member map; all of them go into one request.
            List<Long> accountIds = new ArrayList<Long>(clan.getMembers().keySet());
            addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getApiLanguage()).fields(accountFields).cache(!forceReload)
                    .logger(new AccountRequestLogger()).asPlayer().retrieveAccount(accountIds).getData().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new MembersLoadedAction(this, clan), new MembersErrorAction(this)));
        }

        // getActivity() is checked again, so the province request still starts when the member
        // request was skipped only because clan data is missing.
        if (getActivity() != null) {
            addSubscription(ApiRequestBuilder.create(getActivity()).language(LanguageUtils.getApiLanguage()).fields(provinceFields).cache(!forceReload).logger(new ClanRequestLogger()).asClan()
                    .retrieveClanProvinces(Arrays.asList(clanId)).getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClanProvincesLoadedAction(this), new ClanProvincesErrorAction(this)));
        }
    }

    @Override
    protected final int getContainerId() {
        return R.id.container;
    }
}
