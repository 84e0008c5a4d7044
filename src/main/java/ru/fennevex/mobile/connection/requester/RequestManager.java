/*
 * Sends the app's HTTP requests through one shared DefaultHttpClient held by a lazily created
 * singleton, so cookies set by one response go out with later requests. The client is built by the
 * first request that needs it, which restores a "sessionid" cookie saved in the "Cache"
 * preferences as "value;expiry;domain". executeGetRequest and executePostRequest write the current
 * sessionid cookie back there before sending. Each public request first checks for an active
 * network and reads the whole body into a String. The form POST variant adds a CSRF token, and
 * every failure, checked or not, leaves through rethrow unwrapped.
 */
package ru.fennevex.mobile.connection.requester;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import ru.fennevex.mobile.utils.D;

public class RequestManager{

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SERVER_ERROR = 2;

	/*
	 * Single thread class-manager of common things in request
	 */
    private DefaultHttpClient httpClient;

    /**
     * Created on the first getInstance call. The httpClient inside it starts null and is built by
     * whichever request runs first.
     */
    private static RequestManager instance = null;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Builds the shared client with HTTP/1.1, a UTF-8 content charset, and 60*1000 = 60000 ms for
     * both the connect and read timeouts. It registers http on port 80 and https on 443 with the
     * library's default SSL factory. A thread-safe connection manager lets requests from different
     * threads share the client.
     */
    private static DefaultHttpClient createHttpClient(Context context) {
        DefaultHttpClient ret;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(params, 60*1000);
			HttpConnectionParams.setSoTimeout(params, 60*1000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            ret = new DefaultHttpClient(ccm, params);

            // Restores the saved session cookie in the format written by executeGetRequest and
            // executePostRequest. For example, "abc;null;null" gives a sessionid cookie "abc" with
            // no expiry and no domain. A stored string with fewer than three parts throws here and
            // sends the method to the fallback.
            String cookie = context.getSharedPreferences("Cache", 0).getString("sessionid", null);
            if (cookie != null){
                String[] values = cookie.split("[;]");
                BasicClientCookie newBasicCookie = new BasicClientCookie(
                        "sessionid",
                        values[0]);
                Date expires = "null".equals(values[1]) ? null : new Date(Long.valueOf(values[1]));
                newBasicCookie.setExpiryDate(expires);
                String domain = "null".equals(values[2]) ? null : values[2];
                newBasicCookie.setDomain(domain);
                ret.getCookieStore().addCookie(newBasicCookie);
            }

        } catch (Exception e) {
            // Any failure while configuring falls back to a default client with default params, no
            // custom schemes and no restored cookie.
            e.printStackTrace();
            ret = new DefaultHttpClient();
        }
        return ret;
    }

    public String executeInitRequest(Context context, final String url, List<NameValuePair> parameters){
        try {
            // Being offline is reported as an Exception, which rethrow passes on to the caller
            // unchanged.
            if(!isConnected(context)){
               throw new Exception("Connection error");
            }
            String result = null;
            D.i(this, "Url = " + url);
            // If it is first request, create http client and make recognize cookies
            if (httpClient == null)
                httpClient = createHttpClient(context); 

            // Unlike the form executeRequest, no CSRF token or Referer header is added here.
            HttpPost httpPost = new HttpPost(url);

            //Store post parameters.

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
            httpPost.setEntity(entity);

            HttpResponse httpResponse = null;

            httpResponse = httpClient.execute(httpPost);

            // The body is decoded with the platform default charset, and each line gets the system
            // line separator appended, so the result ends with one even if the body did not.
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                buffer.append(line + NL);
            }
            reader.close();
            result = buffer.toString();
            D.d("RESULT FROM REQUEST: ", result);

            reader.close();
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String executeRequest(Context context, final String url, List<NameValuePair> parameters, String token, String refurl){
        try {
            if(!isConnected(context)){
                throw new Exception("Connection error");
            }
            String result = null;
            D.i(this, "Url = " + url);

            // If it is first request, create http client and make recognize cookies
            if (httpClient == null)
                httpClient = createHttpClient(context);

            // An explicit token takes priority. Otherwise the cookie store is scanned, and the
            // last cookie named "csrftoken" wins.
            NameValuePair csrf_token = null;
            if (token!=null){
                csrf_token = new BasicNameValuePair("csrfmiddlewaretoken", token);
            }

            else{
                List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                for (Cookie cookie : cookies) {
                    csrf_token =  "csrftoken".equals(cookie.getName()) ? new BasicNameValuePair("csrfmiddlewaretoken", cookie.getValue()) : csrf_token;
                }
            }

            // With neither source available, the request is not sent and this NullPointerException
            // reaches the caller through rethrow.
            if (csrf_token == null)
                throw new NullPointerException("can't find csrf_token!");

            // The token is appended to the caller's list, so that list must support add and still
            // holds the token afterwards. Reusing the same list for a second call sends two
            // tokens.
            parameters.add(csrf_token);


            HttpPost httpPost = new HttpPost(url);

            //Store post parameters.

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
            // refurl is sent as the Referer header; the three-argument overload passes null here.
            httpPost.addHeader("Referer", refurl);
            httpPost.setEntity(entity);
            D.i(this, "Referer: " + refurl);
            HttpResponse httpResponse = null;

            httpResponse = httpClient.execute(httpPost);

            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                buffer.append(line + NL);
            }
            reader.close();
            result = buffer.toString();
            D.d("RESULT FROM REQUEST: ", result);

            reader.close();
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Fetches through URL.openStream instead of the shared client, so no cookies are sent or
     * stored. Lines are joined with no separator, so a body "a\nb" comes back as "ab".
     */
    public String executeRequest(Context context, final String url){
        try {
            if(!isConnected(context)){
               throw new Exception("Connection error");
            }
            URL urlConnection = null;
            String result = null;
            urlConnection = new URL(url);

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.openStream()));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            reader.close();
            result = buffer.toString();

            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String executeRequest(Context context, final String url, List<NameValuePair> parameters){
        // A null token means the token is taken from the csrftoken cookie.
        return executeRequest(context, url, parameters, null, null);
    }

    public String executeGetRequest(Context context, String url){
        try {
            if(!isConnected(context)){
               throw new Exception("Connection error");
            }
            String result = null;
            D.i(this, "Url = " + url);
            
            // If it is first request, create http client and make recognize cookies
            if (httpClient == null) 
                httpClient = createHttpClient(context);

            // The saved cookie is whatever the store holds before this request runs, so a
            // sessionid set by this response is only saved by a later call.
            List<Cookie> cookies = httpClient.getCookieStore().getCookies();

            for (Cookie cookie : cookies) {
                if ("sessionid".equals(cookie.getName())) {
                    // The cookie is serialised as value;expiry-millis-or-null;domain-or-null,
                    // which is the format createHttpClient splits on ';'.
                    String storedCookie = cookie.getValue() + ";";
                    storedCookie += (cookie.getExpiryDate() == null) ? "null;" : cookie.getExpiryDate().getTime() + ";";
                    storedCookie += (cookie.getDomain() == null) ? "null" : cookie.getDomain();
                    // Mode 0 is Context.MODE_PRIVATE, and commit writes the change synchronously.
                    SharedPreferences.Editor edit = context.getSharedPreferences("Cache", 0).edit();
                    edit.putString(cookie.getName(), storedCookie);
                    edit.commit();
                    D.i("STATE FROM GET REQUEST", storedCookie);
                }
            }

            HttpGet httpGet = new HttpGet(url);

            HttpResponse httpResponse = null;

            httpResponse = httpClient.execute(httpGet);

            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                buffer.append(line + NL);
            }
            reader.close();
            result = buffer.toString();
            D.d("RESULT FROM REQUEST: ", result);

            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String executePostRequest(Context context, final String url){
        try {
            if(!isConnected(context)){
               throw new Exception("Connection error");
            }
            String result = null;
            D.i(this, "Url = " + url);
            
            // If it is first request, create http client and make recognize cookies
            if (httpClient == null) 
                httpClient = createHttpClient(context);

            List<Cookie> cookies = httpClient.getCookieStore().getCookies();
            for (Cookie cookie : cookies) {
                if ("sessionid".equals(cookie.getName())){
                    String storedCookie = cookie.getValue() + ";";
                    storedCookie += (cookie.getExpiryDate() == null) ? "null;" : cookie.getExpiryDate().getTime() + ";";
                    storedCookie += (cookie.getDomain() == null) ? "null" : cookie.getDomain();
                    SharedPreferences.Editor edit = context.getSharedPreferences("Cache", 0).edit();
                    edit.putString(cookie.getName(), storedCookie);
                    edit.commit();
                }
            }
            
            // This is a POST with no entity; the session cookie is saved as in executeGetRequest.
            HttpPost httpPost = new HttpPost(url);
          
            HttpResponse httpResponse = null;

            httpResponse = httpClient.execute(httpPost);

            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                buffer.append(line + NL);
            }
            reader.close();
            result = buffer.toString();
            D.d("RESULT FROM REQUEST: ", result);
            
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Check network connection
     * <br><b>NOTE</b> needs the following permission in manifest
     * <pre>
     * &lt;uses-permission android:name=&quot;android.permission.ACCESS_NETWORK_STATE&quot;&gt;
     * </pre>
     * @param context The Context of caller
     * @return True if we have active network
     */
    public static boolean isConnected(final Context context) {
        // getActiveNetworkInfo returns null when no network is active, and the null check below
        // turns that into false.
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each throw rethrow(t) call site, T is inferred as RuntimeException, so checked
        // exceptions pass through without a throws clause. The cast is unchecked and does nothing
        // at run time. The declared return type exists only so callers can write throw in front of
        // the call.
        throw (T) thrown;
    }
}
