/*
 * Base screen for comparing two players kept in DataProvider compare slots 2 (left) and 3 (right).
 * On resume an empty left slot is filled with the user's own account, and an empty right slot
 * opens ChoosePlayerActivity for a result. When either slot holds a user other than the one last
 * loaded, loadComparedPlayers refreshes stale profiles with UpdatePlayerDataTask and then runs
 * updateNames. updateNames labels both buttons and calls onComparisonUpdated so subclasses can
 * redraw. The task sends one ProfileRequest per account and blocks its background thread on a
 * CountDownLatch until all are counted down.
 */
package ru.fennevex.mobile.screen.compare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Button;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.ResourceHandler;

import unnamed.CompareUpdateCallback;
import unnamed.LeftButtonClickListener;
import unnamed.RightButtonClickListener;
import android.content.Context;
import android.os.AsyncTask;
import java.util.concurrent.CountDownLatch;
import ru.fennevex.mobile.connection.ProfileRequest;
import unnamed.ProfileRequestCallback;

public abstract class BaseCompareActivity extends BaseActivity{
	/**
	 * Fraction of the screen width used as each button's inner padding on the side facing the
	 * other button.
	 */
	private double leftWidthRatio = 0.6;
	private double rightWidthRatio = 0.6;

	private Button leftButton;
	private Button rightButton;

	private UserInfo leftUser;
	private UserInfo rightUser;

	BaseCompareActivity() {
	}

	public static void refreshNames(BaseCompareActivity c) {
		c.updateNames();
	}

	@Override
	public void init() {
	}

	@Override
	protected final void configureActionBar() {
		// Subclasses build their content here, and that happens before the title is set, because
		// configureActionBar is final.
		initContent();
		mActionBar.setTitle(getString(R.string.compare_title));
	}

	protected abstract void initContent();

	@Override
	protected void loadFromXml(){
		Typeface boldTypeface = DataProvider.getInstance().getTypeface(this, Typeface.BOLD);

		leftButton = (Button)findViewById(R.id.compareLeftButton);
		rightButton = (Button)findViewById(R.id.compareRightButton);
		leftButton.setTypeface(boldTypeface);
		rightButton.setTypeface(boldTypeface);

		// For example, on a 720 px wide screen the left button gets 432 px right padding and the
		// right button 432 px left padding. Each keeps 5 dip on its outer edge.
		leftButton.setPadding(ResourceHandler.getDIP(this, 5), 0, (int)(AssistantHelper.getScreenSize(this).x * leftWidthRatio), 0);
		rightButton.setPadding((int)(AssistantHelper.getScreenSize(this).x * rightWidthRatio), 0, ResourceHandler.getDIP(this, 5), 0);

		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		rightButton.setOnClickListener(new RightButtonClickListener(this));

		AssistantHelper.delineateComplexAreasTouches(this, leftButton, rightButton, R.drawable.main_menu_button, R.drawable.main_menu_button_hl);
	}

	@Override
	public int getLayoutResource(){
		return R.layout.compare_base_layout;
	}

	@Override
	public void onResume(){
		super.onResume();

		DataProvider dataProvider = DataProvider.getInstance();
		// Slots 2 and 3 hold the left and right players. ChoosePlayerActivity registers picks into
		// the same numbers.
		UserInfo leftUserInfo = dataProvider.getCompareUserInfo(this, 2);
		UserInfo rightUserInfo = dataProvider.getCompareUserInfo(this, 3);

		if (leftUserInfo == null){
			// With no left player yet, the user's own account is registered into slot 2 and then
			// read back.
			long accountId = dataProvider.getAccountId(this);
			dataProvider.registerComparePlayer(this, accountId, 2);
			leftUserInfo = dataProvider.getCompareUserInfo(this, 2);
		}

		if (rightUserInfo == null){
			Intent i = new Intent(this, ChoosePlayerActivity.class);
			i.putExtra(ChoosePlayerActivity.PLAYER_NUM, 3);
			// Request code 1 matches ChoosePlayerActivity.PICK_PLAYER, which onActivityResult
			// checks when the pick is cancelled.
			startActivityForResult(i, 1);
		}else{
			// A reload happens only when a slot differs from the user last loaded. Because
			// leftUser starts null, the first resume with both slots filled always loads.
			if(leftUserInfo != null && !leftUserInfo.equals(leftUser)){
				loadComparedPlayers(leftUserInfo, rightUserInfo);
			}else{
				if(rightUserInfo != null && !rightUserInfo.equals(rightUser)){
					loadComparedPlayers(leftUserInfo, rightUserInfo);
				}
			}
		}
	}

	private void loadComparedPlayers(UserInfo leftUserInfo, UserInfo rightUserInfo){
		// The fields are set before any fetch starts, so updateNames, whether called directly or
		// from the task's callback, reads the new users.
		leftUser = leftUserInfo;
		rightUser = rightUserInfo;

		ArrayList<Long> list = new ArrayList<Long>();
		if(leftUserInfo != null){
			if(DataProvider.getInstance().needRequestUpdateForPlayer(this, leftUserInfo.getAccountId())){
				list.add(leftUserInfo.getAccountId());
			}
		}
		if(rightUserInfo != null){
			if(DataProvider.getInstance().needRequestUpdateForPlayer(this, rightUserInfo.getAccountId())){
				list.add(rightUserInfo.getAccountId());
			}
		}
		// When no profile needs refreshing, the names update at once without the waiting dialog.
		if(!list.isEmpty()){
			BaseCompareActivity.UpdatePlayerDataTask task = new BaseCompareActivity.UpdatePlayerDataTask(this, this, list, new CompareUpdateCallback(this));
			task.execute();
		}else{
			updateNames();
		}
	}

	private void updateNames(){
		if (leftUser != null){
			PlayerData leftPlayerData = DataProvider.getInstance().getPlayerData(this, leftUser.getAccountId());
			leftButton.setText(leftPlayerData.getUserInfo().getUserName());
		}
		if (rightUser != null){
			PlayerData rightPlayerData = DataProvider.getInstance().getPlayerData(this, rightUser.getAccountId());
			rightButton.setText(rightPlayerData.getUserInfo().getUserName());
		}
		onComparisonUpdated();
	}

	abstract void onComparisonUpdated();

	/**
	 * Either side of the pair is null when that slot has no loaded user.
	 */
	protected final CustomPair getPlayerPair() {
		PlayerData comp_player1 = null;
		if (leftUser != null) {
			comp_player1 = DataProvider.getInstance().getPlayerData(this, leftUser.getAccountId());
		}
		PlayerData comp_player2 = null;
		if (rightUser != null){
			comp_player2 = DataProvider.getInstance().getPlayerData(this, rightUser.getAccountId());
		}
		return new CustomPair(comp_player1, comp_player2);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// If the player pick is cancelled and slot 3 is still empty, there is nothing to compare,
		// so the screen closes.
		if(resultCode != Activity.RESULT_OK){
			if (requestCode == ChoosePlayerActivity.PICK_PLAYER){
				if (DataProvider.getInstance().getCompareUserInfo(this, 3) == null) {
					finish();
				}
			}
		}
	}

    /**
     * Refreshes the listed accounts' profiles off the UI thread and runs onDone on the UI thread
     * only if setSuccess recorded success. The static accessors let the request callbacks reach
     * the latch, the context and the success flag.
     */
    public static class UpdatePlayerDataTask extends AsyncTask<Object, Object, Object> {

    	private Runnable onDone = null;
    	private ArrayList<Long> accountIds = null;
    	public final BaseCompareActivity activity;
    	private CountDownLatch latch = null;
    	private Context context = null;

    	private boolean success = false;
    	public UpdatePlayerDataTask(BaseCompareActivity activity, Context context, ArrayList<Long> ids, Runnable onDone) {
    		this.activity = activity;
    		this.context = context;
    		this.accountIds = ids;
    		this.onDone = onDone;
    	}

    	public static CountDownLatch getLatch(UpdatePlayerDataTask task) {
    		return task.latch;
    	}

    	public static boolean setSuccess(UpdatePlayerDataTask task, boolean success) {
    		task.success = success;
    		return success;
    	}

    	public static Context getContext(UpdatePlayerDataTask task) {
    		return task.context;
    	}

    	@Override
    	protected void onPreExecute() {
    		activity.startWaitingDialog();
    	}

    	@Override
    	protected Object doInBackground(Object... result) {
    		return fetchProfiles();
    	}

    	@Override
    	protected void onPostExecute(Object obj) {
    		this.activity.stopWaitingDialog();
    		// success starts false. onDone runs only if a callback stored true through setSuccess
    		// before the latch opened.
    		if ((Boolean)obj) {
    			this.onDone.run();
    		}
    	}

    	private Boolean fetchProfiles() {
    		// The latch count equals the number of accounts, so await returns only after that many
    		// countdowns. loadComparedPlayers never passes an empty list.
    		latch = new CountDownLatch(accountIds.size());
    		for (long accountId : accountIds){
    			new ProfileRequest(this.context, accountId, new ProfileRequestCallback(this, accountId)).getProfileInfo();
    		}
    		try {
    			latch.await();
    		} catch (InterruptedException e) {
    			// On interruption the wait ends early and whatever success value is set at that
    			// point is returned.
    			e.printStackTrace();
    		}
    		// The latch is cleared after the wait, so getLatch returns null once the task has
    		// finished fetching.
    		latch = null;
    		return success;
    	}
    }
}
