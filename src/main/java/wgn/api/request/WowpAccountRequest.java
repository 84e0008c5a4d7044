/*
 * Works like WotBlitzAccountRequest but targets wowp/account/info/: the ids go as account_id and
 * the extras are copied, then comma-joined.
 */
package wgn.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wgn.api.core.NameValuePair;

public class WowpAccountRequest extends RequestInfoRegular {
    private final List<String> mExtras = new ArrayList<>();

    public WowpAccountRequest(List<Long> accountIds, List<String> extras) {
        super(accountIds);
        if (extras != null) {
            this.mExtras.addAll(extras);
        }
    }

    @Override
    protected String getParamNameForIds() {
        return "account_id";
    }

    @Override
    public String getMethodName() {
        return "wowp/account/info/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> paramsList) {
        super.addRequestParams(paramsList);

        // No extra parameter is added when the list is empty; two extras x and y become the single
        // value x,y.
        if (this.mExtras.size() > 0) {
            paramsList.add(new NameValuePair("extra", TextUtils.join(",", mExtras)));
        }
    }
}
