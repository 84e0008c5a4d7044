/*
 * Shows the stored news articles in a swipeable pager that opens at the index passed through
 * createArguments. In onStart it loads the articles from the presenter and builds the adapter with
 * a site url chosen by region. It also wires PageChangeListener and the older/newer click
 * listeners, which read and write the package-private fields position, articles, articleRead and
 * pagerAdapter directly. The fragment serves as the ArticleNavigator for every page: it records
 * reads, asks the presenter to mark the current article as read, and opens clan or player screens.
 * The title and arrows are redrawn from position on start and on each page change.
 */
package net.galderex.mobile.screens.news.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.news.pager.item.ArticleFragment;
import net.galderex.mobile.screens.news.pager.item.ArticleNavigator;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.uicomponents.CustomTypefaceSpan;
import net.galderex.mobile.uicomponents.CustomWebView;
import net.galderex.mobile.util.ShareContent;

import ru.fennevex.mobile.R;
import timber.log.Timber;
import com.badoo.mobile.util.WeakHandler;

/**
 * Detailed news fragment.
 */
@PresenterBinding(presenter = DetailedNewsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_detailed_news)
public class DetailedNewsFragment extends BaseFragment<DetailedNewsPresenter> implements ArticleNavigator {

    /**
     * Key under which createArguments stores the start index that onCreate reads back.
     */
    private static final String EXTRA_POSITION = "EXTRA_POSITION";

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.loading)
    TextView mLoading;

    @BindView(R.id.newer_label)
    View mNewer;
    @BindView(R.id.older_label)
    View mOlder;

    List<Article> articles;
    ArticlePagerAdapter pagerAdapter;
    /**
     * Index of the page on screen. It is set from the arguments in onCreate, then kept in step by
     * PageChangeListener, and sharing uses it to pick the article link.
     */
    int position;
    /**
     * One flag per article, using the same indexes as articles. onArticleRead sets the flags and
     * PageChangeListener checks them when a page is selected.
     */
    boolean[] articleRead;
    private boolean showArrows = true;

    public static Bundle createArguments(int position) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_POSITION, position);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A Bundle without the key yields 0, which opens the first article.
        position = getArguments().getInt(EXTRA_POSITION);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detailed_news, menu);

        ImageView shareButton = (ImageView) menu.findItem(R.id.menu_share).getActionView();
        // The share item uses a custom action view, so clicks are caught on that view rather than
        // through onOptionsItemSelected.
        shareButton.setOnClickListener(this::onShareClicked);
    }

    private void onShareClicked(View v) {
        // Uses the tracked position rather than the pager's current item, so it depends on
        // PageChangeListener having updated position.
        getRouter().openAccount(new ShareContent(articles.get(position).link));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloaded on every start, so the list and everything built from it below is rebuilt each
        // time the fragment starts.
        articles = presenterDelegate.getPresenter().getArticles();

        // The pager stays hidden until the adapter is set. On a null list it is never shown, and
        // the loading text becomes the failure message.
        mPager.setVisibility(View.GONE);
        // Keeps two pages on each side of the current one alive, so neighbouring web views are not
        // recreated on every swipe.
        mPager.setOffscreenPageLimit(2);
        if (articles == null) {
            mLoading.setText(getResources().getString(R.string.data_loading_failed));
            return;
        }

        articleRead = new boolean[articles.size()];
        for (int i = 0; i < articles.size(); i++) {
            articleRead[i] = false;
        }
        setHandler(new WeakHandler());
        // The listener goes straight into the pager's own listener list
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        mPager.addOnPageChangeListener(pageChangeListener);
        mOlder.setOnClickListener(new NextClickListener(this));
        mNewer.setOnClickListener(new PreviousClickListener(this));

        // The account's region picks the base url given to every ArticleFragment. Any region other
        // than the three listed falls to the default.
        Region region = presenterDelegate.getPresenter().getAccount().region;
        String url;
        switch (region) {
            case EU:
                url = "http://fennevex.eu/";
                break;
            case COM:
                url = "http://fennevex.com/";
                break;
            case SEA:
                url = "http://fennevex.asia/";
                break;
            default:
                url = "http://fennevex.ru/";
                break;
        }

        mPager.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), articles, url, this);
        // Any failure in setting the adapter or reaching the page's web view is only logged, so
        // the arrows below still fade in.
        try {
            mPager.setAdapter(pagerAdapter);
            // Guards against a stored position past the list, e.g. 7 when only 5 articles remain.
            // The pager then shows its first page with no title or arrow update.
            if (position < pagerAdapter.getCount()) {
                updateTitle(position, pagerAdapter.getCount());
                updateArrows(position, pagerAdapter.getCount());
                // If the listener is called for this selection, position already equals the index
                // and it returns at once. That is why the title, arrows and web view are set by
                // hand here.
                mPager.setCurrentItem(position, false);
                ArticleFragment fragment = (ArticleFragment) pagerAdapter.getItem(position);
                // WebViewPager uses this web view to decide whether a horizontal drag scrolls the
                // page content or turns the page. The cast needs the layout's pager to be a
                // WebViewPager.
                CustomWebView webView = fragment.webView;
                ((WebViewPager) mPager).setCurrentPageWebView(webView);
            }
        } catch (Throwable e) {
            Timber.e(e);
        }

        // The arrows start fully transparent and fade in after one second.
        mNewer.setAlpha(0.0f);
        mOlder.setAlpha(0.0f);
        mNewer.animate().setStartDelay(1000).alpha(1.0f).start();
        mOlder.animate().setStartDelay(1000).alpha(1.0f).start();
    }

    /**
     * Builds the title as prefix, space, 1-based position, space, the "of" text, space, count.
     * E.g. position 2 of 5 gives the prefix, " 3 ", the "of" text and " 5". It does nothing unless
     * the activity is an ActionBarController.
     */
    void updateTitle(int position, int count) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {
            String prefix = activity.getString(R.string.news_screen_title);
            SpannableStringBuilder sb = new SpannableStringBuilder(prefix);
            sb
                    .append(" ")
                    .append(String.valueOf(position + 1))
                    .append(" ")
                    .append(activity.getString(R.string.news_of))
                    .append(" ")
                    .append(String.valueOf(count));

            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(CustomTextView.createTypeface(activity, 2));
            // The custom typeface covers the whole text. The two appearance spans then style the
            // prefix and the counter, with the counter span starting after the space that follows
            // the prefix.
            sb.setSpan(customTypefaceSpan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sb.setSpan(
                    new TextAppearanceSpan(activity, R.style.DefaultTextAppearance4),
                    0,
                    prefix.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.setSpan(
                    new TextAppearanceSpan(activity, R.style.DefaultTextAppearance7),
                    prefix.length() + 1,
                    sb.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((ActionBarController) activity).setActionBarTitle(sb);
        }
    }

    /**
     * With arrows shown, hides newer on the first page and older on the last, e.g. 5 items at
     * position 4 hides only older. INVISIBLE keeps the layout space, while GONE in the other
     * branch frees it.
     */
    final void updateArrows(int position, int itemCount) {
        if (showArrows) {
            mNewer.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            mOlder.setVisibility(itemCount == position + 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            mNewer.setVisibility(View.GONE);
            mOlder.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onArticleRead(Article article) {
        if (articles == null) {
            return;
        }
        // Matched by equals against the loaded list. An article not in the list leaves articleRead
        // untouched.
        final int index = articles.indexOf(article);
        if (index != -1) {
            articleRead[index] = true;
        }
        // Only the page on screen is marked through the presenter. Reads reported by offscreen
        // pages are just flagged, and PageChangeListener handles them when that page is selected.
        if (index == mPager.getCurrentItem()) {
            presenterDelegate.getPresenter().markAsRead(article);
        }
    }

    @Override
    public final void openClanProfile(long clanInternalId) {
        // Logs the clan-screen analytics event before opening the clan screen in the second
        // activity.
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "clans");
        getRouter().startSecondActivity(Screen.ACTION_CLAN, ClanFragment.createArgs(clanInternalId));
    }

    @Override
    public final void openPlayerProfile(long accountId, CharSequence nickname) {
        getRouter().startSecondActivity(Screen.ACTION_PROFILE, ProfileFragment.createArguments(accountId, nickname.toString()));
    }

}
