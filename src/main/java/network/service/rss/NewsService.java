package network.service.rss;

import java.util.concurrent.TimeUnit;

import network.service.rss.entity.ArticleResponse;

import okhttp3.a.a_2;
import okhttp3.a.b_2;
import okhttp3.ar;
import okhttp3.at;
import okhttp3.av;
import okhttp3.ax;
import okhttp3.ay;
import okhttp3.bd;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import rx.m;
import rx.n;

public class NewsService {
   private final static String TAG = "@@_Retro_RSS";
   /**
    * One minute each, set higher than the realm client's ten seconds.
    */
   private static final int CONNECT_TIMEOUT_MILLIS = (int)TimeUnit.MINUTES.toMillis(1);
   private static final int READ_TIMEOUT_MILLIS = (int)TimeUnit.MINUTES.toMillis(1);

   private Serializer serializer;
   private ar httpClient;

   public NewsService() {
      super();
      serializer = new Persister();
      a_2 logger = new a_2(message -> d.a.a_2.a(TAG).a(message));
      logger.a(b_2.BASIC);
      httpClient = new at()
            .a(logger)
            .a(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .b(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .a();
   }

   /**
    * Parses the given XML string. Returns null, not an error stream, when parsing fails.
    */
   public m<ArticleResponse> parse(String inputStream) {
      try {
         return m.a(serializer.read(ArticleResponse.class, inputStream));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * The request runs synchronously on whichever thread subscribes, and any failure reaches
    * onError.
    */
   public m<ArticleResponse> getArticles(String url) {
      return m.a((n<ArticleResponse>) (subscriber) -> {
         ax request = new ay().a(url).a();
         try {
            bd response = av.a(httpClient,
                  request, false)
                  .b();
            // The body is read as a character stream straight into the XML parser.
            subscriber.onNext(serializer.read(ArticleResponse.class, response.g.charStream()));
            subscriber.onCompleted();
         } catch (Exception ex) {
            subscriber.onError(ex);
         }
      });
   }

   public m<String> getArticleContent(String slug) {
      return m.a((n<String>) (subscriber) -> {
         ax request = new ay().a(slug).a();
         try {
            bd response = av.a(httpClient, request, false).b();
            // Returns the raw body text; the slug is used as the full request URL.
            subscriber.onNext(response.g.string());
            subscriber.onCompleted();
         } catch (Exception ex) {
            subscriber.onError(ex);
         }
      });
   }
}
