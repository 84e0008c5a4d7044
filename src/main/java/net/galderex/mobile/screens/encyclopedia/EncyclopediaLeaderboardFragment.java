/*
 * Shows a ranked list of vehicles for one parameter relative to a chosen vehicle profile.
 * createArguments packs the inputs into a Bundle, and onActivityCreated unpacks them and indexes
 * the encyclopedia vehicles by id. It then narrows the candidates with VehicleProfileFilter,
 * scores them with VehicleScoreCalculator and hands the items and scores to a LeaderboardAdapter.
 * The list view bound in onViewCreated must exist before onActivityCreated runs.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

public class EncyclopediaLeaderboardFragment extends BaseFragment {

    private static final String TAG = EncyclopediaLeaderboardFragment.class.getSimpleName();

    private EncyclopediaVehicleProfile vehicleProfile;

    private List<EncyclopediaVehicleProfile> profiles;
    private ListView listView;

    String configuration;
    private VehicleParameter property;
    private boolean leaderboardEnabled;

    LeaderboardAdapter adapter;

    Map<Long, EncyclopediaVehicleNew> vehiclesById;
    /**
     * One calculator per fragment, built over its own VehicleStats instance.
     */
    private VehicleScoreCalculator valueCalculator = new VehicleScoreCalculator(new VehicleStats());

    public static Bundle createArguments(long accountId, VehicleParameter property, EncyclopediaVehicleProfile profile,
                                  ArrayList<EncyclopediaVehicleProfile> profiles, ArrayList<EncyclopediaVehicleNew> encyclopediaVehicles,
                                  String configuration) {
        Bundle arg = new Bundle();
        arg.putLong("EXTRA_ACCOUNT_ID", accountId);
        arg.putSerializable("property", property);
        arg.putParcelable("EXTRA_VEHICLE", profile);
        arg.putParcelableArrayList("EXTRA_ENCYLOPEDIA", encyclopediaVehicles);
        arg.putParcelableArrayList("EXTRA_VEHICLES", profiles);
        arg.putString("EXTRA_VEHICLES_CONFIGURATION", configuration);
        // Arguments built here always enable the leaderboard, which turns on item clicks in
        // onActivityCreated.
        arg.putBoolean("EXTRA_ENABLE_LEADERBOARD", true);
        return arg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_encyclopedia_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arg = getArguments();
        vehicleProfile = arg.getParcelable("EXTRA_VEHICLE");
        // The encyclopedia list must be present: iterating a null list below throws
        // NullPointerException.
        List<EncyclopediaVehicleNew> encyclopediaList = arg.getParcelableArrayList("EXTRA_ENCYLOPEDIA");

        // When two entries share a vehicle id, the later one replaces the earlier in this map.
        Map<Long, EncyclopediaVehicleNew> vehiclesById = new HashMap<>();

        for (EncyclopediaVehicleNew evn : encyclopediaList) {
            vehiclesById.put(evn.getVehicleId(), evn);
        }
        this.vehiclesById = vehiclesById;
        profiles = arg.getParcelableArrayList("EXTRA_VEHICLES");

        property = (VehicleParameter) arg.getSerializable("property");
        configuration = arg.getString("EXTRA_VEHICLES_CONFIGURATION");
        leaderboardEnabled = arg.getBoolean("EXTRA_ENABLE_LEADERBOARD");

        if (getActivity() instanceof ActionBarController) {
            ActionBarController actionBarController = (ActionBarController) getActivity();
            VehicleParameterLabels parameterLabels = new VehicleParameterLabels();
            int title = parameterLabels.getTitleResId(property);
            // The title is the parameter's label. The subtitle joins class and tier, for example
            // "<class> / V <tier word>" for tier 5.
            actionBarController.setActionBarTitle(getString(title));

            // The chosen profile's tank id must appear in the encyclopedia list, otherwise
            // encyclVehicle is null and getVehicleClass throws.
            EncyclopediaVehicleNew encyclVehicle = vehiclesById.get(vehicleProfile.getTankId());
            Resources resources = getResources();
            String vehicleClass = resources.getString(ResourceMapper.getClassStringRes(encyclVehicle.getVehicleClass()));
            String tier = resources.getString(R.string.vehicle_tier);
            actionBarController.setActionBarSubtitle(vehicleClass + " / " + RomanNumerals.toRoman(encyclVehicle.getTier()) + " " + tier);
        }

        // Scores are computed over the filtered candidates only, not over every profile passed in.
        List<EncyclopediaVehicleProfile> candidates = VehicleProfileFilter.filterProfiles(profiles, vehicleProfile, property, vehiclesById);
        Map<Long, Float> scores = valueCalculator.calculateScores(vehicleProfile, property, candidates, vehiclesById);

        List<EncyclopediaVehicleProfile> items = new ArrayList<>();
        // Candidate order is kept, but the candidate whose tank id matches the chosen vehicle is
        // swapped for the passed profile itself.
        for (EncyclopediaVehicleProfile ev : candidates) {
            if (ev.getTankId() == vehicleProfile.getTankId()) {
                items.add(this.vehicleProfile);
            } else {
                items.add(ev);
            }
        }

        Context applicationContext = getActivity().getApplicationContext();
        // The adapter is built from the application context and receives the chosen tank id along
        // with the leaderboard flag.
        adapter = new LeaderboardAdapter(applicationContext, vehicleProfile.getTankId(),
                new VehicleStats(), new VehicleParameterLabels(), leaderboardEnabled);

        listView.setAdapter(adapter);
        // The data is set after the adapter is attached, then notifyDataSetChanged refreshes the
        // list.
        adapter.setData(items, scores, property, vehiclesById);
        adapter.notifyDataSetChanged();

        // Rows respond to clicks only when the leaderboard flag from the arguments is true.
        if (leaderboardEnabled) {
            listView.setOnItemClickListener(new LeaderboardItemClickListener(this));
        }
    }
}
