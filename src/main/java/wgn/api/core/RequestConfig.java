/*
 * Mutable bundle of what RequestEngine needs for one HTTP call: URL, method, parameters and cache
 * settings; ApiRequest replaces the parameters before each block.
 */
package wgn.api.core;

import java.util.List;

import wgn.api.request.RequestMethodType;

public class RequestConfig {
    private String mUrl;
    /**
     * Stored as given, not copied, so this config and the caller's list share any changes.
     */
    private List<NameValuePair> mParams;
    private RequestMethodType mMethodType;
    /**
     * Read only on the GET branch of ApiRequest; when true, mCacheTime becomes the request's
     * Cache-Control max-age, and when false max-age is 0.
     */
    private boolean mUseCache;
    /**
     * Seconds, not milliseconds: RequestEngine passes it to maxAge with TimeUnit.SECONDS.
     */
    private int mCacheTime;

    public RequestConfig(String url, RequestMethodType methodType, List<NameValuePair> params,
                         boolean useCache, int cacheTime) {
        this.mUrl = url;
        this.mMethodType = methodType;
        this.mParams = params;
        this.mUseCache = useCache;
        this.mCacheTime = cacheTime;
    }


    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public RequestMethodType getMethodType() {
        return mMethodType;
    }

    public void setMethodType(RequestMethodType methodType) {
        this.mMethodType = methodType;
    }

    public List<NameValuePair> getParams() {
        return mParams;
    }

    /**
     * Called once per block by ApiRequest.execute.
     */
    public void setParams(List<NameValuePair> mParams) {
        this.mParams = mParams;
    }

    public boolean isUseCache() {
        return mUseCache;
    }

    public void setUseCache(boolean mUseCache) {
        this.mUseCache = mUseCache;
    }

    public int getCacheTime() {
        return mCacheTime;
    }

    public void setCacheTime(int mCacheTime) {
        this.mCacheTime = mCacheTime;
    }

    @Override
    public String toString() {
        return "RequestConfig{" +
                "url='" + mUrl + '\'' +
                ", params=" + mParams +
                ", methodType=" + mMethodType +
                ", useCache=" + mUseCache +
                ", cacheTime=" + mCacheTime +
                '}';
    }
}
