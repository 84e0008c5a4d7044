package wgn.api.request;

/**
 * Whether a response may be served from and stored in the response cache.
 */
public enum ResponseCacheStrategy {
    /** Served from the cache while fresh, stored otherwise. */
    CACHE,
    /** Always fetched, never stored. */
    NO_CACHE_AND_NOT_STORE
}
