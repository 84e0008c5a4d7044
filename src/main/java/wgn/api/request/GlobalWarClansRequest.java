/*
 * Builds the global war clans call, adding map_id and page_no after the base parameters, each one
 * only when it is supplied.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class GlobalWarClansRequest extends RequestInfoBase
{
	private String mMapId;
	private Integer mPage;
	
	public GlobalWarClansRequest(String mapId, Integer page)
	{
		super(null);
		mMapId = mapId;
		mPage = page;
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/clans/";
	}

	@Override
	public void addRequestParams(List<NameValuePair> params)
	{
		super.addRequestParams(params);
		if(mMapId != null)
		{
			params.add(new NameValuePair("map_id", mMapId));
		}
		if(mPage != null)
		{
			// The page goes out as its decimal text, so page 3 becomes page_no=3.
			params.add(new NameValuePair("page_no", String.valueOf(mPage)));
		}
	}

}
