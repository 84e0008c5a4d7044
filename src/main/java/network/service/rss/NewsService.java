/*
 * Fetches RSS feeds and article pages over one shared OkHttp client with one-minute timeouts and
 * basic request logging through Timber. Feed XML is mapped to ArticleResponse by a Simple XML
 * Persister, either from a string already in memory or from a live response stream. The two
 * network methods are cold: nothing is requested until subscription, and the HTTP call then runs
 * synchronously on whatever thread subscribes.
 */
package network.service.rss;

import java.util.concurrent.TimeUnit;

import network.service.rss.entity.ArticleResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import rx.Observable;

import timber.log.Timber;

public class NewsService {
   private final static String TAG = "@@_Retro_RSS";
   private static final int CONNECT_TIMEOUT_MILLIS = (int)TimeUnit.MINUTES.toMillis(1);
   private static final int READ_TIMEOUT_MILLIS = (int)TimeUnit.MINUTES.toMillis(1);

   private Serializer serializer;
   private OkHttpClient httpClient;

   public NewsService() {
      super();
      serializer = new Persister();
      HttpLoggingInterceptor logger = new HttpLoggingInterceptor(message -> Timber.tag(TAG).i(message));
      logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
      httpClient = new OkHttpClient.Builder()
            .addInterceptor(logger)
            .connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();
   }

   /**
    * Despite the parameter name, the argument is the XML text itself, parsed at once rather than
    * on subscription. On any parse failure the stack trace is printed and null is returned instead
    * of an Observable.
    */
   public Observable<ArticleResponse> parse(String inputStream) {
      try {
         return Observable.just(serializer.read(ArticleResponse.class, inputStream));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public Observable<ArticleResponse> getArticles(String url) {
      return Observable.create((Observable.OnSubscribe<ArticleResponse>) (subscriber) -> {
         Request request = new Request.Builder().url(url).build();
         try {
            Response response = httpClient.newCall(request).execute();
            try {
               // The body is streamed straight into the parser. The finally block closes it
               // whether parsing succeeds or throws, and a parse error then reaches onError
               // through the outer catch.
               subscriber.onNext(serializer.read(ArticleResponse.class, response.body().charStream()));
            } finally {
               response.body().close();
            }
            subscriber.onCompleted();
         } catch (Exception ex) {
            subscriber.onError(ex);
         }
      });
   }

   public Observable<String> getArticleContent(String slug) {
      return Observable.create((Observable.OnSubscribe<String>) (subscriber) -> {
         Request request = new Request.Builder().url(slug).build();
         try {
            Response response = httpClient.newCall(request).execute();
            // string() reads the whole body into memory and closes it, so no separate close is
            // needed.
            subscriber.onNext(response.body().string());
            subscriber.onCompleted();
         } catch (Exception ex) {
            subscriber.onError(ex);
         }
      });
   }
}
