package wgn.api.request.exceptions;

import java.util.List;

import wgn.api.wotobject.Cluster;

/**
 * The API answered with status "error": carries the API's error code and message and, when known,
 * where the request went.
 */
public class ResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int mErrorCode;
    private final String mErrorMessage;
    /**
     * Set only by the detailed constructor. After the short one, the account id stays 0 and the
     * cluster, URL, params and response stay null.
     */
    private long mAccountId;
    private Cluster mCluster;
    private String mRequestUrl;
    private List<?> mParams;
    private String mResponse;

    public ResponseException(int errorCode, String errorMessage) {
        super("Code: " + errorCode + ", message: " + errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public ResponseException(long accountId, Cluster cluster, String requestUrl, List<?> params, int errorCode,
                             String errorMessage, String response) {
        // The message is built once from all parts. Later changes to params are not reflected in
        // it, though the getters still expose the parts.
        super("Code: " + errorCode + ", message: " + errorMessage + ", account: " + accountId + ", cluster: " + cluster
                + ", url: " + requestUrl + ", params: " + params + ", response: " + response);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mAccountId = accountId;
        mCluster = cluster;
        mRequestUrl = requestUrl;
        mParams = params;
        mResponse = response;
    }

    /** A copy of {@code other}, to be thrown again from another place. */
    public ResponseException(ResponseException other) {
        // Keeps the message and makes the original the cause, so a rethrown copy still shows where
        // the error first arose.
        super(other.getMessage(), other);
        mErrorCode = other.mErrorCode;
        mErrorMessage = other.mErrorMessage;
        mAccountId = other.mAccountId;
        mCluster = other.mCluster;
        mRequestUrl = other.mRequestUrl;
        mParams = other.mParams;
        mResponse = other.mResponse;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public Cluster getCluster() {
        return mCluster;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public String getResponse() {
        return mResponse;
    }
}
