/*
 * Carries the numeric code and message of an API error reply, plus optional extra text, for
 * APIError.from to map back to a constant.
 */
package wgn.api.request.exceptions;

public class ApiException extends Exception {

    private int mApiCode;
    private String mApiMessage;

    private String mAddInfo;

    public ApiException(int apiCode, String message) {
        mApiCode = apiCode;
        mApiMessage = message;
    }

    public void setAddInfo(String addInfo) {
        mAddInfo = addInfo;
    }

    public int getApiCode() {
        return mApiCode;
    }

    public String getApiMessage() {
        return mApiMessage;
    }

    @Override
    public String getMessage() {
        // Extra text that was never set prints as "null".
        return "Code: " + mApiCode + ", message: " + mApiMessage + "\n\nadd info: " + mAddInfo;
    }
}
