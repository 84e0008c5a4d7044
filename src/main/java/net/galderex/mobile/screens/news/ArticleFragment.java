/*
 * Shows one news article in a web view. When a view is created for a fragment built with an
 * article, a background thread downloads the page, rewrites embedded YouTube players into plain
 * "watch video" links with Jsoup and stores the result in html, then posts a shown or error task
 * to the UI thread. Helper tasks such as ArticleLoadTask, LinkLookupTask and AccountLoadedAction
 * are handed this fragment instance. Static parsers pull a numeric id out of profile or clan URLs
 * for the current cluster, and requestAccount fetches an account's id and nickname.
 */
package net.galderex.mobile.screens.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Arrays;

import auth.wgni.Cluster;
import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiFactory;
import net.galderex.mobile.common.ChooserTitle;
import net.galderex.mobile.common.LocaleHelper;
import wgn.api.utils.Logger;
import net.galderex.mobile.common.NetworkHelper;
import net.galderex.mobile.common.RequestOptions;
import net.galderex.mobile.loadingservice.logging.RequestLogger;
import net.galderex.mobile.objectmodel.Article;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.profile.Reloadable;
import net.galderex.mobile.uicomponents.CustomWebView;
import net.galderex.mobile.uicomponents.LoadingLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

import ru.fennevex.mobile.R;

/**
 * The suppression covers the non-default constructor. When the system re-creates the fragment, the
 * no-argument constructor runs and article stays null, so onCreateView skips all web view setup.
 */
@SuppressLint("ValidFragment")
public class ArticleFragment extends BaseFragment implements Reloadable {
    static final String TAG = ArticleFragment.class.getSimpleName();

    ArticleListener listener;
    /**
     * Set only by the three-argument constructor; null means no web view is configured and nothing
     * is loaded.
     */
    Article article;
    /**
     * Written by the background loader. It holds the rewritten page when a b-content element
     * exists, or the downloaded page as-is otherwise.
     */
    String html;
    String link;

    CustomWebView webView;

    LoadingLayout loadingLayout;

    public ArticleFragment() {
    }

    public ArticleFragment(Article article, String link, ArticleListener listener) {
        this.article = article;
        this.link = link;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        if (article != null) {
            webView = (CustomWebView) view.findViewById(R.id.webview);

            // Fully transparent background, so the layout behind the web view shows through.
            webView.setBackgroundColor(0x00000000);
            loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_state);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webView.setWebViewClient(new ArticleWebViewClient(this));
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            loadArticle();
        }
        return view;
    }

    @Override
    final public void loadArticle() {
        // Keeps the network load off the UI thread; each call starts a new thread.
        new Thread(new ArticleLoadTask(this)).start();
    }

    public static Long parseAccountId(String url, Cluster currentCluster) {
        // Without a cluster there is no prefix to match against, so the result is null.
        if (currentCluster == null) {
            return null;
        }
        return extractAccountId(url, currentCluster.getProfileUrlPrefix());
    }

    public static Long parseSecondaryAccountId(String url, Cluster currentCluster) {
        if (currentCluster == null) {
            return null;
        }
        // Same parsing as for profiles, but against the cluster's clan URL prefix.
        return extractAccountId(url, currentCluster.getClanUrlPrefix());
    }

    private static Long extractAccountId(String url, String server) {
        if (url.contains(server)) {
            String str = url.replace(server, "");
            String[] segments = str.split("-");
            if (segments.length > 0) {
                try {
                    String segment = segments[0];
                    // A non-numeric segment throws here; the empty catch turns that into the null
                    // return.
                    Long.valueOf(segment); // test if it is a number
                    return Long.parseLong(segment);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is only assigned when article was non-null, so this guard covers re-created
        // fragments.
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }

    private static Element createYoutubeLink(Element youtubeIframe, String attribute) {
        String url = youtubeIframe.attr(attribute);
        final String vIdentifier = "/";
        int iIdFrom = url.lastIndexOf(vIdentifier) + 1;
        int iIdTo = url.indexOf("&");
        if (iIdTo < 0) {
            iIdTo = url.length();
        }
        if (iIdTo > iIdFrom) {
            String videoId = url.substring(iIdFrom, iIdTo);
            if (videoId.length() > 0) {
                Attributes attrs = new Attributes();
                attrs.put("href", "http://www.youtube.com/watch?v=" + videoId);
                Element youtubeLink = new Element(Tag.valueOf("a"), "", attrs);
                youtubeLink.text(AssistantApp.getInstance().getString(R.string.watch_video));
                return youtubeLink;
            }
        }
        return null;
    }

    private void requestAccount(long accountId, String url) {
        // Asks for only account_id and nickname of one account, in the API language. It runs on
        // the background scheduler, and the reply or error goes to AccountLoadedAction or
        // AccountErrorAction along with the original url. addSubscription registers the request
        // with the base fragment.
        addSubscription(ApiFactory.create(AssistantApp.getInstance())
                .fields(Arrays.asList(new String[]{"account_id", "nickname"}))
                .language(LocaleHelper.getApiLanguage())
                .logger(new RequestLogger())
                .asPlayer()
                .retrieveAccount(Arrays.asList(new Long[]{Long.valueOf(accountId)}))
                .getData()
                .b(NetworkHelper.backgroundScheduler())
                .a(g.a.b.a_2.a())
                .a(new AccountLoadedAction(this, accountId, url), new AccountErrorAction(this, url)));
    }

    private void openInBrowser(String url) {
        // Wraps ACTION_VIEW in a chooser, so the user picks the app that opens the url.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                ChooserTitle.get()));
    }

    private void startLinkLookup(long id, String url) {
        // Each lookup runs on its own new thread.
        new Thread(new LinkLookupTask(this, id, url)).start();
    }

    // Downloads the article page and replaces embedded YouTube players with plain links
    private void loadArticleContent() {
        // Runs on a background thread, so results reach the UI only through runOnUiThread.
        try {
            html = NetworkHelper.loadPage(article.getLink(), RequestOptions.defaults());
            if (html != null) {
                Document document = Jsoup.parse(html);
                // Only the first b-content element is rewritten. If there is none, html keeps the
                // downloaded page unchanged.
                Element content = document.getElementsByClass("b-content").first();
                if (content != null) {
                    for (Element embed : content.getElementsByAttributeValueContaining("data", "www.youtube.com")) {
                        try {
                            Element youtubeLink = createYoutubeLink(embed, "data");
                            if (youtubeLink != null) {
                                embed.replaceWith(youtubeLink);
                            }
                        } catch (Exception e) {
                            Logger.log(Log.ERROR, TAG, e);
                        }
                    }
                    // In each perm_video block, the first param that yields a link replaces the
                    // whole block, and break stops checking its remaining params.
                    for (Element video : content.getElementsByClass("perm_video")) {
                        for (Element param : video.select("param")) {
                            try {
                                Element youtubeLink = createYoutubeLink(param, "value");
                                if (youtubeLink != null) {
                                    video.replaceWith(youtubeLink);
                                    break;
                                }
                            } catch (Exception e) {
                                Logger.log(Log.ERROR, TAG, e);
                            }
                        }
                    }
                    html = document.outerHtml();
                }
            }
            // The shown task is posted even when html is null; only an exception leads to the
            // error task.
            runOnUiThread(new ArticleShownTask(this));
        } catch (Exception e) {
            runOnUiThread(new ArticleErrorTask(this));
            Logger.log(Log.ERROR, TAG, e);
        }
    }
}
