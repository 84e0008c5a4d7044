/*
 * Builds the global war tournaments call, adding map_id and a single province_id after the base
 * parameters and skipping each one that is null.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class TournamentRequest extends RequestInfoBase
{
	private String mMapId;
	private String mProvinceId;
	
	/**
	 * Arguments come province first and map second, the reverse of the field order.
	 */
	public TournamentRequest(String provinceId, String mapId)
	{
		super(null);
		mMapId = mapId;
		mProvinceId = provinceId;
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/tournaments/";
	}

	@Override
	public void addRequestParams(List<NameValuePair> params)
	{
		super.addRequestParams(params);
		if(mMapId != null)
		{
			params.add(new NameValuePair("map_id", mMapId));
		}
		if(mProvinceId != null)
		{
			params.add(new NameValuePair("province_id", mProvinceId));
		}
	}

}
