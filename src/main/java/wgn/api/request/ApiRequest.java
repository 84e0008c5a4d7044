/*
 * Runs one API call end to end: it builds the parameter list, chooses the URL and transport from
 * the request's parser type, parses the raw response and reports the outcome to a RequestListener.
 * execute is the entry point; it calls performRequest once, or once per id block for block
 * requests, and performRequest chains getResponse and parseResponse, then closes any streaming
 * reader. The catch blocks in execute turn failures into an APIError or GeneralError, and
 * doRequestSilently suppresses only the error callbacks, never onSuccess. CredentialDB supplies
 * the access token for POST requests and the account id and token expiry for error reports.
 */
package wgn.api.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.Reader;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wgn.api.core.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.authorization.Credential;
import wgn.api.persistence.CredentialDB;
import wgn.api.request.RequestEngine.RequesterDomResponse;
import wgn.api.request.RequestEngine.RequesterResponse;
import wgn.api.request.RequestEngine.RequesterStreamingResponse;
import wgn.api.request.errors.APIError;
import wgn.api.request.errors.GeneralError;
import wgn.api.request.exceptions.ParserException;
import wgn.api.request.exceptions.ResponseException;
import wgn.api.request.exceptions.ServerCodeException;
import wgn.api.request.parsers.BlockResponseParser;
import wgn.api.request.parsers.ResponseDomParser;
import wgn.api.request.parsers.ResponseParser;
import wgn.api.request.parsers.ResponseStreamingParser;
import wgn.api.utils.LocaleManager;
import wgn.api.utils.Logger;
import wgn.api.wotobject.Cluster;

public class ApiRequest {
	private static final String LOG = ApiRequest.class.getSimpleName();

	/**
	 * Returns true only when onSuccess was called and returned normally; an exception thrown from
	 * onSuccess falls into the final catch and leaves the result false.
	 */
	public static boolean execute(Context context, Cluster cluster, RequestMethodType method, RequestInfo requestInfo,
			List<String> fields, ResponseCacheStrategy responseCacheStrategy, int cacheResponseTime, boolean doRequestSilently,
			RequestListener requestListener) {
		boolean success = false;
		try {
			Object parsedResponse = null;
			
			// Block requests split the ids across several calls made one after another, and their
			// results are combined into a single response object.
			if (requestInfo instanceof BlockRequestInfo) { // multiple requests
				Object blockResponse = new HashMap<Object, Object>();
				// With an empty block list no request is made, and the listener receives the empty
				// HashMap because it is non-null.
				for (List<? extends Comparable> ids : ((BlockRequestInfo) requestInfo).getBlocks()) {
					// if ids was null then we perform just one request with common paramenets
					Object parsedResponseFromCurrentRequest = performRequest(context, cluster, method, requestInfo, getBlockRequestParams(context, cluster, method, ids, fields, requestInfo), responseCacheStrategy, cacheResponseTime);
					
					// For a BlockResponseParser that returns a Map, keys are merged so the first
					// non-null value for a key wins; for example, blocks returning {1:a} and then
					// {1:b, 2:c} give {1:a, 2:c}.
					if (requestInfo.getResponseParser() instanceof BlockResponseParser && parsedResponseFromCurrentRequest != null && parsedResponseFromCurrentRequest instanceof Map<?, ?>) {
						Map<Object, Object> tempMap = (Map<Object, Object>) parsedResponseFromCurrentRequest;
						for (Object key : tempMap.keySet()) {
							if (blockResponse != null && ((Map<Object, Object>) blockResponse).get(key) == null) {
								Object value = tempMap.get(key);
								((Map<Object, Object>) blockResponse).put(key, value);
							}
						}
					} else {
						// Any other parser result replaces what was collected, so only the last
						// block's result is kept.
						blockResponse = parsedResponseFromCurrentRequest;
					}
				}
				parsedResponse = blockResponse;
			} else {
				parsedResponse = performRequest(context, cluster, method, requestInfo, getRequestParams(context, cluster, method, fields, requestInfo), responseCacheStrategy, cacheResponseTime);
			}
			
			// A null result, such as from a status other than ok or error, is reported as
			// GENERAL_ERROR.
			if (parsedResponse != null) {
				requestListener.onSuccess(parsedResponse);
				success = true;
			} else {
				if (!doRequestSilently) {
					requestListener.onError(GeneralError.GENERAL_ERROR);
				}
			}
		} catch (ServerCodeException e) {
			// The cluster is filled in only if the thrower left it unset, so the logger below
			// receives the exception with a cluster attached.
			if (e.getCluster() == null) {
				e.setCluster(cluster);
			}
			Logger.e(LOG, e);
			if (requestInfo.getExceptionLogger() != null) {
				requestInfo.getExceptionLogger().logServerCodeException(cluster, e);
			}
			if (!doRequestSilently) {
				requestListener.onError(APIError.UNKNOWN_SERVER_ERROR);
			}
		} catch (ParserException e) {
			Logger.e(LOG, e);
			if (requestInfo.getExceptionLogger() != null) {
				requestInfo.getExceptionLogger().logParserException(cluster, e);
			}
			if (!doRequestSilently) {
				requestListener.onError(APIError.UNKNOWN_SERVER_ERROR);
			}
		} catch (ResponseException e) {
			Logger.e(LOG, e);
			if (requestInfo.getExceptionLogger() != null) {
				requestInfo.getExceptionLogger().logResponseException(cluster, e);
			}
			if (!doRequestSilently) {
				// Maps the server's error code and message to an APIError; for an invalid token
				// the exception text and the stored token expiry are added to the error's info.
				APIError error = APIError.from(e.getErrorCode(), e.getErrorMessage());
				if (error == APIError.INVALID_ACCESS_TOKEN) {
					error.addInfo("Exception", e.getMessage());
						 addAccessTokenExpiresAt(context, error);
				}
				requestListener.onError(error);
			}
		} catch (UnknownHostException e) {// no internet
			if (!doRequestSilently) {
				requestListener.onError(GeneralError.GENERAL_ERROR);
			}
		} catch (Throwable t) {
			Logger.e(LOG, t);
			if (!doRequestSilently) {
				requestListener.onError(GeneralError.GENERAL_ERROR);
			}
		}
		return success;
	}

	/**
	 * Adds the stored credential's expiry time to the error; any failure here is logged and
	 * swallowed, so the error is still delivered.
	 */
	private static void addAccessTokenExpiresAt(final Context context, final APIError error) {
		try {
			Credential credential = CredentialDB.getInstance(context).getCredential();

			if (credential != null) {
				SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");

				// getExpiresAt is multiplied by 1000 because it is treated as seconds while Date
				// takes milliseconds; a stored 60 becomes Date(60000).
				String expiresAt = s.format(new Date(credential
						.getExpiresAt() * 1000));
				error.addInfo("Access token expiresAt", expiresAt);
			}
		} catch (Exception exc) {
			Logger.e(LOG, exc);
		}
	}

	/**
	 * Fetches and parses one response; the finally block closes a streaming reader whether parsing
	 * succeeded or threw, while DOM responses need no cleanup.
	 */
	private static Object performRequest(Context context, Cluster cluster, RequestMethodType method, RequestInfo requestInfo, List<NameValuePair> requestParams, ResponseCacheStrategy responseCacheStrategy, int cacheResponseTime)
			throws IOException, ParserException, ResponseException, ServerCodeException {
		
		RequesterResponse requesterResponse = null;

		try {
			requesterResponse = getResponse(context, cluster, method, requestInfo, requestParams, responseCacheStrategy, cacheResponseTime);
			// parse requester response to custom object
			return parseResponse(context, cluster, method, requestInfo, requestParams, requesterResponse);
		} catch (JSONException e) {
			Logger.e(LOG, e);
			// Only parseResponse throws JSONException, and it runs after getResponse has returned,
			// so requesterResponse has been assigned here.
			throw new ParserException(cluster, requesterResponse.getHeaderFields(), e);
		} finally {
			if (requesterResponse != null && requesterResponse instanceof RequesterStreamingResponse) {
				Reader reader = ((RequesterStreamingResponse) requesterResponse).getReader();
				if (reader != null) {
					try {
						reader.close();
					} catch (Throwable e) {
						Logger.e(LOG, e);
					}
				}
			}
		}
	}

	private static String getRequestUrl(Cluster cluster, RequestMethodType method, String methodName) {
		return ApiMode.from("PROD")
						.getHttpRequestUrl(getProtocol(method), cluster, methodName);
	}

	/**
	 * Parses response depends on its type.
	 */
	private static Object parseResponse(final Context context, final Cluster cluster, final RequestMethodType method,
										final RequestInfo requestInfo, final List<NameValuePair> params,
										final RequesterResponse requesterResponse) throws IOException, JSONException, ResponseException {
		Object parsedResponse = null;

		if (requesterResponse instanceof RequesterDomResponse) { // simple dom response
			String json = (((RequesterDomResponse) requesterResponse)
					.getResponse());
			JSONObject response = new JSONObject(json);
			// A missing or unrecognized status matches neither branch below and leaves the result
			// null.
			String status = response.optString("status");

			// status is ok, response is ok
			if ("ok".equals(status)) {
				// Without a parser a placeholder new Object() is returned, so execute still treats
				// the call as a success.
				parsedResponse = requestInfo.getResponseParser() != null ? ((ResponseDomParser) requestInfo.getResponseParser()).parse(response) : new Object();
			}
			// status is error, response is not ok
			else if ("error".equals(status)) {
				JSONObject error = response.getJSONObject("error");
				int errorCode = error.optInt("code");
				String requestUrl = getRequestUrl(cluster, method, requestInfo.getMethodName());
				String errorMessage = error.optString("message");
				// The raw JSON body goes into the exception with the account id, URL and
				// parameters, and execute maps the error code to an APIError.
				throw new ResponseException(getAccountId(context), cluster, requestUrl, params, errorCode, errorMessage, ((RequesterDomResponse) requesterResponse).getResponse());
			}
		} else if (requesterResponse instanceof RequesterStreamingResponse) { // streaming response
			ResponseStreamingParser streamingParser = (ResponseStreamingParser) requestInfo.getResponseParser();
			try {
				// The streaming parser reads the reader directly; performRequest's finally block
				// closes it afterwards.
				parsedResponse = streamingParser != null ? streamingParser.parse(((RequesterStreamingResponse) requesterResponse).getReader()) : new Object();
			} catch (ResponseException re) {
				String requestUrl = getRequestUrl(cluster, method, requestInfo.getMethodName());
				// Rethrown with the account id, URL and parameters added; no response body is
				// attached here.
				throw new ResponseException(getAccountId(context), cluster, requestUrl, params, re.getErrorCode(), re.getErrorMessage(), null);
			}
		} else {
			// Reached when getResponse returned a response of any other class.
			throw new InvalidClassException("Invalid type of response: " + requesterResponse.getClass().getCanonicalName());
		}

		return parsedResponse;
	}

	/**
	 * Runs both Streaming and Dom requests depends on parser and method (post or get)
	 */
	private static RequesterResponse getResponse(final Context context,
												 final Cluster cluster,
												 final RequestMethodType method,
												 final RequestInfo requestInfo,
												 final List<NameValuePair> requestParams,
												 final ResponseCacheStrategy responseCacheStrategy, int cacheResponseTime) {
		RequesterResponse requesterResponse = null;
		// The URL is built before dispatch and is the same for GET and POST.
		String url = getRequestUrl(cluster, method, requestInfo.getMethodName());

		switch (method) {
			case GET:
				ResponseParser parser = requestInfo.getResponseParser();
				// A GET without a parser, or with a DOM parser, is fetched as a whole; a streaming
				// parser gets a reader instead; any other parser type leaves the response null.
				if (parser == null || parser instanceof ResponseDomParser) {
					requesterResponse = RequestEngine.getInstance(context)
							.executeGetRequest(cluster, url, requestParams, responseCacheStrategy, cacheResponseTime);
				} else if (parser instanceof ResponseStreamingParser) {
					requesterResponse = RequestEngine.getInstance(context)
							.getReaderForStreamingGetRequest(cluster, url, requestParams, responseCacheStrategy, cacheResponseTime);
				}
				break;
			case POST:
			default:
				// POST does not pass the cache strategy or cache time to the engine.
				requesterResponse = RequestEngine.getInstance(context)
						.executePostRequest(cluster, url, requestParams);
				break;
		}

		return requesterResponse;
	}

	private static String getProtocol(RequestMethodType method) {
		// The method type is ignored; every request uses https.
		return "https";
	}

	/**
	 * Builds the common parameters and appends this block's ids, comma-joined, under the request's
	 * id parameter name, so ids [1, 2, 3] become "1,2,3"; null ids send only the common
	 * parameters.
	 */
	private static List<NameValuePair> getBlockRequestParams(Context context, Cluster cluster, RequestMethodType method, List<? extends Comparable> ids, List<String> fields, RequestInfo requestInfo) {
		List<NameValuePair> params = getRequestParams(context, cluster, method, fields, requestInfo);
		// if ids was null then we perform just one request with common paramenets
		if (ids != null) {
			// we may not check if requestInfo is instance of BlockRequestInfo somewhere else, because ids are pasted if only it is
			params.add(new NameValuePair(((BlockRequestInfo) requestInfo).getParamNameForIds(), TextUtils.join(",", ids)));
		}
		return params;
	}

	private static List<NameValuePair> getRequestParams(Context context,
														Cluster cluster,
														RequestMethodType method,
														List<String> fields,
														RequestInfo requestInfo) {
		// Parameters are added in a fixed order: application_id, the request's own parameters,
		// language, fields, then access_token.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// add standard params
		// 1 - api type
		ApiMode apiMode = ApiMode.from("PROD");
		// The PRODUCTION mode is used, so this is the cluster's own application id.
		params.add(new NameValuePair("application_id", apiMode.getApiAppId(cluster)));
		// 2 - called method params
		requestInfo.addRequestParams(params);
		// 3 - language
		String localeStr = requestInfo.getLanguage();
		if (localeStr != null) {
			// The request's language string is mapped through LocaleManager before it is sent.
			String locale = LocaleManager.getLocale(context, localeStr);
			params.add(new NameValuePair("language", locale));
		}
		// 4 - requested fields
		if (fields != null) {
			// fields are sent comma-joined, so ["a", "b"] becomes "a,b"; null sends no fields
			// parameter at all.
			params.add(new NameValuePair("fields", TextUtils.join(",", fields)));
		}
		// 5 - access token
		if (method == RequestMethodType.POST
				&& !containsParamKey(params, "access_token")) {
			String token = getAccessToken(context);
			// getAccessToken returns an empty string, not null, when no credential exists or the
			// lookup fails, so this check skips only a null token held by the credential.
			if (token != null) {
				params.add(new NameValuePair("access_token", token));
			}
		}

		return params;
	}

	private static boolean containsParamKey(List<NameValuePair> params, String key) {
		if (params != null) {
			for (NameValuePair pair : params) {
				// Exact, case-sensitive match on the name; a null list counts as not containing
				// the key.
				if (key.equals(pair.getName())) {
					return true;
				}
			}
		}

		return false;
	}

	private static String getAccessToken(Context context) {
		String token = "";
		// A missing credential or a lookup failure is logged, not thrown, so building the request
		// continues.
		try {
			Credential credential = CredentialDB.getInstance(context)
					.getCredential();
			if (credential != null) {
				token = credential.getAccessToken();
			} else {
				Logger.e(LOG, new IllegalStateException("Credential is null in getAccessToken(Context)"));
			}
		} catch (Exception e) {
			Logger.e(LOG, e);
		}

		return token;
	}

	private static long getAccountId(Context context) {
		Credential credential = null;
		try {
			credential = CredentialDB.getInstance(context).getCredential();
		} catch (Exception exc) {
			Logger.e(LOG, exc);
		}
		// Returns 0 when the lookup failed, no credential exists, or its account id is null.
		return credential != null && credential.getAccountId() != null ? credential.getAccountId() : 0;
	}
}
