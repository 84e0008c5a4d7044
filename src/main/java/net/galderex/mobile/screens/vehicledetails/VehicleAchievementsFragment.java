/*
 * Shows a vehicle's achievements in a ListView backed by an AchievementAdapter, with login,
 * loading, content and empty states drawn through a LoadingLayout. newInstance packs the vehicle
 * id, account id and encyclopedia vehicle into the arguments. onCreate builds the adapter,
 * onCreateView attaches it, and onActivityCreated resolves the account id before calling
 * loadAchievements, which onReady also calls. loadAchievements either prompts for login or, while
 * filterCounts is null, requests encyclopedia achievements on a background scheduler and delivers
 * them on the main thread. showAchievementsState picks content or an empty message from
 * filterCounts.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.profile.achievements.AchievementAdapter;
import net.galderex.mobile.screens.profile.achievements.AchievementFilter;
import net.galderex.mobile.screens.profile.achievements.OnAchievementClickListener;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement.AchievementSection;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

@PresenterBinding(presenter = VehicleAchievementsPresenter.class)
public class VehicleAchievementsFragment extends BaseFragment<VehicleAchievementsPresenter> {

	/**
	 * Created with the fragment so it can be handed to the adapter in onCreate.
	 */
	private OnAchievementClickListener listener = new AchievementClickListener(this);

	LoadingLayout loadingLayout;

	/**
	 * While null, loadAchievements starts a request. Once set, showAchievementsState shows content
	 * if any value is non-zero.
	 */
	Map<String, Integer> filterCounts;
	AchievementAdapter adapter;
	/**
	 * An argument value of -1 stands for the signed-in account and is replaced in
	 * onActivityCreated.
	 */
	Long accountId;
	Long vehicleId;
    private EncyclopediaVehicleNew vehicle;

    public VehicleAchievementsFragment() {
	}

	/**
	 * Creates new instance of this fragment.
	 * @return New instance of fragment.
	 */
	public static VehicleAchievementsFragment newInstance(long accountId, long vehicleId, EncyclopediaVehicleNew vehicle) {
		// The argument keys written here are read back in onCreate and onActivityCreated.
		VehicleAchievementsFragment fragment = new VehicleAchievementsFragment();
		Bundle args = new Bundle();
		args.putLong("EXTRA_VEHICLE_ID", vehicleId);
		args.putLong("EXTRA_ACCOUNT_ID", accountId);
        args.putParcelable("EXTRA_VEHICLE_ENCYCLOPEDIA", vehicle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The vehicle must be read before the adapter is built, because the adapter constructor
        // takes it.
        vehicle = getArguments().getParcelable("EXTRA_VEHICLE_ENCYCLOPEDIA");
		if (adapter == null) {
			// Create the adapter only once.
			adapter = new AchievementAdapter(getActivity(), AchievementFilter.PLAYER, listener, vehicle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vehicle_achievement, container, false);
		// loadingLayout is reassigned on every view creation, and the same adapter is attached to
		// each new ListView.
		loadingLayout = (LoadingLayout) v.findViewById(R.id.loading);
		ListView listView = (ListView) v.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        vehicleId = getArguments().getLong("EXTRA_VEHICLE_ID");
		accountId = getArguments().getLong("EXTRA_ACCOUNT_ID");
		// For example, with an account argument of -1 and a signed-in account id of 42, accountId
		// becomes 42.
		if (accountId == -1L) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
		}
		loadAchievements();
	}

	@Override
	public final void onReady() {
		loadAchievements();
	}

	private void loadAchievements() {
		// A detached fragment has no activity to build the API request from, so nothing loads.
		final FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
        // Without an account id, accountId takes the snapshot's accountId and a login prompt is
        // shown. That prompt's button is handled by AchievementsDetailClickListener.
        if (!presenterDelegate.getPresenter().getAccount().hasAccountId()) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }
        if (!presenterDelegate.getPresenter().getAccount().hasAccountId()) {
			loadingLayout.showStateWithButton(R.drawable.ic_no_item,
					R.string.no_awards_title, R.string.vehicles_no_login_awards_msg,
					R.string.menu_login, new AchievementsDetailClickListener(this));
		} else {
			// The request is tied to the fragment through addSubscription. Results go to
			// AchievementsLoadSubscriber, and errors go to AchievementsErrorHandler.
			if (filterCounts == null) {
				loadingLayout.showLoading();
				addSubscription(ApiBuilder.fromContext(activity).language(LanguageUtils.getCurrentLanguage()).logger(new ApiExceptionLogger()).asPlayer().retrieveEncyclopediaAchievements().getData()
						.subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new AchievementsLoadSubscriber(this, activity), new AchievementsErrorHandler(this)));
			}
		}
	}

	/**
	 * Builds a new map and leaves the input untouched; entries whose section is CLASS are dropped,
	 * and an empty input gives an empty map.
	 */
	public static Map<String, EncyclopediaAchievement> filterOutClassSection(Map<String, EncyclopediaAchievement> input) {
		final Map<String, EncyclopediaAchievement> result = new HashMap<>();
		for (final String key : input.keySet()) {
			final EncyclopediaAchievement achievement = input.get(key);
			// Add only if achievement is not in the class section.
			if (achievement.getSection() != AchievementSection.CLASS) {
				result.put(key, achievement);
			}
		}
		return result;
	}

	// Shows the content if any count is non-zero, otherwise the empty state for own or another player's account.
	static void showAchievementsState(VehicleAchievementsFragment fragment) {
		// Returns early while no view exists, since every state is drawn through loadingLayout.
		if (fragment.loadingLayout == null) {
			return;
		}
		boolean hasAchievements = false;
		if (fragment.filterCounts != null) {
			for (Integer count : fragment.filterCounts.values()) {
				if (count != null && count.intValue() != 0) {
					hasAchievements = true;
					break;
				}
			}
		}
		if (hasAchievements) {
			fragment.loadingLayout.showContent();
			return;
		}
		// The boxed accountId is compared with the signed-in id: 42 against 42 gives OWN, while 7
		// against 42, or a null accountId, gives ANOTHER.
		ProfileType profileType = Objects.equals(fragment.accountId,
				Long.valueOf(fragment.presenterDelegate.getPresenter().getAccount().accountId))
				? ProfileType.OWN : ProfileType.ANOTHER;
		if (profileType == ProfileType.OWN) {
			fragment.loadingLayout.showStateWithButton(R.drawable.ic_no_item,
					R.string.no_awards_title, R.string.vehicles_no_awards_msg, null, null);
			return;
		}
		fragment.loadingLayout.showStateWithButton(R.drawable.ic_no_item,
				R.string.no_awards_title, R.string.vehicles_no_awards_other_player_msg, null, null);
	}

}
