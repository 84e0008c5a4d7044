/*
 * Applies a news feed language picked for a given region: it updates the label, stores the
 * language code and has the presenter refresh news.
 */
package net.galderex.mobile.screens.settings;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.news.service.NewsLanguages;
import net.galderex.mobile.util.ItemSelectionListener;

final class NewsLanguageListener implements ItemSelectionListener {

    final SettingsFragment fragment;

    final Region cluster;

    NewsLanguageListener(SettingsFragment fragmentVar, Region clusterVar) {
        super();
        fragment = fragmentVar;
        cluster = clusterVar;
    }

    @Override
    public final void onItemSelected(int position) {
        fragment.newsLanguageTextView.setText(fragment.newsLanguages.get(position));
        // Assumes the display names in fragment.newsLanguages and this region's codes share one
        // order, so the same position picks both.
        String s = NewsLanguages.getLanguagesForRegion(cluster).get(position);
        NewsLanguages.setRssLanguage(fragment.getActivity(), s);
        fragment.presenterDelegate.getPresenter().newsLanguageChanged();
    }

}
