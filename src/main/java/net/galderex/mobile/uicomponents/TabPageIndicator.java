/*
 * Tab strip kept in step with a ViewPager: one TabView per page, with an icon when the pager's
 * adapter is a TabIconProvider. setViewPager must come first, because setCurrentItem, which
 * onMeasure and onPageSelected also call, throws while no pager is set. Page events from the pager
 * update the selected tab and are then passed on to an optional outside listener. Tab clicks go to
 * a single shared click listener.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabPageIndicator extends LinearLayout implements OnPageChangeListener {

    private final View.OnClickListener tabClickListener = new TabClickListener(this);
    private final TabStrip tabContainer;

    /**
     * Outside listener that receives every page event after this indicator has handled it.
     */
    private OnPageChangeListener pageListener;
    /**
     * Last selected page, reapplied on every measure pass and after tabs are rebuilt.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabContainer = new TabStrip(context);
        // The strip takes the full height and a layout weight of 1.
        addView(this.tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    OnTabListener tabListener;
    ViewPager viewPager;

    public void setOnTabListener(OnTabListener value) {
        this.tabListener = value;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reapplies the stored selection, so measuring before setViewPager throws.
        setCurrentItem(this.selectedIndex);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(i);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(i, v, j);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Tab selection is updated before the outside listener hears of the change.
        setCurrentItem(i);
        if (this.pageListener != null) {
            this.pageListener.onPageSelected(i);
        }
    }

    public void setViewPager(ViewPager v) {
        // Passing the pager already set does nothing. Otherwise the old pager's listener is
        // cleared before the new pager is checked, and a pager without an adapter is rejected.
        if (this.viewPager != v) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener((OnPageChangeListener) null);
            }
            if (v.getAdapter() == null) {
                throw new IllegalStateException("view.getAdapter() == null");
            }
            this.viewPager = v;
            this.viewPager.setOnPageChangeListener(this);
            this.updateTabs();
        }
    }

    private void updateTabs() {
        this.tabContainer.removeAllViews();
        PagerAdapter adapter = this.viewPager.getAdapter();
        TabIconProvider iconProvider = null;
        if (adapter instanceof TabIconProvider) {
            iconProvider = (TabIconProvider) adapter;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            // An icon of 0 means none, so the tab keeps no image.
            int icon = 0;
            if (iconProvider != null) {
                icon = iconProvider.getTabIcon(i);
            }
            // Each tab is given its page index.
            TabView tabView = new TabView(getContext(), i);
            tabView.setFocusable(true);
            tabView.setOnClickListener(this.tabClickListener);
            if (icon != 0) {
                tabView.setImageResource(icon);
            }
            this.tabContainer.addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Pulls a stored index back inside the new page count; for example, with 3 pages, an index
        // of 5 becomes 2.
        if (this.selectedIndex > count) {
            this.selectedIndex = count - 1;
        }
        setCurrentItem(this.selectedIndex);
        requestLayout();
    }

    public final TabView getTab() {
        TabView v = null;
        // Returns the second tab, or null when the strip has fewer than two.
        if (this.tabContainer.getChildCount() > 1 && (v = (TabView) this.tabContainer.getChildAt(1)) != null) {
            return v;
        }
        return null;
    }

    public void setCurrentItem(int index) {
        if (this.viewPager == null) {
            throw new IllegalStateException("mViewPager == null");
        }
        this.selectedIndex = index;
        this.viewPager.setCurrentItem(index);
        int tabCount = this.tabContainer.getChildCount();
        // Marks only the tab at the index as selected; an index outside the strip leaves every tab
        // unselected.
        for (int i = 0; i < tabCount; ++i) {
            this.tabContainer.getChildAt(i).setSelected(i == index);
        }
    }

    public int getSelectedTabIndex() {
        return this.selectedIndex;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

}
