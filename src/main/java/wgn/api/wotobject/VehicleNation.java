package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public enum VehicleNation
{
	@SerializedName("ussr")
	USSR("ussr"),
	@SerializedName("germany")
	GERMANY("germany"),
	@SerializedName("usa")
	USA("usa"),
	@SerializedName("france")
	FRANCE("france"),
	@SerializedName("uk")
	UK("uk"),
	@SerializedName("china")
	CHINA("china"),
	@SerializedName("japan")
	JAPAN("japan"),
	@SerializedName("czech")
	CZECH("czech"),
	@SerializedName("sweden")
	SWEDEN("sweden"),
	@SerializedName("poland")
	POLAND("poland"),
	@SerializedName("italy")
	ITALY("italy");

	private String mApiKey;

	private VehicleNation(String apiKey)
	{
		mApiKey = apiKey;
	}

	public final String apiKey()
	{
		return mApiKey;
	}

	/**
	 * Case-insensitive scan of the API keys that stops at the first match: "USSR" and "ussr" both
	 * yield USSR. Null input skips the loop, and an unknown name leaves the result null.
	 */
	public static VehicleNation from(String vehicleNationName)
	{
		VehicleNation vehicleNation = null;
		if (vehicleNationName != null)
		{
			for (VehicleNation b : VehicleNation.values())
			{
				if (vehicleNationName.equalsIgnoreCase(b.apiKey()))
				{
					vehicleNation = b;
					break;
				}
			}
		}
		return vehicleNation;
	}

}
