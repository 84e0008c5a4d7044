/*
 * Builds the global war battles call, where getParamNameForIds gives clan_id as the name for the
 * ids passed to the base class and an optional map_id is appended.
 */
package wgn.api.request.clan;

import java.util.List;

import wgn.api.core.NameValuePair;

import wgn.api.request.RequestInfoRegular;

public class ClanBattlesRequest extends RequestInfoRegular
{
	private String mMapId;

	public ClanBattlesRequest(List<Long> clanIds, String mapId)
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
		return "wot/globalwar/battles/";
	}
	
	@Override
	public void addRequestParams(List<NameValuePair> params)
	{
		// Calling super first keeps whatever the base class adds ahead of map_id in the list.
		super.addRequestParams(params);
		if(mMapId != null)
		{
			params.add(new NameValuePair("map_id", mMapId));
		}
	}

}
