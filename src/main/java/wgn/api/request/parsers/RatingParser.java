/*
 * Builds a map from account id to RatingCollection out of a DOM response, looking up each id of
 * the block under data by its decimal string form. Accounts absent from data are left out of the
 * map, and each collection found is stamped with its account id.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.wotobject.RatingCollection;

public class RatingParser extends BlockResponseDomParser {

    public RatingParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject responseDom) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object.
        JSONObject data = responseDom.getJSONObject("data");
        Map<Long, RatingCollection> result = new HashMap<>();
        for (Long accountId : mBlock) {
            JSONObject accountObject = data.optJSONObject(String.valueOf(accountId));
            RatingCollection ratings = PlayerParserUtils.parseRatings(accountObject);
            if (accountObject != null && ratings != null) {
                ratings.setAccountId(accountId);
                result.put(accountId, ratings);
            }
        }
        return result;
    }
}
