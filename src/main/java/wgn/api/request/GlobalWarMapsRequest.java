/*
 * Names the global war maps call, which adds no parameters of its own.
 */
package wgn.api.request;

public class GlobalWarMapsRequest extends RequestInfoBase
{
	public GlobalWarMapsRequest()
	{
		super(null);
	}

	@Override
	public String getMethodName()
	{
		return "wot/globalwar/maps/";
	}

}
