/*
 * Supplies the three pages of the statistics pager and their localized titles. Each page is a
 * RecyclerView bound to one of the fragment's overall, average or max adapters. The page view
 * itself is returned as the pager key, so isViewFromObject compares by identity and destroyItem
 * casts the key back to a View.
 */
package net.galderex.mobile.screens.profile.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.fennevex.mobile.R;

/**
 * Gestionnaire d'affichage des statistiques sur 3 modes avec {@code RecyclerView}.
 * 
 */
final class StatsPagerAdapter extends PagerAdapter {

    final SummaryDetailFragment fragment;

    StatsPagerAdapter(SummaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Must match the three positions, 0 to 2, handled in instantiateItem and getPageTitle.
     */
    private static final int TABS = 3;

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.summary_detail_tab_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        switch (position) {
            case 0:
                recyclerView.setAdapter(fragment.overallStats);
                break;

            case 1:
                recyclerView.setAdapter(fragment.averageStats);
                break;

            case 2:
                // Only the max page hands its views to the fragment, and they are assigned before
                // refreshStats below runs.
                fragment.normalStateView = contentView.findViewById(R.id.empty_state);
                fragment.maxStateView = recyclerView;
                recyclerView.setAdapter(fragment.maxStats);
                // The max tab views exist only now, so their state is updated here
                fragment.refreshStats();
                break;

            default:
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
        container.addView(contentView);
        return contentView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so casting it back removes that same
        // page view.
        container.removeView((View) object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return fragment.getResources().getString(R.string.overall_stats_tab);

            case 1:
                return fragment.getResources().getString(R.string.avg_stats_tab);

            case 2:
                return fragment.getResources().getString(R.string.max_stats_tab);

            default:
                break;

        }
        // Any position outside 0 to 2 gets an empty title rather than null.
        return "";
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return TABS;
    }

}
