/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling row held by a single TabStrip
 * child. setViewPager rebuilds the tabs from the pager's adapter, inflating each from tabLayoutRes
 * or falling back to a styled CustomTextView. It gives every tab the same TabClickListener and
 * replaces the pager's page-change listener with a PageChangeListener. Settings such as
 * setStretchToFill are read only while tabs are built, so they must be set before setViewPager.
 * scrollToTab scrolls so that a tab sits near the left edge, with room for one minimum tab width
 * before it.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.screens.profile.ProfilePagerAdapter;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

import uk.co.belrevan.edgeeffectoverride.HorizontalScrollView;

public class TabPageIndicator2 extends HorizontalScrollView {
    /**
     * The only child of this scroll view; it also holds the colorizer used to draw the tabs.
     */
    final TabStrip tabStrip;
    ViewPager viewPager;
    /**
     * Stored here only; setViewPager installs a PageChangeListener on the pager, not this
     * listener.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    private int tabLayoutRes;
    private int textViewId;
    private boolean stretchToFill;
    private int minTabWidth;

    public TabPageIndicator2(Context context) {
        this(context, null);
    }

    public TabPageIndicator2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // 48 dp in pixels, e.g. 96 at density 2, used as the lead-in space in scrollToTab.
        minTabWidth = (int) (48 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        // With fill-viewport on, the strip is at least as wide as this view, so stretched tabs
        // share the full width.
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setStretchToFill(false);
        setCustomTabColorizer(new DefaultTabColorizer(this));
        // Non-zero default, so setViewPager takes the inflate path unless the inflated layout
        // yields nothing.
        tabLayoutRes = R.layout.text_view_tabs;
        textViewId = R.id.text;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setStretchToFill(boolean stretchToFill) {
        this.stretchToFill = stretchToFill;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first so repeated calls do not duplicate them; a null pager leaves
        // the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            final PageChangeListener pageChangeListener = new PageChangeListener(this);
            this.viewPager.setOnPageChangeListener(pageChangeListener);
            final PagerAdapter adapter = this.viewPager.getAdapter();
            final TabClickListener clickListener = new TabClickListener(this);
            // The pager must already have an adapter, since getCount is called on it directly.
            for (int i = 0; i < adapter.getCount(); i++) {
                View tabView = null;
                TextView tabTextView = null;
                if (tabLayoutRes != 0) {
                    tabView = LayoutInflater.from(getContext()).inflate(tabLayoutRes, tabStrip,
                            false);
                    tabTextView = (TextView) tabView.findViewById(this.textViewId);
                }
                // Fallback when no layout resource is set; it builds a centered, single-line, 16
                // sp tab.
                if (tabView == null) {
                    Context context = getContext();
                    CustomTextView tabTv = new CustomTextView(context);
                    tabTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabTv.setTypeface(WidgetChartRepository.getTypeface(context, 1));
                    tabTv.setGravity(Gravity.CENTER);
                    tabTv.setSingleLine(true);
                    tabTv.setTextColor(getResources().getColorStateList(R.color.selector_text_tabs));
                    tabTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tabTv.setAllCaps(true);
                    }
                    // 16 dp on all four sides, e.g. 32 px at density 2.
                    int horPadding = (int) (16 * getResources().getDisplayMetrics().density);
                    tabTv.setPadding(horPadding, horPadding, horPadding, horPadding);

                    tabView = tabTv;
                    tabTextView = tabTv;
                }
                // Width 0 with weight 1 divides the strip's width equally among the tabs; this
                // cast needs the tab's params to be LinearLayout params.
                if (stretchToFill) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1;
                }

                // Covers a layout whose root is itself a TextView, where textViewId was not found.
                if (tabTextView == null && tabView instanceof TextView) {
                    tabTextView = (TextView) tabView;
                }

                if (tabTextView != null) {
                    tabTextView.setText(adapter.getPageTitle(i));
                    // Only ProfilePagerAdapter supplies content descriptions; a null one keeps the
                    // default.
                    if (adapter instanceof ProfilePagerAdapter) {
                        String tabContentDescription = ((ProfilePagerAdapter) adapter).getTabContentDescription(i);
                        if (tabContentDescription != null) {
                            tabTextView.setContentDescription(tabContentDescription);
                        }
                    }
                }

                tabView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getContext()));

                tabView.setOnClickListener(clickListener);
                tabStrip.addView(tabView);
                // Only the tab matching the pager's current item at build time is marked selected.
                if (i == viewPager.getCurrentItem()) {
                    tabView.setSelected(true);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Brings the current tab into view once the indicator is attached to a window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes and an empty strip return without scrolling.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: tab left 400, offset 0, minTabWidth 96 gives scrollTo(304); the first tab
            // with offset 0 scrolls to its own left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= minTabWidth;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    public int getSelectedTabIndex() {
        // Requires a pager set through setViewPager; the index comes from the pager, not from the
        // tabs' selected state.
        return viewPager.getCurrentItem();
    }
}
