/*
 * Builds the global war clan points call for the given clans on a map: getParamNameForIds names
 * the ids clan_id, and map_id is appended when set.
 */
package wgn.api.request.clansratings;

import java.util.List;

import wgn.api.core.NameValuePair;

import wgn.api.request.RequestInfoRegular;

public class ClanPointsRequest extends RequestInfoRegular
{
	private String mMapId;
	
	/**
	 * Unlike ClanBattlesRequest, this constructor takes the map id first.
	 */
	public ClanPointsRequest(String mapId, List<Long> clanIds)
	{
		super(clanIds);
		mMapId = mapId;
	}

	@Override
	protected String getParamNameForIds()
	{
		return "clan_id";
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/clanpoints/";
	}
	
	@Override
	public void addRequestParams(List<NameValuePair> params)
	{
		super.addRequestParams(params);
		if(mMapId != null)
		{
			params.add(new NameValuePair("map_id", mMapId));
		}
	}

}
