/*
 * Turns the "data" object of a ratings response into a map keyed by each requested account id.
 * Each account's object and the ratings type given at construction go to
 * PlayerParserUtils.parseAccountRatings.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.wotobject.RatingsType;

public class AccountRatingsParser extends BlockResponseDomParser {
    private RatingsType mRatingsType;

    public AccountRatingsParser(List<Long> block, RatingsType ratingsType) {
        super(block);
        mRatingsType = ratingsType;
    }

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        jsonObject = jsonObject.getJSONObject("data");
        Map<Object, Object> ratingsMap = new HashMap<Object, Object>();
        for (Object accountId : mBlock) {
            // Every id gets an entry, even one absent from "data": optJSONObject then passes null
            // instead of an object.
            ratingsMap.put(accountId, PlayerParserUtils.parseAccountRatings(jsonObject.optJSONObject(String.valueOf(accountId)), mRatingsType));
        }
        return ratingsMap;
    }
}
