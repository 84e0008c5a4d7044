/*
 * Base class for encyclopedia items, with name, nation, prices and tier read by Gson. Two field
 * pairs hold alternate JSON keys for one value: name_i18n and name, and level and tier. Getters
 * prefer one key and fall back to the other. Setters write both, so either key's source gives the
 * same result.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

import wgn.api.wotobject.VehicleNation;

public abstract class EncyclopediaObject implements Cloneable {
	
	@SerializedName("name")
	protected String mName;
	
	@SerializedName("name_i18n")
	protected String mLocalizedName;
	
	@SerializedName("nation")
	protected VehicleNation mNation;
	
	@SerializedName("price_credit")
	protected Integer mPriceCredit;
	
	@SerializedName("price_gold")
	protected Integer mPriceGold;
	
	@SerializedName("level")
	protected Integer mTier;
	
	@SerializedName("tier")
	protected Integer mTierNew;
	
	
	/**
	 * The class implements Cloneable, so super.clone does not throw here. The copy is shallow, so
	 * both objects share any referenced field objects.
	 */
	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch(CloneNotSupportedException e) {}
		return obj;
	}
	

	public String getLocalizedName() {
		// Returns name_i18n when present, otherwise the plain name.
		return mLocalizedName != null ? mLocalizedName : mName;
	}


	public VehicleNation getNation() {
		return mNation;
	}


	public Integer getPriceCredit() {
		return mPriceCredit;
	}


	public Integer getPriceGold() {
		return mPriceGold;
	}


	public Integer getTier() {
		// Level wins over tier. For example, level null with tier 8 gives 8.
		return mTier != null ? mTier : mTierNew;
	}


	public void setLocalizedName(String value) {
		mLocalizedName = value;
		mName = value;
	}


	public void setNation(VehicleNation nation) {
		mNation = nation;
	}


	public void setPriceCredit(Integer priceCredit) {
		mPriceCredit = priceCredit;
	}

	/** Experience needed to research the object; not sent over parcels. */
	protected transient Integer mPriceXp;

	/**
	 * mPriceXp is transient, so Gson skips it by default and it stays null after parsing until
	 * setPriceXp sets it.
	 */
	public Integer getPriceXp() {
		return mPriceXp;
	}

	public void setPriceXp(Integer priceXp) {
		mPriceXp = priceXp;
	}


	public void setPriceGold(Integer priceGold) {
		mPriceGold = priceGold;
	}


	/**
	 * Both keys are set, so getTier returns this value whichever field was filled before.
	 */
	public void setTier(Integer tier) {
		mTier = tier;
		mTierNew = tier;
	}
	
}
