/*
 * Sends GET and POST requests through one client held in mClient and wraps each successful reply
 * in a small response object. The private constructor sets both timeouts and builds a TLS socket
 * factory for the client from a keystore in the app's raw resources. getInstance keeps a single
 * engine for the process. Each public method turns its parameter list into a query string or form
 * body and then goes through response(), which adds the headers, sends the request and throws
 * ServerCodeException for any status outside 200 to 299.
 */
package wgn.api.request;

import android.content.Context;

import com.b.a.a.u;
import com.b.a.ac;
import com.b.a.ad;
import com.b.a.ae;
import com.b.a.af;
import com.b.a.ah;
import com.b.a.c;
import com.b.a.t;
import com.b.a.v;
import com.b.a.w;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import lombok.SneakyThrows;

import wgn.api.core.NameValuePair;

import wgn.api.R;
import wgn.api.request.exceptions.ServerCodeException;
import wgn.api.utils.Logger;
import wgn.api.wotobject.Cluster;

public class RequestEngine {

    private final static String LOG = RequestEngine.class.getSimpleName();

    private w mClient;
    /**
     * 40 000 ms, i.e. 40 s, passed to mClient.b by the constructor; the 30 s value below goes to
     * mClient.a.
     */
    private static final int READ_TIMEOUT_MILLIS = 40000;
    private static final int CONNECT_TIMEOUT_MILLIS = 30000;

    /**
     * Builds a c from the given directory and size and hands it to mClient; an IOException is only
     * printed, so the caller gets no sign that this step failed.
     */
    public void initResponseCache(int size, File directory){
        try {
            c cache = new c(directory, size);
            mClient.a(cache);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private RequestEngine(Context context){
        mClient = new w();
        mClient.a(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        mClient.b(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        SSLContext sslContext = null;
        try {
            // The BKS store comes from R.raw.mystore and is opened with the fixed password on the
            // next line. It is then wrapped in MyTrustManager and used to init a TLS SSLContext
            // with no key managers and the default random source.
            KeyStore localTrustStore = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(R.raw.mystore);
            localTrustStore.load(in, "some-password".toCharArray());

            TrustManager[] trustManagers = new TrustManager[]{new MyTrustManager(localTrustStore)};
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            // Only this assignment ties the custom TLS setup to the client, and it is skipped if
            // any earlier step throws.
            mClient.g = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure while loading the store or building the context is logged and swallowed,
            // so the engine is still created with mClient.g left unchanged.
            Logger.e(LOG, e);
        }
    }

    private static RequestEngine instance;

    /**
     * Creates the engine lazily; the context matters only on the first call, and later calls
     * return the stored instance and ignore their argument.
     */
    public static RequestEngine getInstance(Context context){
        if(instance == null){
            instance = new RequestEngine(context);
        }

        return instance;
    }

    public RequesterResponse executeGetRequest(Cluster cluster, String url, List<NameValuePair> params, ResponseCacheStrategy cacheStrategy
            , int cacheMaxStale){
        String requestUrl = url;

        // A null or empty list leaves the URL unchanged; otherwise '?' and the formatted params
        // are appended. The cookie passed on is always null.
        if(params != null && params.size() > 0){
            String requestParams = wgn.api.core.RequestEngine.format(params, "utf-8");
            requestUrl += "?" + requestParams;
        }

        return get(cluster, requestUrl, null, cacheStrategy, cacheMaxStale);
    }

    public RequesterResponse executePostRequest(Cluster cluster, String url, List<NameValuePair> params){
        // params goes to format with no null check and becomes the form body that post sends.
        String postContent = wgn.api.core.RequestEngine.format(params, "utf-8");
        return post(cluster, url, postContent);
    }

    public RequesterStreamingResponse getReaderForStreamingGetRequest(Cluster cluster, String url, List<NameValuePair> params
            , ResponseCacheStrategy cacheStrategy, int cacheMaxStale){
        String requestUrl = url;
        // Unlike executeGetRequest, any non-null list, even an empty one, gets '?' plus the
        // formatted params.
        if(params != null){
            String requestParams = wgn.api.core.RequestEngine.format(params, "utf-8");
            requestUrl += "?" + requestParams;
        }

        return getReaderForGetRequest(cluster, requestUrl, cacheStrategy, cacheMaxStale);
    }

    @SneakyThrows
    private af response(Cluster cluster, String url, String cookie, ad requestBody
            , ResponseCacheStrategy cacheStrategy, int cacheMaxStale){
        ac request = new ac()
                .a(url);

        if(cacheStrategy != null){
            request = request.b("Cache-Control", getCacheStrategy(cacheStrategy, cacheMaxStale));
        }

        if(cookie != null){
            request = request.b("Cookie", cookie);
        }

        if(requestBody != null){
            request = request.a("POST", requestBody);
        }

        af response = mClient.a(request.a()).a();

        // Success means a status from HTTP_OK (200) up to but not including HTTP_MULT_CHOICE
        // (300). For example, 204 passes, while 304 or 404 throws ServerCodeException carrying the
        // cluster and response.f as text.
        boolean result = response.c >= HttpURLConnection.HTTP_OK && response.c< HttpURLConnection.HTTP_MULT_CHOICE;

        if(!result){
            throw new ServerCodeException(cluster, response.f
                    .toString());
        }

        return response;
    }

    private RequesterStreamingResponse getReaderForGetRequest(Cluster cluster, String url, ResponseCacheStrategy cacheStrategy
            , int maxStale){
        af response = response(cluster, url, null, null, cacheStrategy, maxStale);

        ah responseBody = response.g;
        // A reader already stored in a_3 is reused; otherwise one is built over d() with f() as
        // the charset and saved back, so later calls on the same body share it.
        Reader reader = responseBody.a_3;
        if (reader == null) {
            reader = new InputStreamReader(responseBody.d(), responseBody.f());
            responseBody.a_3 = reader;
        }
        t okHeaders = response.f;

        return new RequesterStreamingResponse(reader, okHeaders);
    }

    private RequesterResponse get(Cluster cluster, String url, String cookie, ResponseCacheStrategy cacheStrategy, int maxStale){
        af response = response(cluster, url, cookie, null, cacheStrategy, maxStale);

        ah responseBody = response.g;
        // Unlike the streaming path, the body is taken whole from e() as a String before
        // returning.
        return new RequesterDomResponse(responseBody.e(), response.f);
    }

    private RequesterDomResponse post(Cluster cluster, String url, String postContent){
        String mediaType1 = "application/x-www-form-urlencoded; charset=utf-8";
        v mediaType2 = v.a(mediaType1);

        // use the media type's charset, falling back to UTF-8 and appending it to the media type
        Charset charset = u.d;
        if(mediaType2 != null){
            if(mediaType2.a != null){
                // Charset.forName throws an unchecked exception if the name held in a is not
                // supported, and that exception escapes post.
                charset = Charset.forName(mediaType2.a);
            } else {
                charset = null;
            }
            if(charset == null){
                charset = u.d;
                mediaType2 = v.a(mediaType2 + "; charset=utf-8");
            }
        }
        byte[] bytes = postContent.getBytes(charset);

        if(bytes == null) throw new NullPointerException("content == null");

        ad requestBody = new ae(mediaType2, bytes);
        // The null strategy and 0 stale value mean POST requests never carry a Cache-Control
        // header.
        af response = response(cluster, url, null, requestBody, null , 0);

        ah responseBody = response.g;
        return new RequesterDomResponse(responseBody.e(), response.f);
    }


    /**
     * CACHE maps to max-stale with the given value, so 3600 gives "max-stale=3600"; every other
     * strategy yields "max-age=0". A null strategy would make the switch throw, which is why
     * response() calls this only when one is set.
     */
    private static String getCacheStrategy(ResponseCacheStrategy cacheStrategy, int maxStale){
        String result;

        switch (cacheStrategy){
            case CACHE:
                result = "max-stale=" + maxStale;
                break;
            default:
                result = "max-age=" + 0;
        }

        return result;
    }

    /**
     * Base result that holds only the response headers; the subclasses add either the whole body
     * as text or a Reader over it.
     */
    public static class RequesterResponse {
        private t mHeaderFields;

        public RequesterResponse(t headerFields){
            mHeaderFields = headerFields;
        }

        public t getHeaderFields(){
            return mHeaderFields;
        }
    }

    public static class RequesterDomResponse extends RequesterResponse {
        private String mResponse;

        public RequesterDomResponse(String response, t headers){
            super(headers);
            mResponse = response;
        }

        public String getResponse(){
            return mResponse;
        }
    }

    /**
     * Returned by the streaming GET, so the caller consumes the body through getReader instead of
     * a loaded String.
     */
    public static class RequesterStreamingResponse extends RequesterResponse {
        private Reader mReader;

        public RequesterStreamingResponse(Reader reader, t headerFields) {
            super(headerFields);
            mReader = reader;
        }

        public Reader getReader(){
            return mReader;
        }
    }
}
