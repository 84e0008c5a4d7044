/*
 * Builds the parameters for an account info request, adding an optional comma-joined "extra" list
 * after whatever the base class adds for the given account IDs.
 */
package wgn.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wgn.api.core.NameValuePair;

public class WotAccountRequest extends RequestInfoRegular {
    private final List<String> mExtras = new ArrayList<String>();

    public WotAccountRequest(List<Long> accountId, List<String> extras) {
        super(accountId);
        if (extras != null) {
            // Copies the caller's items, so later changes to that list do not alter this request;
            // a null list leaves it empty.
            mExtras.addAll(extras);
        }
    }

    @Override
    public void addRequestParams(List<NameValuePair> params) {
        super.addRequestParams(params);
        // An empty list sends no "extra" parameter; ["a", "b"] becomes "a,b".
        if (mExtras.size() > 0) {
            params.add(new NameValuePair("extra", TextUtils.join(",", mExtras)));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/account/info/";
    }

	@Override
	protected String getParamNameForIds() {
		return "account_id";
	}
}
