/*
 * Builds one ArticleFragment per article up front, each given the same url and navigator, and
 * hands them to the pager by index. Page order and count follow the article list as passed in.
 * FragmentStatePagerAdapter then decides which of these prebuilt fragments are attached or have
 * their state saved.
 */
package net.galderex.mobile.screens.news.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.screens.news.pager.item.ArticleFragment;
import net.galderex.mobile.screens.news.pager.item.ArticleNavigator;

public final class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled once in the constructor and not changed afterwards, so index i matches
     * articles.get(i).
     */
    private List<ArticleFragment> articleFragments;

    ArticlePagerAdapter(FragmentManager fm,
                        List<Article> articles,
                        String url, ArticleNavigator navigator) {
        super(fm);
        this.articleFragments = new ArrayList<>();

        for (Article article : articles) {
            articleFragments.add(new ArticleFragment(article, url, navigator));
        }

    }

    @Override
    public final Fragment getItem(int i) {
        return articleFragments.get(i);
    }

    @Override
    public final int getCount() {
        return articleFragments.size();
    }
}
