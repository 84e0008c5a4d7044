/*
 * Hosts the two-account comparison for one vehicle: a tabbed pager with a summary page and an
 * achievement page, a custom action bar with a text for each account, and a header with the
 * vehicle's icons, tier and name. onCreate builds both child fragments from the ids in the
 * arguments, and onCreateView inflates the pager and the action bar view. onActivityCreated
 * installs that view through the ActionBarController activity and then calls onReady, which starts
 * two requests. The account request feeds NicknamesCallback and the game info request feeds
 * VehicleImageCallback, both delivered on the main thread.
 */
package net.galderex.mobile.screens.compare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public class CompareDetailVehicleFragment extends BaseFragment {


    BaseFragment summaryFragment;
    BaseFragment achievementFragment;


    long accountIdFirst;
    long accountIdSecond;
    long vehicleId;

    TextView leftButtonText;
    TextView rightButtonText;

    EncyclopediaVehicleNew vehicle;

    TextView vehicleInfoView;

    ImageView vehicleIconView;

    /**
     * Builds the bundle read in onCreate; its keys must match those lookups.
     */
    public static Bundle createArguments(long accountIdFirst, long accountIdSecond, long vehicleId) {
        Bundle arguments = new Bundle();
        arguments.putLong("key_account_id_first", accountIdFirst);
        arguments.putLong("key_account_id_second", accountIdSecond);
        arguments.putLong("key_vehicle_id", vehicleId);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountIdFirst = getArguments().getLong("key_account_id_first");
        accountIdSecond = getArguments().getLong("key_account_id_second");
        vehicleId = getArguments().getLong("key_vehicle_id");
        // Both child fragments are created anew on each onCreate from the same three ids, so the
        // two pages compare the same pair of accounts on the same vehicle.
        summaryFragment =
                CompareDetailVehicleSummaryFragment.newInstance(accountIdFirst, accountIdSecond, vehicleId);
        achievementFragment =
                CompareDetailVehicleAchievementFragment.newInstance(accountIdFirst,
                        accountIdSecond,
                        vehicleId);


    }

    private View actionBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen layout and the action bar view are both inflated with the tabs theme laid
        // over the activity's context.
        final LayoutInflater tabsInflater =
                inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme));
        View layout = tabsInflater.inflate(R.layout.fragment_detail_vehicle, container, false);


        // Inflated without being attached; it reaches the activity only in onActivityCreated.
        actionBarView = tabsInflater.inflate(R.layout.action_bar_profile_vehicle_compare, container, false);
        leftButtonText = (TextView) actionBarView.findViewById(R.id.player_button_text_left);
        rightButtonText = (TextView) actionBarView.findViewById(R.id.player_button_text_right);

        vehicleInfoView = (TextView) layout.findViewById(R.id.vehicle_info);
        vehicleIconView = (ImageView) layout.findViewById(R.id.vehicle_icon);


        final VehiclePagerAdapter adapter =
                new VehiclePagerAdapter(this, getChildFragmentManager());

        final ViewPager pager = (ViewPager) layout.findViewById(R.id.pager);
        // A limit of 2 keeps the other tab's page alive when switching, so neither child is
        // destroyed and reloaded.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        TabPageIndicator2 indicator = (TabPageIndicator2) layout.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        pager.setCurrentItem(0);

        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing at attach time means the cast in onActivityCreated cannot throw a
        // ClassCastException later.
        if (!(activity instanceof ActionBarController)) {
            throw new IllegalStateException("CompareDetailVehicleFragment, !(activity instanceof ActionBarDelegate)");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarController) getActivity()).setActionBarCustomView(actionBarView);
        onReady();
    }

    @Override
    public final void onReady() {
        FragmentActivity activity = getActivity();
        // Returns without requests when detached, since the API builder needs the activity as
        // context.
        if (activity == null) {
            return;
        }

        addSubscription(ApiBuilder.fromContext(activity)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveAccount(
                        Arrays.asList(accountIdFirst, accountIdSecond))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NicknamesCallback(this),
                        new NoOpCallback(this)));

        addSubscription(loadGameInfo()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VehicleImageCallback(this), new NoOpSubscriber(this)));


    }

    static void showVehicleInfo(CompareDetailVehicleFragment fragment, EncyclopediaVehicleNew evn) {
        // The fragment must still be attached, because the activity supplies the application
        // context used by every span.
        Activity activity = fragment.getActivity();
        int nationIcon = ResourceMapper.getNationDrawableLargeRes(evn.getNation());
        int classIcon = ResourceMapper.getClassDrawableSmallRes(evn.getVehicleClass());
        String tier = RomanNumerals.toRoman(evn.getTier().intValue());
        Context applicationContext = activity.getApplicationContext();
        // The two leading spaces are replaced by the nation and class icons.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        // With a one-character tier such as X, the text is "  X  Name": index 0 holds the nation
        // icon, index 1 the class icon, range 2 to 3 the tier, and range 3 to the end the two
        // spaces plus the name.
        builder.append(tier).append("  ").append(evn.getLocalizedName());
        builder.setSpan(new ImageSpan(applicationContext, nationIcon, 1), 0, 1, 33);
        builder.setSpan(new ImageSpan(applicationContext, classIcon, 1), 1, 2, 33);
        builder.setSpan(new TextAppearanceSpan(applicationContext, R.style.DefaultTextAppearance13), 2, tier.length() + 2,
                33);
        // Premium vehicles give the name the same text appearance as the tier, and other vehicles
        // a different one; the range starts just after the tier and runs to the end of the text.
        if (evn.isPremium()) {
            builder.setSpan(new TextAppearanceSpan(applicationContext, R.style.DefaultTextAppearance13), tier.length() + 2,
                    builder.length(), 33);
        } else {
            builder.setSpan(new TextAppearanceSpan(applicationContext, R.style.DefaultTextAppearance4), tier.length() + 2,
                    builder.length(), 33);
        }
        fragment.vehicleInfoView.setText(builder);
    }
}
