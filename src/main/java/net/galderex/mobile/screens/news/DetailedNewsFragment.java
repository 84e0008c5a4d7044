/*
 * Pages through a list of news articles passed as arguments, each shown by an ArticleFragment from
 * a ChartType adapter on a ViewPager. onCreate reads the list and start position, onCreateView
 * builds the pager, listeners and adapter, and onActivityCreated binds the adapter, title and
 * arrow labels for the start page, so it relies on the two earlier steps having run. readFlags
 * records, per article index, that the article reported being read, and MarkReadThread runs only
 * when that report is for the page currently shown. Title changes, clan opening and profile
 * opening go to the activity only when it implements the matching interface.
 */
package net.galderex.mobile.screens.news;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import wgn.api.utils.Logger;
import net.galderex.mobile.common.ScreenTracker;
import net.galderex.mobile.core.FontUtils;
import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.customwidget.CustomTypefaceSpan;
import net.galderex.mobile.objectmodel.Article;
import net.galderex.mobile.screens.ActionBarHost;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.ClanOpener;
import net.galderex.mobile.screens.profile.ProfileOpener;
import net.galderex.mobile.uicomponents.CustomWebView;
import net.galderex.mobile.util.Analytics;

import ru.fennevex.mobile.R;

public class DetailedNewsFragment extends BaseFragment implements ArticleListener {
    private static final String TAG = DetailedNewsFragment.class.getSimpleName();

    /**
     * Created in onCreateView only when articles is non-null; otherwise it stays null.
     */
    ChartType adapter;
    List<Article> articles;
    /**
     * Start page from the arguments; it is applied only when it is below the adapter's count.
     */
    int position;
    /**
     * When false, both labels are set to GONE regardless of position.
     */
    boolean labelsVisible = true;

    /**
     * One entry per article, in the same order as articles; an entry stays false until
     * onArticleRead reports that article.
     */
    boolean[] readFlags;

    ViewPager pager;
    View newerLabel;
    View olderLabel;
    private TextView loadingView;

    /**
     * Stored as Serializable, so the list and its Article elements must be serializable. The keys
     * must match the ones read back in onCreate.
     */
    public static Bundle createArguments(ArrayList<Article> articles, int position) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ARTICLES", articles);
        args.putInt("EXTRA_POSITION", position);

        return args;
    }

    public static DetailedNewsFragment newInstance(Bundle args) {
        DetailedNewsFragment fragment = new DetailedNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle argumentsBundle = getArguments();
        // Unchecked cast: the bundle is expected to come from createArguments.
        articles = (ArrayList<Article>) argumentsBundle.getSerializable("EXTRA_ARTICLES");
        position = argumentsBundle.getInt("EXTRA_POSITION");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ScreenTracker.trackScreen("news article");
        try {
            pager.setAdapter(adapter);
            // An out-of-range position skips setup, leaving the pager on its first page. The pager
            // is cast to WebViewPager, so the layout must use that class.
            if (position < adapter.getCount()) {
                updateTitle(position, adapter.getCount());
                updateLabelVisibility(position, adapter.getCount());
                pager.setCurrentItem(position, false);
                ArticleFragment fragment = (ArticleFragment) adapter.getItem(position);
                // This is null until the page fragment's onCreateView has run and it was built
                // with an article.
                CustomWebView tempWebView = fragment.webView;
                ((WebViewPager) pager).setCurrentPageWebView(tempWebView);
            }
        } catch (Throwable e) {
            Logger.log(Log.ERROR, TAG, e);
        }
        // The labels start transparent and fade in after one second. The fade is limited to
        // ICE_CREAM_SANDWICH and later, and below that the labels simply stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newerLabel.setAlpha(0f);
            olderLabel.setAlpha(0f);
            newerLabel.animate().setStartDelay(1000).alpha(1f).start();
            olderLabel.animate().setStartDelay(1000).alpha(1f).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailed_news, container, false);

        newerLabel = view.findViewById(R.id.newer_label);
        olderLabel = view.findViewById(R.id.older_label);
        loadingView = (TextView) view.findViewById(R.id.loading);

        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setVisibility(View.GONE);
        // Keeps two pages on each side alive, so neighbouring articles can load ahead and keep
        // their web views.
        pager.setOffscreenPageLimit(2);

        if (articles == null) {
            loadingView.setText(getResources().getString(R.string.data_loading_failed));
        } else {
            readFlags = new boolean[articles.size()];
            for (int i = 0; i < articles.size(); i++) {
                readFlags[i] = false;
            }
            setHandler(new Handler());

            pager.setOnPageChangeListener(new PageChangeListener(this));

            olderLabel.setOnClickListener(new OlderClickListener(this));

            newerLabel.setOnClickListener(new NewerClickListener(this));

            String fontHeadline = FontUtils.getInstance().getFonts(AssistantApp.getInstance()).getHeadlineFont();
            pager.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            // The child fragment manager ties the article pages to this fragment's lifecycle
            // instead of the activity's.
            adapter = new ChartType(this, getChildFragmentManager(),
                    articles, fontHeadline);
        }
        return view;
    }

    /**
     * For position 2 of 10 it builds "<title> 3 <of> 10". The whole text gets typeface style 2,
     * the title gets DefaultTextAppearance4, and everything after the space that follows the title
     * gets DefaultTextAppearance7.
     */
    private void updateTitle(int position, int count) {
        Activity activity = getActivity();

        if (activity != null && activity instanceof ActionBarHost) {
            String titleWithNumeration = activity.getString(R.string.news_screen_title);
            SpannableStringBuilder ssb = new SpannableStringBuilder(titleWithNumeration);
            ssb.append(" ")
                    .append(String.valueOf(position + 1))
                    .append(" ")
                    .append(activity.getString(R.string.news_of))
                    .append(" ")
                    .append(String.valueOf(count));

            Typeface regularTypeface = CustomTextView.createTypeface(activity, 2);

            CustomTypefaceSpan spanTypeface = new CustomTypefaceSpan(regularTypeface);
            ssb.setSpan(spanTypeface, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            TextAppearanceSpan textAppearSpan1 = new TextAppearanceSpan(activity,
                    R.style.DefaultTextAppearance4);
            ssb.setSpan(textAppearSpan1, 0, titleWithNumeration.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            TextAppearanceSpan textAppearSpan2 = new TextAppearanceSpan(activity,
                    R.style.DefaultTextAppearance7);
            ssb.setSpan(textAppearSpan2, titleWithNumeration.length() + 1, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ((ActionBarHost) activity).setActionBarTitle(ssb);
        }

    }

    /**
     * Newer is hidden on the first page and older on the last: with count 5, position 0 hides
     * newer and position 4 hides older. INVISIBLE keeps the label's space, while GONE removes it.
     */
    final void updateLabelVisibility(int position, int count) {
        if (labelsVisible) {
            newerLabel.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            olderLabel.setVisibility(count == position + 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            newerLabel.setVisibility(View.GONE);
            olderLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detailed_news, menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        // The menu_share item must declare an ImageView action view for this cast to hold.
        ImageView shareActionView = (ImageView) MenuItemCompat.getActionView(item);
        shareActionView.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Already-read articles are skipped; otherwise the marking runs on a new thread.
     */
    final void markArticleRead(Article article) {
        if (!article.isRead()) {
            Thread markReadThread = new MarkReadThread(this, article);
            markReadThread.start();
        }
    }

    @Override
    public final void onArticleRead(Article article) {
        if (articles != null) {
            // Finds the first article equal to the reported one; an article not in the list is
            // ignored.
            int index = -1;
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).equals(article)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                readFlags[index] = true;
                // A neighbour page that finishes first only sets its flag and is not marked read
                // here.
                if (index == pager.getCurrentItem()) {
                    markArticleRead(article);
                }
            }
        }
    }

    @Override
    public final void onClanClicked(long clanId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ClanOpener) {
            AssistantApp app = AssistantApp.getInstance();

            // The clan-screen event is tracked only when the activity can open clans, and the clan
            // opens with source "news article".
            String eventAll = app.getString(R.string.mixpanel_event_clanscreen);
            String propertySource = app.getString(R.string.mixpanel_value_clansourse_clans);

            Analytics.getInstance().trackEvent(AssistantApp.getInstance(), eventAll, "source", propertySource);

            ClanOpener openClanListener = (ClanOpener) activity;
            openClanListener.openClan(clanId, "news article");
        }

    }

    @Override
    public final void onProfileClicked(long accountId, CharSequence accountNickname) {
        // Without a ProfileOpener activity the click does nothing. accountNickname must be
        // non-null, since toString is called on it.
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileOpener) {
            ((ProfileOpener) activity)
                .openProfile(accountId, accountNickname.toString());
        }
    }

    private void fadeOutLabels() {
        // Fades both labels to transparent after 300 ms, on ICE_CREAM_SANDWICH and later only.
        // Their visibility is not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newerLabel.animate().setStartDelay(300).alpha(0f).start();
            olderLabel.animate().setStartDelay(300).alpha(0f).start();
        }
    }
}
