/*
 * Hosts the player comparison screen: a four-page tab pager of summary, rating, achievement and
 * vehicle comparisons, plus action bar buttons naming both players. The child fragments are
 * created once in onCreate with the starting account ids. Tapping a player button opens a chooser,
 * and the chosen account comes back through onActivityResult. That handler updates the chosen
 * side's id and name, refreshes the buttons and pushes the new id pair to all four pages.
 */
package net.galderex.mobile.screens.compare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.Side;
import net.galderex.mobile.uicomponents.TabPageIndicator2;

import ru.fennevex.mobile.R;

/**
 * Compare screen logic, serves four another fragments initialization and common action bar interactions.
 */
public class CompareFragment extends BaseFragment{
    private TabPageIndicator2 tabIndicator;
    private long firstAccountId;
    private long secondAccountId;
    private String firstNickname;
    private String secondNickname;
    private CompareTabAdapter pagerAdapter;
    private int initialTab;
    private TextView leftPlayerText;
    private TextView rightPlayerText;

    /**
     * Child pages are built once in onCreate from the argument ids; later account changes reach
     * them through onValueChanged rather than by recreating them.
     */
    CompareSummaryFragment summaryFragment;
    CompareRatingFragment ratingFragment;
    CompareAchievementFragment achievementFragment;
    CompareVehicleFragment vehicleFragment;

    boolean initialLoad = true;

    /**
     * Builds the argument Bundle; its keys must match the ones onCreate reads.
     */
    public static Bundle newArguments(final long accountIdFirst, CharSequence firstNickname, final long accountIdSecond, CharSequence secondNickname, int initialTab) {
        Bundle args = new Bundle();
        args.putLong("key_account_id_first", accountIdFirst);
        args.putCharSequence("key_account_nickname_first", firstNickname);
        args.putLong("key_account_id_second", accountIdSecond);
        args.putCharSequence("key_account_nickname_second", secondNickname);
        args.putInt("key_initial_tab", initialTab);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstAccountId = getArguments().getLong("key_account_id_first");
        firstNickname = getArguments().getString("key_account_nickname_first");
        secondAccountId = getArguments().getLong("key_account_id_second");
        secondNickname = getArguments().getString("key_account_nickname_second");

        initialTab = getArguments().getInt("key_initial_tab");

        summaryFragment = CompareSummaryFragment.newInstance(firstAccountId, secondAccountId);
        ratingFragment = CompareRatingFragment.newInstance(firstAccountId, secondAccountId);
        achievementFragment = CompareAchievementFragment.newInstance(firstAccountId, secondAccountId);
        vehicleFragment = CompareVehicleFragment.newInstance(firstAccountId, secondAccountId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restructure layout inflater to apply proper theme for navigation tabs
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme));

        final FragmentActivity activity = getActivity();
        // The custom action bar with the two player buttons is set up only when the host activity
        // is an ActionBarController; refreshPlayerButtons uses the views found here.
        if (activity instanceof ActionBarController) {
            final View actionBarCustomView = inflater.inflate(R.layout.action_bar_profile_compare, container, false);

            leftPlayerButton = (ViewGroup) actionBarCustomView.findViewById(R.id.player_button_left);
            rightPlayerButton = (ViewGroup) actionBarCustomView.findViewById(R.id.player_button_right);
            leftPlayerText = (TextView) actionBarCustomView.findViewById(R.id.player_button_text_left);
            rightPlayerText = (TextView) actionBarCustomView.findViewById(R.id.player_button_text_right);

            ((ActionBarController) activity).setActionBarCustomView(actionBarCustomView);
            refreshPlayerButtons();
        }

        // Inflate current layout
        final View fragmentView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Initialize profile/compare fragment pager
        pagerAdapter = new CompareTabAdapter(this, getChildFragmentManager());
        final ViewPager pager = (ViewPager) fragmentView.findViewById(R.id.pager);
        // With four tabs, an offscreen limit of 4 keeps every page attached instead of destroying
        // pages that are away from the current tab.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);

        // Initialize tab indicator
        tabIndicator = (TabPageIndicator2) fragmentView.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new CompareTabPageListener(this));

        // Set initial tab
        pager.setCurrentItem(initialTab);

        // Hides the missing-account view and shows the tabs and pager, which this screen always
        // displays.
        fragmentView.findViewById(R.id.account_not_existent).setVisibility(View.GONE);
        tabIndicator.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);

        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only a successful result for request code 423. A missing extra leaves the id at
        // 0 and the side at LEFT.
        if (requestCode == 423) {
            if (resultCode == Activity.RESULT_OK) {
                final long value = data.getLongExtra("EXTRA_KEY_ACCOUNT_ID", 0L);
                final String name = data.getStringExtra("EXTRA_KEY_PLAYER_NAME");
                int index = data.getIntExtra("EXTRA_KEY_MODE", Side.LEFT.ordinal());
                // The side travels as an ordinal, so the order of Side.values() must match the
                // sender's.
                Side side = Side.values()[index];

                if (side == Side.LEFT) {
                    firstAccountId = value;
                    firstNickname = name;
                } else {
                    secondAccountId = value;
                    secondNickname = name;
                }

                refreshPlayerButtons();

                // propagate value changes
                for (int i = 0; i < 4; i++) {
                    final LongPairCallback callback = (LongPairCallback) pagerAdapter.getItem(i);
                    callback.onValueChanged(firstAccountId, secondAccountId);
                }
            }
        }
    }

    /**
     * Writes both nicknames to the action bar and binds the button handlers; called when the view
     * is created and after each player change.
     */
    final void refreshPlayerButtons() {
        leftPlayerText.setText(firstNickname);
        rightPlayerText.setText(secondNickname);

        leftPlayerButton.setOnClickListener(this::onLeftButtonClick);
        rightPlayerButton.setOnClickListener(this::onRightButtonClick);
    }

    private ViewGroup leftPlayerButton;
    private ViewGroup rightPlayerButton;

    /**
     * The left button replaces the first player. It passes the second player's id and name
     * together with Side.LEFT, and onActivityResult reads the side back from EXTRA_KEY_MODE.
     */
    private void onLeftButtonClick(View v) {
        getRouter().startChoosePlayerForResult(this, secondAccountId, secondNickname, Side.LEFT);
    }

    /**
     * Mirror of the left button: passes the first player and asks for the right side to be
     * replaced.
     */
    private void onRightButtonClick(View v) {
        getRouter().startChoosePlayerForResult(this, firstAccountId, firstNickname, Side.RIGHT);
    }
}
