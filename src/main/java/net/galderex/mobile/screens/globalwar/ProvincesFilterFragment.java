/*
 * Edits a provinces filter (prime hour, landing type and a revenue range) and returns it to the
 * calling activity as result extras. onCreate reads the incoming Bundle and fills in defaults.
 * onViewCreated builds two RangeSeekBar widgets and pushes the state into the views through
 * refreshViews. Slider, popup and reset callbacks then write back into the same fields. Applying
 * packs the fields with createArguments, the same builder the list screen uses to open this one.
 * Revenue is kept in revenue units, while the slider works in steps of REVENUE_STEP.
 */
package net.galderex.mobile.screens.globalwar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.uicomponents.RangeSeekBar;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Global war provinces filter screen.
 */
@PresenterBinding(presenter = ProvincesFilterPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_provinces_filter)
public class ProvincesFilterFragment extends BaseFragment<ProvincesFilterPresenter> {

    /**
     * ProvincesFragment reads the result with its own copies of these key strings, so both sets
     * must keep equal values.
     */
    private static final String KEY_FRONT_NAME = "KEY_FRONT_NAME";
    private static final String KEY_PRIME_HOUR = "KEY_PRIME_HOUR";
    private static final String KEY_MIN_REVENUE = "KEY_MIN_REVENUE";
    private static final String KEY_MAX_REVENUE = "KEY_MAX_REVENUE";
    private static final String KEY_LANDING_TYPE = "KEY_LANDING_TYPE";
    private static final String KEY_TIME_FILTER = "KEY_TIME_FILTER";

    /**
     * Equals REVENUE_SELECTOR_MAX times REVENUE_STEP (60 × 50 = 3000), so the default maximum puts
     * the revenue slider at its right end.
     */
    private static final int DEFAULT_MAX_REVENUE = 3000;

    private static final int HOUR_MIN = 0;
    private static final int HOUR_MAX = 23;
    /**
     * The revenue slider runs over steps 0..60, and each step is worth REVENUE_STEP, giving
     * revenue 0..3000.
     */
    private static final int REVENUE_SELECTOR_MAX = 60;
    private static final int REVENUE_STEP = 50;

    @BindView(R.id.revenue_text)
    TextView revenueTextView;
    @BindView(R.id.time_text)
    TextView timeTextView;
    @BindView(R.id.provinces_type)
    TextView provincesTypeTitle;
    @BindView(R.id.chk_prime_time)
    CheckBox checkBox;

    /**
     * Filter state. The Integer fields may be null, and refreshViews skips any null value.
     */
    private String frontName;
    private Integer primeHour;
    private Integer minRevenue;
    private Integer maxRevenue;
    private boolean timeFilter;

    /**
     * Created in onViewCreated rather than bound from the layout. refreshViews sets their
     * positions, so it must run only after they exist.
     */
    private RangeSeekBar<Integer> revenueSelector;
    private RangeSeekBar<Integer> timeSelector;

    private GM2ClanProvince.LandingType landingType = GM2ClanProvince.LandingType.ALL;

    /**
     * args normally comes from createArguments. onCreate also copes with a null Bundle.
     */
    @NonNull
    public static ProvincesFilterFragment newInstance(@Nullable Bundle args) {
        ProvincesFilterFragment fragment = new ProvincesFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create arguments for fragment.
     */
    @NonNull
    public static Bundle createArguments(@Nullable String frontTitle,
                                         @Nullable Integer primeHour,
                                         @Nullable GM2ClanProvince.LandingType landingType,
                                         @Nullable Integer minRevenue,
                                         @Nullable Integer maxRevenue,
                                         boolean timeFilter) {
        Bundle args = new Bundle();
        args.putString(KEY_FRONT_NAME, frontTitle);
        // Null numbers and a null landing type are left out of the Bundle, so readers get their
        // getInt default of -1 or a null serializable.
        if (primeHour != null) {
            args.putInt(KEY_PRIME_HOUR, primeHour);
        }
        if (minRevenue != null) {
            args.putInt(KEY_MIN_REVENUE, minRevenue);
        }
        if (maxRevenue != null) {
            args.putInt(KEY_MAX_REVENUE, maxRevenue);
        }
        if (landingType != null) {
            args.putSerializable(KEY_LANDING_TYPE, landingType);
        }
        args.putBoolean(KEY_TIME_FILTER, timeFilter);

        return args;
    }

    /**
     * Restores the defaults (prime hour 0, revenue 0..3000, all landing types, time filter off),
     * then redraws. The timeFilter field changes only here and in onCreate; onApplyClicked sends
     * the check box state.
     */
    @OnClick(R.id.reset)
    void onResetClicked() {
        timeFilter = false;
        landingType = GM2ClanProvince.LandingType.ALL;
        primeHour = HOUR_MIN;
        minRevenue = HOUR_MIN;
        maxRevenue = DEFAULT_MAX_REVENUE;
        refreshViews();
    }

    /**
     * Only enables or disables the hour slider. This also runs when refreshViews sets the check
     * box.
     */
    @OnCheckedChanged(R.id.chk_prime_time)
    void onCheckBoxCheckedChanged(boolean checked) {
        timeSelector.setEnabled(checked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The revenue slider works in step units 0..REVENUE_SELECTOR_MAX, with HOUR_MIN serving as
        // its zero lower bound.
        ViewGroup container = (ViewGroup) view.findViewById(R.id.revenue_selector_container);
        this.revenueSelector = new RangeSeekBar<>(HOUR_MIN, REVENUE_SELECTOR_MAX, getActivity());
        this.revenueSelector.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> onRevenueRangeChanged(bar, minValue, maxValue));
        container.addView(this.revenueSelector);

        ViewGroup container2 = (ViewGroup) view.findViewById(R.id.time_selector_container);
        this.timeSelector = new RangeSeekBar<>(HOUR_MIN, HOUR_MAX, getActivity());
        this.timeSelector.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> onTimeRangeChanged(bar, minValue, maxValue));
        // Single mode: only the minimum thumb is used, and onTimeRangeChanged takes it as the
        // prime hour.
        this.timeSelector.setIsSingle(true);
        container2.addView(this.timeSelector);

        // Must follow the creation of both sliders, since refreshViews positions them.
        refreshViews();
    }

    /**
     * Converts slider steps to revenue. Steps 10..40 become 500..2000, which is shown as a range
     * and stored in minRevenue and maxRevenue.
     */
    private void onRevenueRangeChanged(final RangeSeekBar bar, Integer minValue, Integer maxValue) {
        revenueTextView.setText(FormatUtils.formatRange(minValue * REVENUE_STEP, maxValue * REVENUE_STEP));
        ProvincesFilterFragment.this.minRevenue = minValue * REVENUE_STEP;
        ProvincesFilterFragment.this.maxRevenue = maxValue * REVENUE_STEP;
    }

    /**
     * Shows the hour as, for example, 18:00. maxValue is not read because the slider is single.
     */
    private void onTimeRangeChanged(final RangeSeekBar bar, Integer minValue, Integer maxValue) {
        timeTextView.setText(minValue.toString() + ":00");
        ProvincesFilterFragment.this.primeHour = minValue;
    }

    /**
     * Pushes the field values into the views. Revenue goes back to slider steps by integer
     * division, so 1260 lands on step 25 (1250) while the text still shows 1260.
     */
    private void refreshViews() {
        timeSelector.setEnabled(timeFilter);
        checkBox.setChecked(timeFilter);
        timeTextView.setText(primeHour == null ? "0:00" : primeHour + ":00");
        provincesTypeTitle.setText(ResourceMapper.getGM2ProvinceLandingTypeRes(landingType));
        if (primeHour != null) {
            timeSelector.setSelectedMinValue(primeHour);
        }
        if (minRevenue != null) {
            revenueSelector.setSelectedMinValue(minRevenue / REVENUE_STEP);
        }
        if (maxRevenue != null) {
            revenueSelector.setSelectedMaxValue(maxRevenue / REVENUE_STEP);
        }
        if (minRevenue != null && maxRevenue != null) {
            revenueTextView.setText(FormatUtils.formatRange(minRevenue, maxRevenue));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            frontName = args.getString(KEY_FRONT_NAME);
            // getInt returns a non-null value that is boxed into the Integer field. A missing key
            // gives -1, which the checks below replace with defaults.
            primeHour = args.getInt(KEY_PRIME_HOUR, -1);
            minRevenue = args.getInt(KEY_MIN_REVENUE, -1);
            maxRevenue = args.getInt(KEY_MAX_REVENUE, -1);
            timeFilter = args.getBoolean(KEY_TIME_FILTER);
            // Null when the caller passed no landing type; it is replaced by ALL next.
            landingType = (GM2ClanProvince.LandingType) args.getSerializable(KEY_LANDING_TYPE);
        }
        if (this.landingType == null) {
            this.landingType = GM2ClanProvince.LandingType.ALL;
        }
        // With a null Bundle these fields stay null, and they get the same defaults as -1.
        if (this.primeHour == null || this.primeHour == -1) {
            this.primeHour = HOUR_MIN;
        }
        if (this.minRevenue == null || this.minRevenue == -1) {
            this.minRevenue = HOUR_MIN;
        }
        if (this.maxRevenue == null || this.maxRevenue == -1) {
            this.maxRevenue = DEFAULT_MAX_REVENUE;
        }

        // Needed for onCreateOptionsMenu to be called, which wires the apply action.
        setHasOptionsMenu(true);

        Activity activity = getActivity();
        // Without an ActionBarController host, the title and subtitle are not set.
        if (activity == null || !(activity instanceof ActionBarController)) {
            return;
        }

        ActionBarController ctrl = (ActionBarController) activity;
        ctrl.useDefaultCustomView();
        ctrl.setActionBarTitle(getString(R.string.provinces_filter));
        if (!TextUtils.isEmpty(frontName)) {
            ctrl.setActionBarSubtitle(frontName);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_provinces_filter, menu);

        // The apply action uses a custom action view, so its click listener is set on that view
        // directly.
        MenuItem item = menu.findItem(R.id.action_choose);
        View actionView = item.getActionView();
        actionView.setOnClickListener(this::onApplyClicked);
    }

    /**
     * The front name is not sent back. The time flag is the check box state, and RESULT_OK with
     * these extras is what ProvincesFragment.onActivityResult checks before reloading.
     */
    private void onApplyClicked(View v) {
        Intent data = new Intent();
        data.putExtras(createArguments(null, primeHour, landingType, minRevenue, maxRevenue, checkBox.isChecked()));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Ids 0..2 are the ones added in onProvincesTitleClicked. The title always shows the chosen
     * text, and any other id leaves landingType as it was.
     */
    private void onLandingTypeSelected(MenuItem2 item) {
        provincesTypeTitle.setText(item.title);

        switch (item.id) {
            case 0:
                this.landingType = GM2ClanProvince.LandingType.ALL;
                break;
            case 1:
                this.landingType = GM2ClanProvince.LandingType.AUCTION;
                break;
            case 2:
                this.landingType = GM2ClanProvince.LandingType.TOURNAMENT;
                break;
        }
    }

    @OnClick(R.id.provinces_type)
    void onProvincesTitleClicked() {
        final Activity activity = getActivity();
        if (activity != null) {
            // The popup is anchored to the title view and needs an attached activity; otherwise
            // the click does nothing.
            final ContextMenuPopup customPopup = new ContextMenuPopup(activity, provincesTypeTitle);
            customPopup.itemHeight = getResources().getDimensionPixelSize(R.dimen.widget_title_height_large);
            customPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.popup_width_small));
            customPopup.addItem(0, activity.getString(R.string.all_provinces));
            customPopup.addItem(1, activity.getString(R.string.auction_province));
            customPopup.addItem(2, activity.getString(R.string.tournament_province));
            customPopup.listener = this::onLandingTypeSelected;
            customPopup.populate();
            customPopup.show();
        }
    }

}
