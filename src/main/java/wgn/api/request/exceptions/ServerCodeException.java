package wgn.api.request.exceptions;

import wgn.api.wotobject.Cluster;

/**
 * The server answered with an HTTP status outside 2xx; carries the cluster and the response
 * headers.
 */
public class ServerCodeException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Not final because setCluster can fill it in later. The message keeps whatever cluster the
     * constructor got.
     */
    private Cluster mCluster;
    private final String mHeaders;

    public ServerCodeException(Cluster cluster, String headers) {
        super("Cluster: " + cluster + ", headers: " + headers);
        mCluster = cluster;
        mHeaders = headers;
    }

    /** A copy of {@code other}, to be thrown again from another place. */
    public ServerCodeException(ServerCodeException other) {
        // Keeps the message and sets the original as cause, so both stack traces survive a
        // rethrow.
        super(other.getMessage(), other);
        mCluster = other.mCluster;
        mHeaders = other.mHeaders;
    }

    public Cluster getCluster() {
        return mCluster;
    }

    public void setCluster(Cluster cluster) {
        mCluster = cluster;
    }

    public String getHeaders() {
        return mHeaders;
    }
}
