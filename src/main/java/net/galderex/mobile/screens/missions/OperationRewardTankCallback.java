/*
 * Stores a vehicle map on the personal operation fragment. If the operation's reward lists tanks,
 * the first of them is shown in the operations adapter.
 */
package net.galderex.mobile.screens.missions;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.request.PersonalOperationReward;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class OperationRewardTankCallback implements Action1<Object> {

	final PersonalOperationFragment fragment;

	OperationRewardTankCallback(PersonalOperationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
        this.fragment.vehicles = (Map<Long, EncyclopediaVehicleNew>) result;

        PersonalOperationReward reward = null;
        if(this.fragment.operation != null) {
            reward = this.fragment.operation.getReward();
        }

        List<Long> tanks = null;
        if(reward != null) {
            tanks = reward.getTanks();
        }

        // 0 marks "no reward tank", so the lookup below finds a vehicle in that case only if the
        // map has key 0.
        long vehicleId = 0;
        if(tanks != null && tanks.size() > 0) {
            // Only the first tank is used: for reward tanks 5 and 9, vehicle 5 is looked up.
            vehicleId = tanks.get(0);
        }

        EncyclopediaVehicleNew mainVehicle = this.fragment.vehicles.get(vehicleId);

        // When no vehicle matches, the adapter is left as it was.
        if(mainVehicle != null) {
            this.fragment.operationsAdapter.vehicle = mainVehicle;
            this.fragment.operationsAdapter.updateItems();
            this.fragment.operationsAdapter.notifyDataSetChanged();
        }
	}
}
