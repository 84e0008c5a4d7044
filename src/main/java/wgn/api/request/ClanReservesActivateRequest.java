/*
 * Builds a call that activates a clan reserve of a given type and level. It holds no id list, so
 * the inherited parameter step adds nothing and only the two reserve keys are sent.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.wotobject.WotClanReserve.ReserveType;

public class ClanReservesActivateRequest extends RequestInfoBase
{
    private ReserveType mType;
    private Integer mLevel;

    public ClanReservesActivateRequest(ReserveType type, Integer level)
    {
        mType = type;
        mLevel = level;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        super.addRequestParams(parameters);
        // mType must be non-null, as its API key is read here.
        parameters.add(new NameValuePair("reserve_type", mType.apiKey()));
        parameters.add(new NameValuePair("reserve_level", String.valueOf(mLevel)));
    }

    @Override
    public String getMethodName()
    {
        return "wot/stronghold/activateclanreserve/";
    }
}
