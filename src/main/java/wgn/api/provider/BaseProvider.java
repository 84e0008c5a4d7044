/*
 * Builds, sends and reports one API call, either synchronously through execute/run, which pushes
 * the outcome to a RequestListener, or lazily through getData, which wraps the same steps in an
 * RxJava Observable. A subclass first sets a parser and a RequestInfo (mParser, mInfo). Both paths
 * then join the ConfigProvider's base URL with the method name, gather the shared parameters, wrap
 * them in a RequestConfig and hand everything to ApiRequest. When a cached attempt throws, the
 * call may be repeated once with caching turned off before the error is logged and reported.
 */
package wgn.api.provider;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import wgn.api.core.ApiRequest;
import wgn.api.core.NameValuePair;
import wgn.api.core.Request;
import wgn.api.core.RequestConfig;
import wgn.api.parsers.ResponseParser;
import wgn.api.request.RequestInfo;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ApiException;
import wgn.api.request.exceptions.ExceptionLogger;

public abstract class BaseProvider implements Request
{
	ConfigProvider mConfigProvider;
	protected ResponseParser mParser;
	protected RequestInfo mInfo;
	String mLanguage;
	String mAccessToken;
	List<String> mFields;
	List<String> mExtra;
	boolean mUseCache;
	/**
	 * The full constructor replaces a null value with DEFAULT_CACHE_TIME (5 * 60 = 300).
	 */
	Integer mCacheTime;
	ExceptionLogger mLogger;
	/**
	 * The full constructor swaps a null listener for one whose callbacks do nothing, but
	 * listener() stores whatever it is given.
	 */
	RequestListener mListener;
	private static final int DEFAULT_CACHE_TIME = 5 * 60;
	RequestMethodType mRequestMethodType;

	/**
	 * Builds the diagnostic text attached to logged errors: the config's string form, then the
	 * RequestInfo's own parameters followed by the shared ones. A fresh list is used so the
	 * caller's params list is not changed.
	 */
	static String getAddInfo(RequestInfo info, List<NameValuePair> params, RequestConfig config)
	{
		List<NameValuePair> paramsAll = new ArrayList<>();
		info.addRequestParams(paramsAll);
		paramsAll.addAll(params);
		return config + "\nparams: " + paramsAll;
	}

	protected static void executeRequest(ConfigProvider configProvider, RequestMethodType requestMethodType, RequestInfo info, ResponseParser parser, List<String> fields,
										 List<String> extra, String language, String accessToken, boolean useCache, int cacheTime, ExceptionLogger logger, RequestListener listener)
	{

		String requestUrl = getRequestUrl(configProvider, requestMethodType, info.getMethodName());
		List<NameValuePair> requestParams = getRequestParams(configProvider, fields, extra, language, accessToken);
		final RequestConfig connectionConfig = new RequestConfig(requestUrl, requestMethodType, requestParams, useCache, cacheTime);
		String addInfo = getAddInfo(info, requestParams, connectionConfig);
		try
		{
			Object result = ApiRequest.execute(connectionConfig, info, parser, requestParams);
			logResult(listener, logger, result, addInfo);
		}
		catch (Exception e)
		{
			// Any failure with caching on leads to one retry with the cache bypassed. addInfo is
			// rebuilt so the logged text shows the retried config. Unlike getData, this path
			// retries POST calls too.
			if (useCache)
			{
				connectionConfig.setUseCache(false);
				addInfo = getAddInfo(info, requestParams, connectionConfig);
				try
				{
					Object result = ApiRequest.execute(connectionConfig, info, parser, requestParams);
					logResult(listener, logger, result, addInfo);
				}
				catch (Exception e1)
				{
					// Only the retry's exception is logged and reported; the first one is dropped.
					logAddInfo(logger, e1, addInfo);
					listener.onError(e1);
				}
			}
			else
			{
				logAddInfo(logger, e, addInfo);
				listener.onError(e);
			}
		}
	}

	public Observable<Object> getData()
	{
		return getData(null);
	}

	/**
	 * Nothing runs until something subscribes. Each subscription reads the provider's fields at
	 * that moment, so a later retrieve or parser call changes what a not-yet-subscribed Observable
	 * fetches. A null subscription means results and errors are always delivered; after
	 * unsubscribe() they are suppressed, but onCompleted is still sent.
	 */
	public Observable<Object> getData(final Subscription subscription)
	{
		final BaseProvider that = this;

		return Observable.create(new Observable.OnSubscribe<Object>()
		{
			@Override
			public void call(Subscriber<? super Object> subscriber)
			{
				String requestUrl = getRequestUrl(that.mConfigProvider, that.mRequestMethodType, that.mInfo.getMethodName());
				List<NameValuePair> requestParams = getRequestParams(that.mConfigProvider, that.mFields, that.mExtra, that.mLanguage, that.mAccessToken);
				final RequestConfig connectionConfig = new RequestConfig(requestUrl, that.mRequestMethodType, requestParams, that.mUseCache, that.mCacheTime);
				String addInfo = getAddInfo(that.mInfo, requestParams, connectionConfig);
				try
				{
					Object result = ApiRequest.execute(connectionConfig, that.mInfo, that.mParser, requestParams);
					if (subscription == null || subscription.isSubscribed())
						subscriber.onNext(result);
					subscriber.onCompleted();
				}
				catch (Exception e)
				{
					// Here the uncached retry happens only for GET, so a failed POST is reported
					// at once.
					if (that.mUseCache && that.mRequestMethodType == RequestMethodType.GET)
					{
						connectionConfig.setUseCache(false);
						addInfo = getAddInfo(that.mInfo, requestParams, connectionConfig);
						try
						{
							Object result = ApiRequest.execute(connectionConfig, that.mInfo, that.mParser, requestParams);
							if (subscription == null || subscription.isSubscribed())
								subscriber.onNext(result);
							subscriber.onCompleted();
						}
						catch (Exception e1)
						{
							logAddInfo(that.mLogger, e1, addInfo);
							if (subscription == null || subscription.isSubscribed())
							{
								// Errors go to both the listener and the Rx subscriber, while
								// successful results reach only the subscriber, never
								// listener.onSuccess.
								that.mListener.onError(e1);
								subscriber.onError(e1);
							}
							subscriber.onCompleted();
						}
					}
					else
					{
						logAddInfo(that.mLogger, e, addInfo);
						if (subscription == null || subscription.isSubscribed())
						{
							that.mListener.onError(e);
							subscriber.onError(e);
						}
						subscriber.onCompleted();
					}
				}
			}
		});
	}

	/**
	 * Attaches addInfo to an ApiException, then passes the exception to the logger if there is
	 * one. An ApiException with code 407 and message INVALID_ACCESS_TOKEN returns before logging;
	 * any other exception is logged whenever logger is non-null.
	 */
	static void logAddInfo(ExceptionLogger logger, Exception e, String addInfo)
	{
		if (e instanceof ApiException)
		{
			ApiException apiException = (ApiException) e;
			apiException.setAddInfo(addInfo);
			if (apiException.getApiCode() == 407 && "INVALID_ACCESS_TOKEN".equals(apiException.getApiMessage()))
			{
				// не логгируем сообщение
				return;
			}
		}
		if (logger != null)
		{
			logger.log(e);
		}
	}

	/**
	 * A null result counts as a failure: the listener receives an IllegalStateException, which is
	 * also logged with addInfo.
	 */
	private static void logResult(RequestListener listener, ExceptionLogger logger, Object result, String addInfo)
	{
		if (result != null)
		{
			listener.onSuccess(result);
		}
		else
		{
			Exception e = new IllegalStateException("Result is null");
			listener.onError(e);
			logAddInfo(logger, e, addInfo);
		}
	}

	protected BaseProvider()
	{
	}

	/**
	 * Delegates with a null extra list, so no "extra" parameter is ever sent.
	 */
	protected BaseProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache,
						   Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		this(configProvider, type, language, accessToken, fields, null, useCache, cacheTime, logger, listener);
	}

	protected BaseProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, List<String> extra,
						   boolean useCache, Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		this.mConfigProvider = configProvider;
		this.mLanguage = language;
		this.mUseCache = useCache;
		this.mLogger = logger;
		this.mFields = fields;
		this.mExtra = extra;
		this.mListener = listener != null ? listener : new RequestListener()
		{
			@Override
			public void onSuccess(Object result)
			{
			}

			@Override
			public void onError(Exception exception)
			{
			}
		};
		this.mAccessToken = accessToken;
		this.mCacheTime = cacheTime != null ? cacheTime : DEFAULT_CACHE_TIME;
		// A null type falls back to GET, which also makes getData eligible for the uncached retry.
		this.mRequestMethodType = type != null ? type : RequestMethodType.GET;
	}

	/**
	 * Replaces the parser chosen by a retrieve method, so it must be called after that method to
	 * take effect.
	 */
	public BaseProvider parser(ResponseParser parser)
	{
		this.mParser = parser;
		return this;
	}

	@Override
	public BaseProvider listener(RequestListener listener)
	{
		this.mListener = listener;
		return this;
	}

	@Override
	public RequestListener getListener()
	{
		return mListener;
	}

	/**
	 * Runs synchronously on the calling thread and reports only through the listener. mInfo must
	 * already be set by a retrieve method, because its method name is read before the try block.
	 */
	public void execute()
	{
		executeRequest(mConfigProvider, mRequestMethodType, mInfo, mParser, mFields, mExtra, mLanguage, mAccessToken, mUseCache, mCacheTime, mLogger, mListener);
	}

	@Override
	public void run()
	{
		execute();
	}

	/**
	 * Adds parameters in a fixed order (application_id, language, fields, access_token, extra) and
	 * skips each null value. Lists are joined with commas: fields ["a", "b"] becomes fields=a,b,
	 * and an empty list yields an empty value. configProvider must be non-null.
	 */
	static List<NameValuePair> getRequestParams(ConfigProvider configProvider, List<String> fields, List<String> extra, String language, String accessToken)
	{
		List<NameValuePair> requestParams = new ArrayList<>();
		if (configProvider.getAppId() != null)
		{
			requestParams.add(new NameValuePair("application_id", configProvider.getAppId()));
		}

		if (language != null)
		{
			requestParams.add(new NameValuePair("language", language));
		}

		if (fields != null)
		{
			requestParams.add(new NameValuePair("fields", TextUtils.join(",", fields)));
		}

		if (accessToken != null)
		{
			requestParams.add(new NameValuePair("access_token", accessToken));
		}

		if (extra != null)
		{
			requestParams.add(new NameValuePair("extra", TextUtils.join(",", extra)));
		}
		return requestParams;
	}

	static String getRequestUrl(ConfigProvider configProvider, RequestMethodType type, String methodName)
	{
		// Plain concatenation with no separator, so the base URL must end where the method name
		// can start.
		return configProvider.getUrl() + methodName;
	}

	private static String getProtocol(RequestMethodType type)
	{
		switch (type)
		{
			case GET:
				return "http";
			default:
				return "https";
		}
	}


	/**
	 * Cancellation flag read by getData. It starts as subscribed, and unsubscribe() clears it with
	 * no way to set it back.
	 */
	public static class Subscription
	{

		public Subscription()
		{
		}

		public boolean isSubscribed()
		{
			return mIsSubscribed;
		}

		public void unsubscribe()
		{
			mIsSubscribed = false;
		}

		boolean mIsSubscribed = true;
	}
}
