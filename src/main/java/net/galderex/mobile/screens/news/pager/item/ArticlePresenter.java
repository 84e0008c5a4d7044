/*
 * Presenter for the article page: it fetches article HTML through the injected news service and
 * reads the stored account whose region and token drive link handling.
 */
package net.galderex.mobile.screens.news.pager.item;

import android.os.Bundle;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.mvp.presenter.RxPresenter;

import network.service.rss.NewsService;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ArticlePresenter extends RxPresenter<ArticleView> {

    @Inject
    public AccountRepository accountStorage;
    @Inject
    public NewsService newsService;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Injection runs here, so newsService is only usable after onCreate.
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Reads the account through a static AccountRepository call, not through the injected
     * accountStorage field.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    void fetchArticle(final String url) {
        // The request runs on the IO scheduler, and both outcomes arrive on the main thread, where
        // the view's showArticle or showLoadError updates the UI.
        registerSubscription(newsService
                .getArticleContent(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        html -> getView().showArticle(html),
                        throwable -> getView().showLoadError()));
    }

}
