/*
 * Builds the global war provinces call, adding map_id and a comma-joined province_id after the
 * base parameters, each only when it is non-null.
 */
package wgn.api.request;

import android.text.TextUtils;

import java.util.List;

import wgn.api.core.NameValuePair;

public class ProvincesRequest extends RequestInfoBase
{
	private String mMapId;
	private List<String> mProvinesIds;
	
	public ProvincesRequest(List<String> provincesIds, String mapId)
	{
		super(null);
		mMapId = mapId;
		mProvinesIds = provincesIds;
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/provinces/";
	}

	@Override
	public void addRequestParams(List<NameValuePair> params)
	{
		super.addRequestParams(params);
		if(mMapId != null)
		{
			params.add(new NameValuePair("map_id", mMapId));
		}
		if(mProvinesIds != null)
		{
			// Ids ["a","b"] become "a,b"; an empty list still adds province_id, with an empty
			// value.
			params.add(new NameValuePair("province_id", TextUtils.join(",", mProvinesIds)));
		}
	}

}
