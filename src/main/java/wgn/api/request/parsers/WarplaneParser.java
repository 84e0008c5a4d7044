/*
 * Maps each requested account id to the result of WoWPAPlayerParserUtils.parseWarplanes on that
 * account's array under data.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.parsers.utils.WoWPAPlayerParserUtils;

/**
 * Parses the warplanes of each player into a Map with a player account id as a key.
 */
public class WarplaneParser extends BlockResponseDomParser {

    /**
     * @see BlockResponseDomParser#BlockResponseDomParser(List)
     */
    public WarplaneParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        // A response without data makes getJSONObject throw JSONException.
        JSONObject dataJSON = jsonObject.getJSONObject("data");

        JSONArray planesJSON;

        Map<Long, Object> result = new HashMap<Long, Object>();

        for (Object val : mBlock) {

            // optJSONArray returns null when the entry is absent or is not an array, so such
            // accounts get no map entry. The utility's result is stored as it is, even if it is
            // null.
            planesJSON = dataJSON.optJSONArray(String.valueOf(val));
            if (planesJSON != null) {
                result.put((Long) val, WoWPAPlayerParserUtils.parseWarplanes(planesJSON));
            }
        }

        return result;
    }
}
