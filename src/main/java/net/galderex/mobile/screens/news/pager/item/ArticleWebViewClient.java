/*
 * Intercepts every link tapped in the article page and routes it. An account-page link starts an
 * account lookup whose result goes to AccountLoadCallback, or to OpenUrlCallback on error. A
 * clan-page link starts a clan lookup on a new thread through ClanLookupRunnable. Any other link
 * opens in an external app chooser. The account and clan URL prefixes come from the stored
 * account's region, and a finished page load tells the navigator, if present, that the article was
 * read.
 */
package net.galderex.mobile.screens.news.pager.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;
import rx.android.schedulers.AndroidSchedulers;

final class ArticleWebViewClient extends WebViewClient {
    final ArticleFragment fragment;

    ArticleWebViewClient(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each tap reads the stored account again; its region decides which URL prefixes count as
        // account or clan pages.
        Region region = fragment.presenterDelegate.getPresenter().getAccount().region;
        Long accountId = ArticleFragment.parseLeadingId(url, region.getAccountsUrl());
        if (accountId != null) {
            // Only account_id and nickname are requested, in the current UI language; the work
            // runs on a background scheduler, results come back on the main thread, and the
            // subscription is added to the fragment.
            fragment.addSubscription(ApiBuilder
                    .fromContext(AssistantApp.getContext())
                    .fields(Arrays.asList("account_id", "nickname"))
                    .language(LanguageUtils.getCurrentLanguage())
                    .logger(new ApiExceptionLogger())
                    .asPlayer()
                    .retrieveAccount(Arrays.asList(accountId))
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new AccountLoadCallback(fragment, accountId, url),
                            new OpenUrlCallback(fragment, url)));
        } else {
            Long clanId = ArticleFragment.parseLeadingId(url, region.getClansUrl());
            if (clanId != null) {
                (new Thread(new ClanLookupRunnable(fragment, clanId, url))).start();
            } else if (fragment.getActivity() != null) {
                fragment.startActivity(
                        Intent.createChooser(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                fragment.getString(R.string.open_title)));
            }
        }
        // Returning true means the web view never navigates away from the article on its own,
        // whichever branch ran.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.navigator != null) {
            fragment.navigator.onArticleRead(fragment.article);
        }
    }
}
