package auth.wgni;

/**
 * What a finished web login hands over: account, nickname, access token with its expiry
 * (seconds since the epoch) and the cluster.
 */
final class WgniAuthData {
    /**
     * Boxed numbers may be null. String.valueOf then gives "null" where they are stored as text.
     */
    final Long accountId;
    final String nickname;
    final String accessToken;
    final Long expiresAt;
    final Cluster cluster;

    WgniAuthData(Long accountId, String nickname, String accessToken, Long expiresAt, Cluster cluster) {
        this.accountId = accountId;
        this.nickname = nickname;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.cluster = cluster;
    }
}
