/*
 * Gun module extending VehicleModule with piercing power and damage lists, a rate of fire and the
 * ids of the turrets it fits. Gson fills them from the annotated keys, or the setters replace
 * them.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Gun extends VehicleModule {

	@SerializedName("piercing_power")
	private List<Long> mPiercingPower = new ArrayList<>();

	@SerializedName("damage")
	private List<Long> mDamage = new ArrayList<>();

	@SerializedName("rate")
	private float mRateOfFire;

	@SerializedName("turrets")
	private List<Long> mCompatibleTurrets = new ArrayList<>();

	public float getRateOfFire() {
		return mRateOfFire;
	}

	public void setRateOfFire(float rateOfFire) {
		this.mRateOfFire = rateOfFire;
	}

	public List<Long> getCompatibleTurrets() {
		return mCompatibleTurrets;
	}

	/**
	 * Stores the given list itself, not a copy, so a caller's later changes show here; the other
	 * list setters behave alike. Null is accepted and replaces the empty default.
	 */
	public void setCompatibleTurrets(List<Long> compatibleTurrets) {
		this.mCompatibleTurrets = compatibleTurrets;
	}

	public List<Long> getDamage() {
		return mDamage;
	}

	public void setDamage(List<Long> mDamage) {
		this.mDamage = mDamage;
	}

	public List<Long> getPiercingPower() {
		return mPiercingPower;
	}

	public void setPiercingPower(List<Long> piercingPower) {
		this.mPiercingPower = piercingPower;
	}

}
