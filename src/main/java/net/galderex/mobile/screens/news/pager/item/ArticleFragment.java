/*
 * Shows one news article in a web view. updateData asks the presenter for the article's HTML by
 * its link, and the presenter answers through showArticle or showLoadError. showArticle turns
 * embedded video players in the page's content block into plain watch links, then loads the HTML
 * against the base URL. Any failure shows the loading layout's error state, with this fragment
 * passed in as the DataUpdatable. Link taps are routed by ArticleWebViewClient, which uses
 * parseLeadingId to spot account and clan pages; web view timers follow onResume and onPause.
 */
package net.galderex.mobile.screens.news.pager.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.CustomWebView;
import net.galderex.mobile.uicomponents.LoadingLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

import ru.fennevex.mobile.R;
import timber.log.Timber;

@PresenterBinding(value = ArticlePresenter.class)
public class ArticleFragment extends BaseFragment<ArticlePresenter> implements ArticleView, DataUpdatable {
    private static final String MIME = "text/html";
    private static final String EXTRA_LINK = "EXTRA_LINK";
    private static final String EXTRA_BASE_URL = "EXTRA_BASE_URL";
    /**
     * Set by the three-argument constructor or rebuilt from the arguments in onCreate;
     * ArticleWebViewClient passes it to the navigator when the page finishes loading.
     */
    Article article;
    public CustomWebView webView;
    /**
     * Receives profile requests and read reports from the web view client and the lookup
     * callbacks.
     */
    ArticleNavigator navigator;
    private LoadingLayout loadingLayout;
    /**
     * Base URL against which relative links in the loaded HTML resolve; when null, showArticle
     * shows the error state instead of loading anything.
     */
    private String baseUrl;

    public ArticleFragment() {

    }

    /**
     * Sets article, baseUrl and navigator, and keeps the article's link and the base URL in the
     * arguments, from which onCreate takes them back when the system recreates the page through the
     * no-arg constructor.
     */
    public ArticleFragment(final Article article,
                           final String baseUrl,
                           final ArticleNavigator navigator) {
        this.article = article;
        this.baseUrl = baseUrl;
        this.navigator = navigator;
        Bundle args = new Bundle();
        args.putString(EXTRA_LINK, article.link);
        args.putString(EXTRA_BASE_URL, baseUrl);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: an article is identified by its link alone (Article.equals), and
        // the navigator is the pager's fragment.
        if (article == null) {
            article = new Article(null, null, null, getArguments().getString(EXTRA_LINK), null, null, false);
            baseUrl = getArguments().getString(EXTRA_BASE_URL);
            navigator = (ArticleNavigator) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_article, container, false);
        // With no article, the bare layout is returned: no web view is set up and no fetch starts,
        // and the lifecycle methods that check webView for null skip their web view steps.
        if (article == null) {
            return v;
        }
        webView = (CustomWebView) v.findViewById(R.id.webview);
        // 0x00000000 is fully transparent ARGB, so whatever is behind the web view shows through
        // until content is drawn.
        webView.setBackgroundColor(0x00000000);
        loadingLayout = (LoadingLayout) v.findViewById(R.id.loading_state);

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new ArticleWebViewClient(this));
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Starts the fetch as soon as the view exists; the HTML arrives later in showArticle.
        updateData();

        return v;
    }

    /**
     * Removes every occurrence of match from url, splits the rest on "-" and parses the first
     * piece as a long; returns null if url lacks match or the piece is not a number. Example: with
     * match being a prefix P, url P + "123-name/" leaves "123-name/", whose first piece "123"
     * gives 123. A url equal to P leaves "", which splits to one empty piece, fails to parse and
     * yields null.
     */
    static Long parseLeadingId(final String url, final String match) {
        if (!url.contains(match)) {
            return null;
        }

        final String id = url.replace(match, "");
        final String[] parts = id.split("-");
        // split can return an empty array, for example when the remainder is only dashes such as
        // "--".
        if (parts.length > 0) {
            try {
                return Long.parseLong(parts[0]);
            } catch (final Exception e) {
                return null;
            }
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers and pauseTimers act on every web view in the process, not only this
            // one.
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the superclass teardown and must not be used after
        // this.
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * href is the name of the attribute to read. The id is the text between the last "/" and the
     * first "&", or the end if there is no "&", and the result is a new anchor to the watch page
     * with the localized watch-video label. Example: "x/v/abc123&hl=en" gives id "abc123". If "&"
     * comes before the last "/", index2 is not above index1 and null is returned.
     */
    private static Element buildVideoLink(Element videoElement, String href) {
        final String value = videoElement.attr(href);
        final int index1 = value.lastIndexOf("/") + 1;
        int index2 = value.indexOf("&");
        if (index2 < 0) {
            index2 = value.length();
        }

        if (index2 > index1) {
            final String videoId = value.substring(index1, index2);
            if (videoId.length() > 0) {
                final Attributes videoLinkAttributes = new Attributes();
                videoLinkAttributes.put("href", "http://www.youtube.com/watch?v=" + videoId);
                final Element rv = new Element(Tag.valueOf("a"), "", videoLinkAttributes);
                rv.text(AssistantApp.getContext().getString(R.string.watch_video));
                return rv;
            }
        }
        return null;
    }

    @Override
    public void updateData() {
        presenterDelegate.getPresenter().fetchArticle(article.link);
    }

    @Override
    public final void showArticle(final String data) {
        // A null body from the presenter means there is nothing to show, so the error state
        // appears.
        if (data == null) {
            loadingLayout.showException(null, true, this);
            return;
        }

        String out = data;
        final Document doc = Jsoup.parse(data);
        // Only the first element with class b-content is rewritten; without one, the raw data is
        // loaded unchanged.
        final Element content = doc.getElementsByClass("b-content").first();
        if (content != null) {
            // Each element whose data attribute contains the video host is replaced in place by a
            // watch link; an exception for one element is logged and the loop goes on.
            final List<Element> iframes = content.getElementsByAttributeValueContaining("data",
                    "www.youtube.com");
            for (final Element iframe : iframes) {
                try {
                    final Element vl = buildVideoLink(iframe, "data");
                    if (vl != null) {
                        iframe.replaceWith(vl);
                    }
                } catch (final Exception e) {
                    Timber.e(e);
                }
            }

            // For a perm_video container, the first param whose value yields an id replaces the
            // whole container; the break keeps a container from being replaced more than once.
            final List<Element> videoElements = content.getElementsByClass("perm_video");
            for (final Element ve : videoElements) {
                final List<Element> params = ve.select("param");
                for (final Element p : params) {
                    try {
                        final Element vl = buildVideoLink(p, "value");
                        if (vl != null) {
                            ve.replaceWith(vl);
                            break;
                        }
                    } catch (final Exception e) {
                        Timber.e(e);
                    }
                }
            }

            // The document is serialized again only when the content block was found.
            out = doc.outerHtml();
        }

        // Both the view and baseUrl are needed to load; any Throwable from loading also falls back
        // to the error state.
        if (webView != null && baseUrl != null) {
            try {
                loadingLayout.showContent();
                // Loads the string as text/html in UTF-8 with baseUrl as its origin; no history
                // URL is given.
                webView.loadDataWithBaseURL(baseUrl, out, MIME, "utf-8", null);
            } catch (Throwable e) {
                loadingLayout.showException(
                        null, true, this
                );
                Timber.e(e);
            }
        } else {
            loadingLayout.showException(null, true, this);
        }
    }

    @Override
    public final void showLoadError() {
        loadingLayout.showException(null, true, this);
    }

}
