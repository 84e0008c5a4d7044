/*
 * Searches user accounts by text through the shared search request flow. It supplies the accounts
 * endpoint, API version 1.1 and a parser that turns each JSON item into a UserInfo with its
 * account id and, when the user has a clan, the clan's id, tag, name and color.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.objectmodel.user.UserInfo;

public class SearchUsersRequest extends SearchRequest {

    public SearchUsersRequest(Context context, String searchText) {
        super(context, searchText);
    }

    @Override
    protected final String getEndpoint() {
        return "/community/accounts/api/";
    }

    @Override
    protected final String getApiVersion() {
        return "1.1";
    }

    @Override
    protected final ArrayList<?> parseItems(final JSONArray values) throws JSONException {
        ArrayList<UserInfo> result = new ArrayList<UserInfo>();
        for (int i = 0; i < values.length(); i++) {
            // The cast sits outside the try, so an element that is not an object aborts the whole
            // parse. A missing or malformed field inside the try drops only that one user, and the
            // loop goes on with the rest.
            JSONObject jsonObject = (JSONObject) values.get(i);
            try {
                UserInfo ui = new UserInfo(jsonObject.getString("name"));
                ui.setAccountId(jsonObject.getLong("id"));
                // the server sends the literal "null" for players without a clan
                if (!"null".equals(jsonObject.getString("clan"))) {
                    JSONObject jo = jsonObject.getJSONObject("clan");
                    String clanId = jo.getString("id");
                    String tag = jo.getString("tag");
                    String name = jo.getString("name");
                    ui.setClanInfo(clanId, tag, name);
                    ui.getClanInfo().setColor(jo.getString("color"));
                }
                result.add(ui);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
