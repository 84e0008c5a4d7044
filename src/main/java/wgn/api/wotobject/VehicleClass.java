package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public enum VehicleClass
{
	@SerializedName("heavyTank")
	HEAVY("heavyTank"),
	@SerializedName("mediumTank")
	MEDIUM("mediumTank"),
	@SerializedName("lightTank")
	LIGHT("lightTank"),
	@SerializedName("AT-SPG")
	ATSPG("AT-SPG"),
	@SerializedName("SPG")
	SPG("SPG");

	private String mApiKey;

	private VehicleClass(String apiKey)
	{
		mApiKey = apiKey;
	}

	public final String apiKey()
	{
		return mApiKey;
	}

	/**
	 * Case-insensitive match on the API key: "at-spg" yields ATSPG, while null or an unknown name
	 * yields null.
	 */
	public static VehicleClass from(String vehicleClassName)
	{
		VehicleClass vehicleClass = null;
		if (vehicleClassName != null)
		{
			for (VehicleClass b : VehicleClass.values())
			{
				if (vehicleClassName.equalsIgnoreCase(b.apiKey()))
				{
					vehicleClass = b;
					break;
				}
			}
		}
		return vehicleClass;
	}

}
