/*
 * Shows one news article in a customised WebView, topped by a header with title, date and
 * category, plus a bar that turns notifications for that category on or off. If the article
 * already has HTML, onCreateView puts the header into it and loads it at once. Otherwise it shows
 * a header-only page and a placeholder, asks NewsDataLoader to fetch the link, then either reloads
 * the article or shows an error page, telling the Listener in both cases. The subscription bar is
 * rechecked after each page load and also follows CustomWebView's bottom-area callbacks. The
 * article and listener come only through the two-argument constructor; with the empty one, the
 * layout is inflated but nothing is set up.
 */
package ru.fennevex.mobile.screen.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;
import ru.fennevex.mobile.utils.ResourceHandler;

/**
 * Article state lives only in fields set by the constructor, not in fragment arguments, so an
 * instance built through the empty constructor has a null article and shows an empty layout.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends Fragment implements CustomWebView.Listener {
    /**
     * Null only after the empty constructor, and then browser stays null too, so any method
     * guarded by a browser null check can read it safely.
     */
    private NewsItemData article;
    private NewsFragment.Listener listener;
    private CustomWebView browser;
    private CheckBox notificationCheckBox;
    /**
     * The notification bar; page-load callbacks toggle it between VISIBLE and GONE, and the
     * bottom-area callbacks animate it.
     */
    private View subscriptionView;

    public NewsFragment() {
        // NOP
    }

    public NewsFragment(NewsItemData article, NewsFragment.Listener listener) {
        this.article = article;
        this.listener = listener;
    }

    /**
     * Re-reads the stored preference so the box matches changes saved while this fragment was
     * paused. The map must hold an entry under the untrimmed category title, or the lookup returns
     * null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (notificationCheckBox != null && article != null) {
            Map<String, NewsCategoryPreference> preferencesMap = DataProvider.getInstance().getNewsCategoriesPreferences(getActivity());
            NewsCategoryPreference preference = preferencesMap.get(article.getCategoryTitle());
            notificationCheckBox.setChecked(preference.isShowNotification());
        }
    }

    public WebView getBrowser() {
        return browser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        if (article != null) {
            View placeholder = view.findViewById(R.id.fragment_news_placeholder);
            subscriptionView = view.findViewById(R.id.layout_notification);

            TextView newsCategoryTV = (TextView) view.findViewById(R.id.txt_news_category_title);
            notificationCheckBox = (CheckBox) view.findViewById(R.id.checkbox_category_notification);

            newsCategoryTV.setTypeface(DataProvider.getInstance().getTypeface(getActivity(), android.graphics.Typeface.BOLD));
            // The label trims the category title, but the preference lookups use the untrimmed
            // title as the key.
            newsCategoryTV.setText(getString(R.string.news_category) + ": " + article.getCategoryTitle().trim());

            Map<String, NewsCategoryPreference> preferencesMap = DataProvider.getInstance().getNewsCategoriesPreferences(getActivity());
            // Both click handlers share this one object; toggleNotification flips and saves it, so
            // repeated taps keep toggling from the latest state.
            final NewsCategoryPreference preference = preferencesMap.get(article.getCategoryTitle());
            notificationCheckBox.setChecked(preference.isShowNotification());
            notificationCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNotification(preference);
                }
            });

            // A tap anywhere on the bar does the same as a tap on the box.
            subscriptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNotification(preference);
                }
            });

            browser = (CustomWebView) view.findViewById(R.id.fragment_news_web_browser);
            browser.setOnScrollPositionListener(this);
            browser.setWebChromeClient(new WebChromeClient());
            browser.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    updateSubscriptionViewVisibility();
                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    // Clearing on every history update keeps the back list empty, so each
                    // loadDataWithBaseURL replaces the previous page instead of stacking on it.
                    view.clearHistory();
                }
            });
            // Below API level 12, the picture listener also rechecks the bar each time the WebView
            // draws new content.
            if (AssistantHelper.getCurrentSdkVersion() < 12) {
                browser.setPictureListener(new WebView.PictureListener() {
                    @Override
                    public void onNewPicture(WebView view, Picture picture) {
                        updateSubscriptionViewVisibility();
                    }
                });
            }

            WebSettings webSettings = browser.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setJavaScriptEnabled(true);
            browser.setBackgroundColor(Color.rgb(17, 17, 17));

            // Shorter screens get a larger minimum font. For example, a height of 600 gives 40,
            // and a height of 800 or more gives 30.
            if (AssistantHelper.getScreenSize(getActivity()).y < 800) {
                webSettings.setMinimumFontSize(40);
            } else if (AssistantHelper.getScreenSize(getActivity()).y >= 800) {
                webSettings.setMinimumFontSize(30);
            }

            // If either setting throws on this platform version, the WebView falls back to an
            // initial scale of 1 percent.
            try {
                browser.getSettings().setPluginState(WebSettings.PluginState.ON);
                browser.getSettings().setLoadWithOverviewMode(true);
            } catch (Throwable e) {
                browser.setInitialScale(1);
            }

            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);

            // With no HTML yet, a fetch starts here, and the call at the end of the method still
            // loads the header-only page so something shows while waiting.
            if (article.getHtml() == null) {
                placeholder.setVisibility(View.VISIBLE);

                final View finalPlaceholder = placeholder;
                NewsDataLoader.Callback callback = new NewsDataLoader.Callback() {
                    @Override
                    public void onFinishedLoading() {
                        listener.onNewsArticleFinishedLoading(article);
                        // loadArticle shows the full page only if article.getHtml() is non-null by
                        // now; otherwise it redraws the header-only page. If the fragment is
                        // detached, getActivity() is null and nothing loads.
                        loadArticle(getActivity(), finalPlaceholder);
                    }

                    @Override
                    public void onFailedLoading() {
                        listener.onNewsArticleFailedLoading();
                        // Like loadArticle, showPlaceholder does nothing when getActivity()
                        // returns null after detaching.
                        showPlaceholder(getActivity(), finalPlaceholder);
                    }
                };

                NewsDataLoader.getInstance(getActivity()).load(article.getLink(), callback);
            }

            loadArticle(getActivity(), placeholder);
        }

        return view;
    }

    /**
     * Shows the bar only when the article has HTML and getContentPercent is above 0.95. For
     * example, 0.97 shows it and 0.5 hides it; while the article has no HTML, the bar stays
     * hidden.
     */
    public void updateSubscriptionViewVisibility() {
        if (browser != null && subscriptionView != null) {
            if (article.getHtml() != null && browser.getContentPercent() > 0.95f) {
                subscriptionView.setVisibility(View.VISIBLE);
            } else {
                subscriptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the flag, saves the whole preference, then syncs the box, which matters when the tap
     * came from the bar rather than the box. The toast joins three string resources with the
     * trimmed category name and sits a fifth of the screen height from the top, for example 160 px
     * on an 800 px tall screen.
     */
    private void toggleNotification(NewsCategoryPreference preference) {
        preference.setShowNotification(!preference.isShowNotification());
        DataProvider.getInstance().setNewsCategoryPreference(getActivity(), preference);
        if (notificationCheckBox != null) {
            notificationCheckBox.setChecked(preference.isShowNotification());
        }
        String state = preference.isShowNotification() ? getActivity().getResources().getString(2131296513)
                : getActivity().getResources().getString(2131296514);
        String category = preference.getCategory().trim();
        Toast toast = Toast.makeText(getActivity(),
                getActivity().getResources().getString(2131296512) + " \"" + category + "\" " + state, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, AssistantHelper.getScreenSize(getActivity()).y / 5);
        toast.show();
    }

    /**
     * Replaces the page with the header plus an error line pinned near the bottom. It relies on
     * browser being set, which holds once onCreateView has run with an article.
     */
    private void showPlaceholder(Context context, View placeholder) {
        if (context != null && placeholder != null) {
            placeholder.setVisibility(View.GONE);
            String html = "<div style=\"position:absolute;color:#ffffff;bottom:10%;font-size:35px;\">" + context.getResources().getString(R.string.news_load_error) + "</div>";

            double minimumFontSize = 32;

            // The header uses a base of 32 before density scaling, the same as the header-only
            // page in loadArticle.
            html = wrapHtml(buildHeaderHtml(article.getTitle(), article.getDate(), article.getCategoryTitle(), (int) minimumFontSize) + html);

            Cluster cluster = DataProvider.getInstance().getCluster(context);
            browser.loadDataWithBaseURL(cluster.getBaseUrl(), html, "text/html", "utf-8", null);
        }
    }

    /**
     * With HTML, the header goes inside the server page and pixel line-height rules are removed;
     * without it, a black page holding only the header is shown. Both paths pass the cluster base
     * URL, so relative links and images in the article resolve against it.
     */
    private void loadArticle(Context context, View placeholder) {
        if (context != null) {
            boolean hasContent = article.getHtml() != null;
            placeholder.setVisibility(hasContent ? View.GONE : View.VISIBLE);

            String html;

            if (hasContent) {
                html = article.getHtml() != null ? article.getHtml() : "";
                html = injectArticleHeader(html, article.getTitle(), article.getDate(), article.getCategoryTitle());
                html.trim();
                // For example, "line-height: 18px;" is removed, but "line-height:18px;" without
                // the space, or a value in em, is kept.
                html = html.replaceAll("line-height: (.+?)px;", "");

                Cluster cluster = DataProvider.getInstance().getCluster(context);
                browser.loadDataWithBaseURL(cluster.getBaseUrl(), html, "text/html", "utf-8", null);

            } else {
                html = buildHeaderHtml(article.getTitle(), article.getDate(), article.getCategoryTitle(), 32);

                html = wrapHtml(html);
                Cluster cluster = DataProvider.getInstance().getCluster(context);
                browser.loadDataWithBaseURL(cluster.getBaseUrl(), html, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Wraps a fragment in a bare page with a black body background.
     */
    private static String wrapHtml(String html) {
        String webPage = "<html><head><title></title></head><body style=\"background-color:#000000;\">" + html + "</body></html>";
        return webPage;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public NewsItemData getArticle() {
        return article;
    }

    /**
     * Parses the page with Jsoup, passes the header and four "</br>" strings to the element
     * reached by the lookup chain from "body" and "b-content", and replaces the input with
     * doc.b(). If any step throws, the trace is printed and the input comes back unchanged, so the
     * article still shows without a header. A null input returns null.
     */
    private String injectArticleHeader(String htmlResponseCode, String articleTitle, String date, String newsCategory) {
        Document doc = null;
        if (htmlResponseCode != null) {
            doc = Jsoup.a(htmlResponseCode);
        }

        if (doc != null) {
            try {
                Element bContent = doc.f("body").a().g("b-content").a();

                // Build header
                double minimumFontSize = 28;
                // The base here is 28, smaller than the 32 used for the header-only and error
                // pages.
                String html = buildHeaderHtml(articleTitle, date, newsCategory, (int) minimumFontSize);
                bContent.e(html);

                for (int i = 0; i < 4; i++) {
                    bContent.d("</br>");
                }

                htmlResponseCode = doc.b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return htmlResponseCode;
    }

    /**
     * Scales the base size by screen density, capped at 1.5, and uses 60% of the result for the
     * date and category. For example, base 28 at density 2.0 is capped to 1.5, giving a 42 px
     * title and 25 px date and category (25.2 truncated). A null text becomes the literal "null"
     * through string concatenation.
     */
    private String buildHeaderHtml(String newsTitle, String newsDate, String newsCategory, int minimumFontSize) {
        double density = ResourceHandler.getDensity(getActivity());
        if (density > 1.5) {
            density = 1.5;
        }

        // Compound assignment truncates back to int, so 28 at density 1.33 becomes 37.
        minimumFontSize *= density;

        double headerTextProportion = 0.6;

        String headerHtml = "<span style=\"color: #00000000;font-size:5px;line-height:0.4;\">&#160;&#160;&#160</span></br><strong><span style=\"color: #ffffff;font-size:" + (int) minimumFontSize + "px;margin-top:20%;\">" + encodeText(newsTitle) + "</span></strong>";
        String subHeaderHtml = "</br><span style=\"font-size:" + (int) (minimumFontSize * headerTextProportion) + "px;color: #888888;line-height:2.0\">" + encodeText(newsDate) + "</span>";
        headerHtml += subHeaderHtml;

        String categoryHtml = "<span style=\"color: #ffffff;font-size:" + (int) (minimumFontSize * headerTextProportion) + "px;line-height:2.0\">&#160;&#160;&#160" + encodeText(newsCategory) + "</span>";
        headerHtml += categoryHtml;

        headerHtml = "<p>" + headerHtml + "</p>";

        return headerHtml;
    }

    private static String encodeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Called by CustomWebView when scrolling reaches the bottom area. The bar is made visible even
     * when the fragment is detached; only the slide-up animation needs the activity.
     */
    @Override
    public void onWebViewReachedBottomArea() {
        D.i("onWebViewReachedBottomArea", "onWebViewReachedBottomArea");
        if (subscriptionView != null) {
            subscriptionView.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Animation appearAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
                subscriptionView.startAnimation(appearAnimation);
            }
        }
    }

    /**
     * Leaves visibility as it is and only plays the slide-down animation, which also needs an
     * attached activity.
     */
    @Override
    public void onWebViewLeftBottomArea() {
        D.i("onWebViewLeftBottomArea", "onWebViewLeftBottomArea");
        if (subscriptionView != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Animation disappearAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                subscriptionView.startAnimation(disappearAnimation);
            }
        }
    }

    /**
     * Receives the result of the NewsDataLoader fetch started in onCreateView; each method runs
     * before the fragment redraws its page.
     */
    public interface Listener {
        public void onNewsArticleFinishedLoading(NewsItemData article);
        public void onNewsArticleFailedLoading();
    }
}
