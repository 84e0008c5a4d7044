/*
 * Builds the global war clan points rating call, which takes no clan ids in its constructor and
 * adds only an optional map_id after the base parameters.
 */
package wgn.api.request.clansratings;

import java.util.List;

import wgn.api.core.NameValuePair;

import wgn.api.request.RequestInfo;

public class ClanPointsRatingRequest extends wgn.api.request.RequestInfoBase
{
	private String mMapId;
	
	public ClanPointsRatingRequest(String mapId)
	{
		super(null);
		mMapId = mapId;
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/clanpointsrating/";
	}

	@Override
	public void addRequestParams(List<NameValuePair> params)
	{
		super.addRequestParams(params);
		// A null map id leaves map_id out of the request.
		if(mMapId != null)
		{
			params.add(new NameValuePair("map_id", mMapId));
		}
	}

}
