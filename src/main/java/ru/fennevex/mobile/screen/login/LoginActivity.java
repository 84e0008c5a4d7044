/*
 * Login screen that shows a splash overlay, collects email and password, and drives the sign-in
 * through a chain of asynchronous request callbacks. With a stored token on a first login it
 * starts automatic login on a background thread; otherwise it shows the form after a splash delay.
 * After a successful login, a FIRST login goes on to profile, private info, statistics and vehicle
 * statistics, each callback starting the next, and ends in proceedToMain; a SECOND login proceeds
 * straight to the main screen. Token and login failures clear the session and show the error,
 * while later steps go on to the next request even when they fail. The back key sets cancelled,
 * which most success callbacks check before continuing.
 */
package ru.fennevex.mobile.screen.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.LoginRequest;
import ru.fennevex.mobile.connection.PrivateInfoRequest;
import ru.fennevex.mobile.connection.ProfileRequest;
import ru.fennevex.mobile.connection.StatisticsRequest;
import ru.fennevex.mobile.connection.TokenRequest;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.pullnotification.PullNotificationsManager;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.screen.news.NewsUpdater;
import ru.fennevex.mobile.statswidget.ChartWidgetProvider;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

import unnamed.AutoLoginRunnable;
import unnamed.LoginRunnable;
import unnamed.ProceedRunnable;
import unnamed.OverlayVisibilityRunnable;
import unnamed.SplashDelayRunnable;
import unnamed.OverlayTouchListener;
import unnamed.PasswordKeyListener;
import unnamed.LoginButtonClickListener;
import unnamed.RegisterButtonClickListener;
import unnamed.RestoreButtonClickListener;
import unnamed.LinkClickListener;
import unnamed.ResetRunnable;

public class LoginActivity extends BaseActivity implements LoginRequest.Listener, PrivateInfoRequest.Listener, ProfileRequest.Listener, StatisticsRequest.Listener, StatisticsRequest.VehiclesListener, TokenRequest.Listener {
	private EditText emailField = null;
	private EditText passwordField = null;
	private View overlayView;
	/**
	 * Thread that runs the current login; statisticRequestDidFinishSuccess compares it with the
	 * calling thread to decide whether to go on.
	 */
	private Thread loginThread = null;
	/**
	 * Set by the back key and cleared when a new login starts; checked by the callbacks to abandon
	 * the chain.
	 */
	private boolean cancelled = false;
	/**
	 * Set only when auto-login starts; remainingSplashDelay measures from it and returns 0 while
	 * it is null.
	 */
	private Date startTime;

	@Override
	public void init() {
		// When this activity is not the root of its task and was started by a launcher MAIN
		// intent, it finishes at once and skips all setup below.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		ChartWidgetProvider.updateChartWidget(this);
		DataProvider dataProvider = DataProvider.getInstance();
		setOverlayVisibility(View.VISIBLE);
		dataProvider.initAchievementsData(this);

		String token = null;
		// The stored token is read only for a FIRST login, so a SECOND login always takes the
		// manual path.
		if (LoginType.FIRST == getLoginType()) {
			token = dataProvider.getToken(this);
		}
		// init expects loadFromXml to have assigned emailField and passwordField, since both are
		// used here without null checks.
		if (token != null) {
			long accountId = dataProvider.getLoginAccountId(this);
			emailField.setText(dataProvider.getLoginEmail(this));
			passwordField.setText("");
			D.i(this, "TOKEN FROM DATABASE: found");
			D.i(this, "ACCOUNT_ID FROM DATABASE: " + accountId);
			loginThread = new Thread(new AutoLoginRunnable(this, accountId));
			loginThread.start();
			startTime = new Date();
		} else {
			PullNotificationsManager.getInstance().checkNotifications(this);
			// Handler.postDelayed takes milliseconds: 5000 for a FIRST login, 0 otherwise.
			new Handler().postDelayed(new SplashDelayRunnable(this), (LoginType.FIRST == getLoginType() ? 5000L : 0L ));
		}
		// The saved email is also prefilled on the manual path, with the password field always
		// emptied.
		String email = dataProvider.getLoginEmail(this);
		if (email != null) {
			emailField.setText(email);
			passwordField.setText("");
		}
	}

	@Override
	final protected boolean shouldCheckNotifications() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		NewsUpdater.cancel(this);

		Analytics.logScreenWasDisplayedEvent("login");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen stops any waiting dialog and hides the splash overlay.
		stopWaitingDialog();
		setOverlayVisibility(View.GONE);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.login_screen;
	}

	@Override
	public void loadFromXml() {
		DataProvider dataProvider = DataProvider.getInstance();
		final Typeface boldTypeface = dataProvider.getTypeface(this, 1);
		final Typeface simpleTypeface = dataProvider.getTypeface(this, 0);

		overlayView = findViewById(R.id.splash_screen);
		ImageView globe = (ImageView) overlayView.findViewById(R.id.globe);
		Animation globeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.application_loading_animation);
		// The globe animation repeats without end and stays running until the overlay view itself
		// is hidden.
		globeAnim.setRepeatCount(Animation.INFINITE);
		globe.startAnimation(globeAnim);
		overlayView.setOnTouchListener(new OverlayTouchListener(this));

		//version
		TextView version = (TextView) findViewById(R.id.version);
		version.setTypeface(simpleTypeface);
		version.setText(getResources().getString(R.string.app_version) + ' ' + AssistantHelper.getVersionName(this));

		// LoginEmail
		this.emailField = (EditText) findViewById(R.id.tz_login_email_field);
		// Password
		this.passwordField = (EditText) findViewById(R.id.tz_password_field);

		passwordField.setOnKeyListener(new PasswordKeyListener(this));

		// Login button
		Button launchButton = (Button) findViewById(R.id.tz_launch_button);
		launchButton.setTypeface(boldTypeface);
		launchButton.setOnClickListener(new LoginButtonClickListener(this));

		// Register button
		final Button registerButton = (Button) findViewById(R.id.sz_register_button);
		registerButton.setTypeface(simpleTypeface);
		registerButton.setOnClickListener(new RegisterButtonClickListener(this, dataProvider));

		// Password restore button
		final Button restoreButton = (Button) findViewById(R.id.sz_restore_button);
		restoreButton.setTypeface(simpleTypeface);
		restoreButton.setOnClickListener(new RestoreButtonClickListener(this, dataProvider));
		
		((TextView) findViewById(R.id.sz_anonymous_headline)).setTypeface(simpleTypeface);
		((LinearLayout) findViewById(R.id.tz_anonymous_message)).setOnClickListener(new LinkClickListener(this, dataProvider));
	}

	// ______________________________________________________________________________
	// Logic
	// ------------------------------------------------------------------------------
	private void logoutAndReset() {
		// The session is cleared on the calling thread, while the UI reset runs through
		// runOnUiThread, which runs it at once on the UI thread or queues it otherwise.
		DataProvider.getInstance().clearSessionData(this);
		runOnUiThread(new ResetRunnable(this));
	}

	public void onLoginButton() {
		// Session data is cleared before the fields are checked, so even a press that fails
		// validation drops the current session.
		PullNotificationsManager.getInstance().cancelUpdatingIfRunning(this);
		DataProvider.getInstance().clearSessionData(this);
		// Checked in this order: both fields empty, then email empty, then password empty; only
		// when both are filled does a login start.
		if (passwordField.getText().toString().equals("") && emailField.getText().toString().equals("")) {
			toast(getString(R.string.loginMessage1));
		} else if (emailField.getText().toString().equals("")) {
			toast(getString(R.string.loginMessage3));
		} else if (passwordField.getText().toString().equals("")) {
			toast(getString(R.string.loginMessage2));
		} else {
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
			mgr.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

			startWaitingDialog();
			loginThread = new Thread(new LoginRunnable(this));
			loginThread.start();
			// cancelled is cleared only here, after the login thread has been started.
			cancelled = false;
			Analytics.logLoginViewButtonDidPressEvent("sign in");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back always marks the flow cancelled; if the waiting dialog is showing it is closed with
		// the overlay and the key is consumed, otherwise default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelled = true;
			if (getWaitingDialog().getVisibility() == View.VISIBLE) {
				stopWaitingDialog();
				setOverlayVisibility(View.GONE);
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// ______________________________________________________________________________
	// Asynchronous requests
	// ------------------------------------------------------------------------------
	@Override
	public void tokenRequestDidFinishSuccess(String token) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.i(this, "===== TokenRequest: finish success");
			// The new token is stored before logging in, and the email and password are read from
			// the fields at callback time, not when the button was pressed.
			DataProvider.getInstance().setToken(this, token);
			String email = emailField.getText().toString();
			String password = passwordField.getText().toString();
			new LoginRequest(this, this).login(token, email, password);
		}
	}

	@Override
	public void tokenRequestDidFail(String errMessage) {
		D.w(this, "===== TokenRequest: finish with server error");
		// A token failure always resets and shows the message, whether or not the flow was
		// cancelled.
		logoutAndReset();
		toast(errMessage);
	}

	@Override
	public void loginRequestDidFinishSuccess(String email, long account_id, String token) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.i(this, "===== LoginRequest: finish success");
			// update session
			DataProvider dataProvider = DataProvider.getInstance();
			dataProvider.setLoginInfo(this, email, account_id, token);
			// Only a FIRST login loads profile and statistics; a SECOND login goes straight to the
			// main screen after storing the login info.
			if (LoginType.FIRST == getLoginType()) {
				new ProfileRequest(this, account_id, this).getProfileInfo();
			} else {
				proceedToMain();
			}
		}
	}

	@Override
	public void loginRequestDidFail(String errMessage) {
		D.w(this, "===== LoginRequest: finish with error");
		logoutAndReset();
		toast(errMessage);
	}

	@Override
	public void profileRequestDidFinishSuccess(PlayerData playerData) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.i(this, "===== ProfileRequest: finish success");

			DataProvider dataProvider = DataProvider.getInstance();
			// The same player data is stored under both the session account id and the id inside
			// the profile; when the two are equal the second call writes the same key again.
			dataProvider.setPlayerData(this, dataProvider.getAccountId(this), playerData);
			dataProvider.setPlayerData(this, playerData.getUserInfo().getAccountId(), playerData);
			
			PrivateInfoRequest r = new PrivateInfoRequest(this, this);
			r.getPrivateInfo();
		}
	}

	@Override
	public void profileRequestDidFail(String errMessage) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.w(this, "===== ProfileRequest: finish with error");
			// A profile failure does not stop the chain: private info is still requested.
			PrivateInfoRequest r = new PrivateInfoRequest(this, this);
			r.getPrivateInfo();
		}
	}
	
	@Override
	public void privateInfoRequestDidFinishSuccess(PrivateData privateInfo) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.i(this, "===== PrivateInfoRequest: finish success");
			DataProvider dataProvider = DataProvider.getInstance();
			dataProvider.setCreditAccount(this, privateInfo);

			//Analytics USER_DID_ENTER_APP_EVENT
			Analytics.logUserDidEnterAppEvent(dataProvider.getPlayerData(this, dataProvider.getAccountId(this)), 
					                          privateInfo, 
					                          dataProvider.getCluster(this));

			// Requests slices for 24, 168 (7 × 24) and 336 (14 × 24); the failure path below sends
			// the same list.
			ArrayList<Integer> requestedTimes = new ArrayList<Integer>();
			requestedTimes.add(24);
			requestedTimes.add(168);
			requestedTimes.add(336);
			StatisticsRequest r = new StatisticsRequest(this);
			r.setListener(this).getStatisticsSlice(requestedTimes, null);
		}
	}

	@Override
	public void privateInfoRequestDidFail(String errMessage) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.w(this, "===== PrivateInfoRequest: finish with error");
			ArrayList<Integer> requestedTimes = new ArrayList<Integer>();
			requestedTimes.add(24);
			requestedTimes.add(168);
			requestedTimes.add(336);
			StatisticsRequest r = new StatisticsRequest(this);
			r.setListener(this).getStatisticsSlice(requestedTimes, null);
		}
	}

	@Override
	public void statisticRequestDidFinishSuccess(ArrayList statDetails) {
		// Unlike the other callbacks this one checks the thread, not cancelled: it continues only
		// when called on loginThread, otherwise it resets the session.
		if (loginThread != Thread.currentThread()) {
			logoutAndReset();
		} else {
			D.i(this, "===== StatisticRequest: finish success");
			DataProvider dataProvider = DataProvider.getInstance();
			dataProvider.setPlayerDataStats(this, statDetails);
			
			ChartWidgetProvider.updateChartWidget(this);
			
			ArrayList<Integer> requestedTimes = new ArrayList<Integer>();
			// Builds 24, 48, 72, 96, 120, 144, 168, that is (i + 1) × 24 for i from 0 to 6, and
			// asks only for the vehicles type.
			for (int i = 0; i < 7; i++) {
				requestedTimes.add((i + 1) * 24);
			}
			ArrayList<String> types = new ArrayList<String>();
			types.add("vehicles");
			StatisticsRequest r = new StatisticsRequest(this);
			r.setVehiclesListener(this).getStatisticsSlice(requestedTimes, types);
		}
	}

	@Override
	public void statisticRequestDidFail(String errMessage) {
		if (cancelled) {
			logoutAndReset();
		} else {
			D.w(this, "===== StatisticRequest: finish with error");
			ArrayList<Integer> requestedTimes = new ArrayList<Integer>();
			for (int i = 0; i < 7; i++) {
				requestedTimes.add((i + 1) * 24);
			}
			ArrayList<String> types = new ArrayList<String>();
			types.add("vehicles");
			StatisticsRequest r = new StatisticsRequest(this);
			r.setVehiclesListener(this).getStatisticsSlice(requestedTimes, types);
		}
	}

	@Override
	public void vehiclesStatisticRequestDidFinishSuccess(ArrayList stat4Vehicles) {
		// The vehicle callbacks check neither cancelled nor the thread; success and failure both
		// end the chain in proceedToMain.
		D.i(this, "===== StatisticRequest: finish success");
		DataProvider.getInstance().setVehiclesStat(this, stat4Vehicles);
		proceedToMain();
	}

	@Override
	public void vehiclesStatisticRequestDidFail(String errMessage) {
		D.w(this, "===== StatisticRequest: finish with error");
		proceedToMain();
	}
	
	private void proceedToMain() {
		// Sent through runOnUiThread because the request callbacks may arrive off the UI thread.
		runOnUiThread(new ProceedRunnable(this));
	}
	
	@Override
	protected final void configureActionBar() {
		// Nothing to do here
	}

	// _______________________________________________________________________________
	// Utilities
	// -------------------------------------------------------------------------------
	public static void hideOverlay(LoginActivity activity) {
		// These static helpers give outside code access to this activity's private fields and
		// overlay control.
		activity.setOverlayVisibility(View.GONE);
	}
	
	public static void checkPullNotifications(LoginActivity activity) {
		PullNotificationsManager.getInstance().checkNotifications(activity);
	}

	public static void clearPassword(LoginActivity activity) {
		activity.passwordField.setText("");
	}

	/**
	 * Returns how much of a 3000 ms minimum splash time is left since auto-login started; for
	 * example 1200 ms elapsed gives 1800, 3000 ms or more gives 0.
	 */
	public static long remainingSplashDelay(LoginActivity activity) {
		long delay = 0L;
		if (activity.startTime != null) {
			long time = new Date().getTime() - activity.startTime.getTime();
			if (time < 3000L) {
				delay = 3000L - time;
			}
		}
		return delay;
	}

	public static View getOverlayView(LoginActivity activity) {
		return activity.overlayView;
	}

	private void setOverlayVisibility(final int visibility) {
		// No-op while overlayView is null, which is before loadFromXml runs and after onDestroy
		// clears it.
		if (overlayView != null) {
			runOnUiThread(new OverlayVisibilityRunnable(this, visibility));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		overlayView = null;
	}

	public LoginType getLoginType() {
		// FIRST is used when there are no extras or when login_type is missing or not a LoginType.
		LoginType loginType = LoginType.FIRST;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Object type = extras.get("login_type");
			loginType = type instanceof LoginType
					? (LoginType) type
					: LoginType.FIRST;
		}
		return loginType;
	}

	public enum LoginType {
		FIRST,
		SECOND;
	}
}
