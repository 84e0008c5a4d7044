/*
 * Sends HTTP requests through one shared OkHttpClient with 60-second connect and read timeouts.
 * Every call on that client first passes an interceptor that waits on a Throttler allowing 10
 * requests per one-second interval. GET parameters are encoded into the query string and POST
 * parameters into a form body, both through format. response sets the Cache-Control header from
 * the cache flag and time, then executes the call synchronously. The client's cache and SSL socket
 * factory can be set from outside.
 */
package wgn.api.core;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class RequestEngine {
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * 60 * 1000 = 60000 ms; with the MILLISECONDS unit below, toMillis returns it unchanged, so
     * the range checks pass.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 60 * 1000;// 60 s.
    private static final int READ_TIMEOUT_MILLIS = 60 * 1000; // 60 s.
    final Throttler throttler;
    private OkHttpClient mClient;
    private static RequestEngine instance = null;

    private RequestEngine() {
        // Throttler(10, SECONDS) gives buckets of 1000 ms with at most 10 requests in each.
        throttler = new Throttler(10, TimeUnit.SECONDS);
        mClient = new OkHttpClient();
        TimeUnit connectUnit = TimeUnit.MILLISECONDS;
        if (connectUnit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        long connectTimeout = connectUnit.toMillis(CONNECT_TIMEOUT_MILLIS);
        if (connectTimeout > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (connectTimeout == 0L) {
            throw new IllegalArgumentException("Timeout too small.");
        }
        mClient.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        TimeUnit readUnit = TimeUnit.MILLISECONDS;
        if (readUnit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        long readTimeout = readUnit.toMillis(READ_TIMEOUT_MILLIS);
        if (readTimeout > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (readTimeout == 0L) {
            throw new IllegalArgumentException("Timeout too small.");
        }
        mClient.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        // Interceptors run for each call on mClient, so the GET, POST, getString and
        // getInputStream paths are all throttled.
        mClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The lock is the interceptor object itself; there is only one, so throttle calls
                // run one at a time, and a thread sleeping inside it holds up the others.
                synchronized (this) {
                    throttler.throttle();
                }
                return chain.proceed(chain.request());
            }
        });
    }

    /**
     * Creates the engine on the first call and returns the same one afterwards.
     */
    public static RequestEngine getInstance() {
        if (instance == null) {
            instance = new RequestEngine();
        }
        return instance;
    }


    public void setResponseCache(Cache cache) {
        OkHttpClient client = this.mClient;
        client.setCache(cache);
        // the given cache replaces any internal one
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.mClient.setSslSocketFactory(sslSocketFactory);
    }

    public Response post(String url, List<NameValuePair> parameters) throws IOException {
        return post(url, format(parameters, "utf-8"));
    }

    /**
     * Example: parameters [(a,1),(b,x y)] turn url into url?a=1&b=x+y; an empty or null list
     * leaves url unchanged.
     */
    public Response get(String url, List<NameValuePair> parameters, boolean useCache, int cacheTime) throws IOException {
        if (parameters != null && !parameters.isEmpty()) {
            url = url + "?" + format(parameters, "utf-8");
        }
        return this.response(url, null, useCache, cacheTime);
    }

    private Response response(String url, RequestBody requestBody, boolean useCache, int cacheTime) throws IOException {

        // With useCache the header is max-age=cacheTime seconds; otherwise max-age=0 is sent.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        if (useCache) {
            cacheBuilder.maxAge(cacheTime, TimeUnit.SECONDS);
        } else {
            // TimeUnit.SECONDS.toSeconds(0) is always 0, so max-age is always 0 here.
            long seconds = TimeUnit.SECONDS.toSeconds(0L);
            cacheBuilder.maxAge(seconds > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) seconds, TimeUnit.SECONDS);
        }

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(url);
        CacheControl cacheControl = cacheBuilder.build();
        String cacheControlString = cacheControl.toString();
        if (cacheControlString.isEmpty()) {
            builder.removeHeader("Cache-Control");
        } else {
            builder.header("Cache-Control", cacheControlString);
        }

        // Without a body the builder keeps its default GET method.
        if (requestBody != null) {
            builder.method("POST", requestBody);
        }
        // Blocks the calling thread until the response arrives or a timeout or IOException ends
        // the call.
        Response response = mClient.newCall(builder.build()).execute();
        return response;
    }

    /**
     * Plain GET with no Cache-Control header; returns only the body, which the two public callers
     * read as a string or a stream.
     */
    private ResponseBody get(String url) throws IOException {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(url);
        Response response = mClient.newCall(builder.build()).execute();

        return response.body();
    }

    public String getString(String url) throws IOException {
        return this.get(url).string();
    }

    public InputStream getInputStream(String url) throws IOException {
        return this.get(url).byteStream();
    }

    public Response post(String url, String requestBody) throws IOException {
        // The parsed type already names utf-8, so charset becomes UTF-8; the fallback adds a
        // charset only if parsing yields none.
        MediaType mT = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        Charset charset = Util.UTF_8;
        if (mT != null) {
            charset = mT.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                mT = MediaType.parse(mT + "; charset=utf-8");
            }
        }
        byte[] content = requestBody.getBytes(charset);

        int contentLength = content.length;

        if (content == null) {
            throw new NullPointerException("content == null");
        }
        Util.checkOffsetAndCount(content.length, 0, contentLength);

        // POST requests send max-age=0 because caching is off here.
        return this.response(url, RequestBody.create(mT, content), false, 0);
    }


    /**
     * Joins pairs as name=value separated by &. Names are always URL-encoded; a null value becomes
     * empty, and a device_token value is appended without encoding. Example: [(device_token,a
     * b),(q,a b)] gives device_token=a b&q=a+b.
     */
    public static String format(final List<? extends NameValuePair> parameters, final String charset)
            throws UnsupportedEncodingException {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            final String encodedName = URLEncoder.encode(parameter.getName(), charset);
            String value = parameter.getValue();
            if (value == null) {
                value = "";
            } else if (!"device_token".equals(parameter.getName())) {
                value = URLEncoder.encode(value, charset);
            }
            // Adds the separator before every pair except the first.
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(value);
        }
        return result.toString();
    }

}
