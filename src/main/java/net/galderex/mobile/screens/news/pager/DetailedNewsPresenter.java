/*
 * Supplies the detailed news screen with the account, the stored article list and read marking.
 * getAccount and getArticles call static loaders, while markAsRead goes through the injected
 * newsManager. markAsRead therefore needs onCreate to have run the injection first.
 */
package net.galderex.mobile.screens.news.pager;

import android.os.Bundle;

import java.util.ArrayList;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.mvp.presenter.RxPresenter;

public class DetailedNewsPresenter extends RxPresenter<Object> {

    public AccountRepository accountStorage;

    public NewsManager newsManager;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    ArrayList<Article> getArticles() {
        return NewsManager.getStoredArticles();
    }

    void markAsRead(Article article) {
        newsManager.markAsRead(article);
    }
}
