/*
 * Describes the global war clan provinces call, where getParamNameForIds gives clan_id as the name
 * for the clan ids passed to the base class.
 */
package wgn.api.request;

import java.util.List;

public class ClanProvincesRequest extends RequestInfoRegular
{

	public ClanProvincesRequest(List<Long> clanIds)
	{
		super(clanIds);
	}

	@Override
	protected String getParamNameForIds()
	{
		return "clan_id";
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/clanprovinces/";
	}

}
