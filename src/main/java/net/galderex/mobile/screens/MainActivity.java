/*
 * Main screen host with a navigation drawer. It binds the toolbar, drawer and content frame, puts
 * MenuFragment in the drawer, and sends intents, menu picks and back presses through showScreen.
 * showScreen turns a Screen into fragment arguments. prepareReplaceMainFragment builds the
 * fragment, sets the content frame's layout rule and stores the pending transaction in runnable,
 * which runReplaceManually then commits. belowId is saved across recreation so the layout rule can
 * be reapplied. Logout and token expiry both go through confirm dialogs.
 */
package net.galderex.mobile.screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.innahema.collections.query.queriables.Queryable;

import logging.core.ErrorLogger;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.encyclopedia.EncyclopediaGridFragment;
import net.galderex.mobile.screens.globalwar.ProvincesFragment;
import net.galderex.mobile.screens.menu.MenuFragment;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.screens.quotations.WargagFragment;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsFragment;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.DialogUtils;

import ru.fennevex.mobile.R;

@PresenterBinding(presenter = MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> implements MenuHost {

	public static final String NEWS_LINK = "NEWS_LINK";

	public static final String KEY_ACCOUNT_ID = "key_account_id";
	/**
	 * Argument key for a clan id; when it is present, ACTION_CLAN also reads EXTRA_TAB_NUMBER to
	 * pick the tab.
	 */
	public static final String KEY_CLAN_ID = "key_clan_id";

	/**
	 * Bundle key under which belowId survives activity recreation.
	 */
	private static final String SAVE_BELOW_ID = "SAVE_BELOW_ID";

	@BindView(R.id.rootLayout)
	ViewGroup rootLayout;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.drawer_layout)
	DrawerLayout drawerLayout;

	@BindView(R.id.left_drawer)
	ViewGroup menuLayout;

	@BindView(R.id.content_frame)
	FrameLayout contentLayout;

	/**
	 * Created only when this activity is not a SecondActivity, so every use checks it for null.
	 */
	ActionBarDrawerToggle barDrawerToggle;

	/**
	 * View id that the content frame is laid out below: R.id.toolbar for most screens, and 0 for
	 * WargagFragment and ProvincesFragment.
	 */
	int belowId;

	/**
	 * Pending fragment transaction built by prepareReplaceMainFragment; it sets itself back to
	 * null once the commit succeeds.
	 */
	private Runnable runnable;

	private long accountId;

	private Navigator router;

	/**
	 * Read by isMenuOpened and onPrepareOptionsMenu; true hides every options menu item.
	 */
	protected boolean isMenuOpen;

	protected MenuFragment menuFragment;

	public Navigator getRouter() {
		return router;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public ViewGroup getRootLayout() {
		return rootLayout;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only the vehicle characteristic and open-profile actions are routed here; any other
		// action or a null action is ignored.
		String action = intent.getAction();
		if (action != null) {
			if (Screen.ACTION_OPEN_VEHICLE_CHARACTERISTIC.action.equals(action)) {
				final long vehicleId = intent.getLongExtra("EXTRA_VEHICLE_ID", 0L);
				Bundle arguments = VehicleDetailsCharacteristicsFragment.createArguments(getPresenter().getAccount().accountId,
						vehicleId);
				showScreen(Screen.ACTION_OPEN_VEHICLE_CHARACTERISTIC, arguments);
			} else if (Screen.ACTION_OPEN_PROFILE.action.equals(action)) {
				showScreen(Screen.ACTION_OPEN_PROFILE, intent.getExtras());
			}
		}
	}

	public void setToolbarBackgroundColor(int color) {
		toolbar.setBackgroundColor(color);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		router = new Navigator(this);
		setContentView(R.layout.base_layout);

		ButterKnife.bind(this);
		AnalyticsBroadcaster.getInstance().showNotification(this);
		setSupportActionBar(toolbar);

		accountId = getPresenter().getAccount().accountId;

		// The drawer is as wide as the screen minus this padding in pixels. For example, a 1080px
		// screen with 168px padding gives a 912px drawer.
		int y = (int) getResources().getDimension(R.dimen.material_padding_56);

		ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
		Point size = DeviceUtils.getScreenSize(getApplicationContext());
		lp.width = Math.round(size.x - y);

		try {

			// On recreation the saved belowId is reapplied to the content frame; an initial screen
			// is picked only when there is no saved state.
			if (savedInstanceState != null) {
				belowId = savedInstanceState.getInt(SAVE_BELOW_ID, 0);
				addContentFrameBelowRule();
			}

			if (!(this instanceof SecondActivity)) {
				barDrawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar);
				drawerLayout.addDrawerListener(barDrawerToggle);
			}

			menuFragment = MenuFragment.newInstance();
			// Commits even if the state was already saved; the fragment may then not survive a
			// later restore.
			getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, menuFragment).commitAllowingStateLoss();

			if (savedInstanceState == null) {
				// Posting to the drawer delays the first screen until the view is attached. If the
				// intent action matches a Screen, that screen opens. With no action, showScreen
				// gets null, which opens the current account's profile.
				drawerLayout.post(() -> {
					String action = getIntent().getAction();
					if (action != null) {
						Screen isScreenAction = Queryable.from(Screen.values())
								.firstOrDefault(screen -> screen.action.equals(action));
						showScreen(isScreenAction, getIntent().getExtras());
					} else {
						showScreen(null, getIntent().getExtras());
					}
				});
			}

		} catch (Throwable e) {
			// Any failure during setup is logged instead of crashing the activity.
			ErrorLogger.error(e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle in step with the new configuration; this is skipped when there
		// is no toggle.
		if (barDrawerToggle != null) {
			barDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (barDrawerToggle != null) {
			// Syncs the toggle icon with the drawer's restored open state.
			barDrawerToggle.syncState();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the navigator's activity reference before teardown.
		router.activity = null;
		flushMixpanelAnalyticsEvents();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the drawer toggle handles options items; without a toggle, every item reports
		// unhandled.
		return barDrawerToggle != null && barDrawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SAVE_BELOW_ID, belowId);
	}

	private void addContentFrameBelowRule() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		// An anchor of 0 means no anchor, so the frame is then not pushed below the toolbar.
		lp.addRule(RelativeLayout.BELOW, belowId);
	}

	private void toggle() {
		// Only closes the drawers and never opens one; toggleMenu and every screen change rely on
		// this.
		drawerLayout.closeDrawers();
	}

	@Override
	public void onBackPressed() {
		// Back is handled in this order: first a popup is dismissed, then an open drawer is
		// closed, then the user is routed to the home screen. The activity's default back
		// behaviour runs only when the user is already on the home screen.
		if (dismissPopupWindow()) {
			return;
		}
		if (drawerLayout.isDrawerOpen(menuLayout)) {
			toggle();
			return;
		}

		// The home screen is the profile when an account id exists and the encyclopedia otherwise.
		final boolean isLogined = getPresenter().getAccount().hasAccountId();
		// just simple routing
		if (isLogined && !(mainFragment instanceof ProfileFragment)) {
			showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(accountId, getPresenter().getAccount().userName));
			return;
		} else if (!isLogined && !(mainFragment instanceof EncyclopediaGridFragment)) {
			showScreen(Screen.ACTION_ENCYCLOPEDIA, null);
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Fragment most recently prepared for the content frame; onBackPressed checks its type to
	 * decide where back goes.
	 */
	private BaseFragment mainFragment;

	/**
	 * A null screen becomes the current account's profile. In the recursive cases (null and
	 * ACTION_OPEN_PROFILE), the inner call commits the transaction and clears runnable, so the
	 * outer runReplaceManually finds nothing left to run.
	 */
	void showScreen(Screen screen, Bundle args) {
		if (screen == null) {
			showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(accountId, getPresenter().getAccount().userName));
		} else {

			Bundle arguments = args;

			switch (screen) {
				case ACTION_NATIVE_LOGIN:
					prepareReplaceMainFragment(screen, arguments);
					break;

				case ACTION_PROFILE:

					// With no arguments, the profile uses the current account id, and a null user
					// name is replaced by an empty string.
					if (args == null) {
						String userName = (getPresenter().getAccount().userName == null) ? ""
								: getPresenter().getAccount().userName;
						arguments = ProfileFragment.createArguments(accountId, userName);
					}

					prepareReplaceMainFragment(screen, arguments);
					break;

				case ACTION_CLAN:
					// The clan id comes from KEY_CLAN_ID with the tab from EXTRA_TAB_NUMBER,
					// otherwise from EXTRA_CLAN_ID on tab 0. With no arguments, the default is
					// used on tab 0.
					boolean isKeyClanIdPresent = (arguments != null && arguments.containsKey(KEY_CLAN_ID));
					// The account's lastSync value is the default clan id when the arguments carry
					// none.
					long accountClanId = getPresenter().getAccount().lastSync;
					if (isKeyClanIdPresent) {
						prepareReplaceMainFragment(screen, ClanFragment.createArgsWithTab(arguments.getLong(KEY_CLAN_ID, accountClanId),
								arguments.getInt("EXTRA_TAB_NUMBER", 0)));
					} else if (arguments != null) {
						prepareReplaceMainFragment(screen,
								ClanFragment.createArgsWithTab(arguments.getLong("EXTRA_CLAN_ID", accountClanId), 0));
					} else {
						prepareReplaceMainFragment(screen, ClanFragment.createArgsWithTab(accountClanId, 0));
					}

					break;

				case ACTION_OPEN_PROFILE:
					// Opens another player's profile. With no arguments or no EXTRA_ACCOUNT_ID the
					// account id is 0, and the user name is always passed as null.
					long playerAccountId = (arguments != null) ? arguments.getLong("EXTRA_ACCOUNT_ID", 0L) : 0L;
					showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(playerAccountId, null));
					break;

				case ACTION_OPEN_VEHICLE_CHARACTERISTIC:
					// This case reads from arguments without a null check, so it needs a non-null
					// bundle; a missing EXTRA_VEHICLE_ID becomes 0.
					arguments = VehicleDetailsCharacteristicsFragment.createArguments(getPresenter().getAccount().accountId,
							arguments.getLong("EXTRA_VEHICLE_ID", 0L));
					prepareReplaceMainFragment(screen, arguments);
					break;

				case ACTION_NOTIFICATION_NEWS:
					// Restarts MainActivity with CLEAR_TOP and the news action; no fragment is
					// prepared in this case.
					Intent mainIntent = new Intent(this, MainActivity.class);
					startActivity(mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.setAction(Screen.ACTION_NEWS.action));
					break;

				default:
					prepareReplaceMainFragment(screen, arguments);
					break;
			}
		}
		runReplaceManually();
	}

	/**
	 * Creates the screen's fragment and prepares the transaction that shows it; the transaction
	 * itself runs from runReplaceManually().
	 */
	private void prepareReplaceMainFragment(Screen item, Bundle args) {
		BaseFragment fragment;
		try {
			// newInstance needs a public no-argument constructor. On failure the error is logged
			// and nothing changes, so any earlier pending runnable stays in place.
			fragment = item.fragmentClass.newInstance();
			fragment.setArguments(args);
		} catch (Exception e) {
			ErrorLogger.error(e);
			return;
		}

		if (!(fragment instanceof WargagFragment) && !(fragment instanceof ProvincesFragment)) {
			belowId = R.id.toolbar;
		} else {
			belowId = 0;
		}
		addContentFrameBelowRule();

		// mainFragment is set before the commit, so back handling already sees the new screen
		// while the transaction is still pending.
		mainFragment = fragment;
		toggle();

		// The lambda reads mainFragment when it runs, not when it is built; if the commit throws,
		// runnable stays set.
		runnable = () -> {
			try {
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commitAllowingStateLoss();
				removeActionBarSubtitle();
				menuFragment.setSelectedItem(item);
				runnable = null;
			} catch (Exception e) {
				ErrorLogger.error(e);
			}
		};
	}

	final void runReplaceManually() {
		// Runs the pending transaction if there is one.
		if (runnable != null) {
			runnable.run();
		}
	}

	@Override
	public void logout() {
		// Shows a confirmation dialog whose listener receives this activity.
		final Dialog loginDialog = DialogUtils.showConfirmDialog(this, null,
				getResources().getString(R.string.logout_popup), getResources().getString(R.string.logout_confirm),
				new LogoutDialogListener(this));
		loginDialog.show();
	}

	public void logoutConfirmed() {
		AnalyticsBroadcaster.getInstance().logScreen("logout_confirm");
		// The presenter's callback restarts the main activity and finishes this one.
		getPresenter().logoutConfirmed((region) -> {
			Navigator.startMainActivity(MainActivity.this);
			finish();
		});
	}

	@Override
	public void openMenuItem(Screen screen, Bundle args) {
		showScreen(screen, args);
	}

	@Override
	public boolean isMenuOpened() {
		return isMenuOpen;
	}

	@Override
	public void toggleMenu() {
		toggle();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every options item is hidden while the menu flag is set and shown again when it is
		// cleared.
		hideMenuItems(menu, !isMenuOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	protected void hideMenuItems(Menu menu, boolean visible) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(visible);
		}
	}

	@Override
	public void onTokenExpired() {
		// The dialog is built on the UI thread; its message depends on the account's rememberMe
		// flag.
		runOnUiThread(() -> {
			Dialog loginDialog = DialogUtils.showConfirmDialog(this, null, getString(R.string.sn_auth_failed_title),
					getString(getPresenter().getAccount().rememberMe ? R.string.native_login_session_expired_remember_me_on
							: R.string.auth_token_timed_out),
					false, new LogoutConfirmListener(this));
			loginDialog.show();
		});
	}

	protected void flushMixpanelAnalyticsEvents() {
		// Called from onDestroy to push queued analytics events before the activity goes away.
		AnalyticsBroadcaster.getInstance().flushAnalytics();
	}
}
