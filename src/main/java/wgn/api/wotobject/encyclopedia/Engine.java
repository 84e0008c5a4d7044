/*
 * Engine module extending VehicleModule with an integer power and fire start chance. Gson fills
 * them from the power and fire_starting_chance keys, or the setters set them; an absent key leaves
 * 0.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

public class Engine extends VehicleModule {

	@SerializedName("power")
	private int mPower;

	@SerializedName("fire_starting_chance")
	private int mChanceOfFire;

	public int getPower() {
		return mPower;
	}

	public int getChanceOfFire() {
		return mChanceOfFire;
	}

	public void setPower(int power) {
		mPower = power;
	}

	public void setChanceOfFire(int chanceOfFire) {
		mChanceOfFire = chanceOfFire;
	}

}
