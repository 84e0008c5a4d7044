/*
 * Names the method that lists clan reserves; it adds no parameters of its own.
 */
package wgn.api.request;

public class ClanReservesRequest extends RequestInfoBase
{
    @Override
    public String getMethodName()
    {
        return "wot/stronghold/clanreserves/";
    }
}
