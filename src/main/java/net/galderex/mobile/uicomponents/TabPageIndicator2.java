/*
 * A horizontally scrolling tab bar for a ViewPager. setViewPager rebuilds one tab view per adapter
 * page inside a TabStrip child, titles each from getPageTitle, and marks the current page's tab
 * selected. It registers a TabPageChangeListener on the pager and a single TabClickListener on
 * every tab, both built with this indicator. stretchToFill is read only while tabs are built, so
 * setStretchToFill must come before setViewPager to take effect.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.CustomTextView;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

public class TabPageIndicator2 extends HorizontalScrollView {
    /**
     * 48 dp in pixels; scrollToTab leaves this much room left of any tab except the first at
     * offset 0.
     */
    private int minTabWidth;
    ViewPager.OnPageChangeListener pageChangeListener;
    final TabStrip tabStrip;
    private int tabLayoutRes;
    private int tabTextId;
    private boolean stretchToFill;
    ViewPager viewPager;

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
        // For a density of 2.0 this gives 96 px.
        this.minTabWidth = (int) (getResources().getDisplayMetrics().density * 48.0f);
        this.tabStrip = new TabStrip(context);
        // -1, -1 is MATCH_PARENT in both directions; with fillViewport the strip is at least as
        // wide as this view.
        addView(this.tabStrip, -1, -1);
        setStretchToFill(false);
        // The strip starts with a DefaultTabColorizer; setCustomTabColorizer swaps it and redraws
        // the strip.
        setCustomTabColorizer(new DefaultTabColorizer(this));
        // Tabs are inflated from text_view_tabs by default, with the title in the child whose id
        // is text.
        this.tabLayoutRes = R.layout.text_view_tabs;
        this.tabTextId = R.id.text;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.customTabColorizer = tabColorizer;
        this.tabStrip.invalidate();
    }

    public void setStretchToFill(boolean value) {
        this.stretchToFill = value;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Old tabs are removed first, so a repeat call rebuilds from the new pager, and null leaves an
     * empty strip. The pager needs its adapter before this call, because the tab count comes from
     * it.
     */
    public void setViewPager(ViewPager viewPager) {
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // ViewPager keeps a single listener here, so this replaces any listener set on the
            // pager before.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
            PagerAdapter adapter = this.viewPager.getAdapter();
            OnClickListener tabClickListener = new TabClickListener(this, (byte) 0);
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tabTitleView;
                View tabView = null;
                // A layout id of 0 skips inflation and falls through to the built-in text tab
                // below.
                if (this.tabLayoutRes != 0) {
                    tabView = LayoutInflater.from(getContext()).inflate(this.tabLayoutRes, this.tabStrip, false);
                    tabTitleView = (TextView) tabView.findViewById(this.tabTextId);
                } else {
                    tabTitleView = null;
                }
                // Built-in tab: a single-line, centred, all-caps CustomTextView at 16 sp with the
                // typeface from WidgetChartRepository, selector_text_tabs colours and 16 dp
                // padding on every side, wrapping its width and filling the strip height.
                if (tabView == null) {
                    Context context = getContext();
                    TextView textView = new CustomTextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    WidgetChartRepository.getInstance();
                    textView.setTypeface(WidgetChartRepository.getTypeface(context, 1));
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine(true);
                    Resources resources = getResources();
                    int textColorRes = R.color.selector_text_tabs;
                    textView.setTextColor(resources.getColorStateList(textColorRes));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                    textView.setAllCaps(true);
                    int dimensionPixelSize = (int) (getResources().getDisplayMetrics().density * 16.0f);
                    textView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                    tabView = textView;
                }
                // A tab layout without the text id still gets a title when its root view is itself
                // a TextView.
                if (tabTitleView == null && (tabView instanceof TextView)) {
                    tabTitleView = (TextView) tabView;
                }
                // Zero width with weight 1 makes every tab share the strip width equally.
                if (this.stretchToFill) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1.0f;
                }
                if (tabTitleView != null) {
                    tabTitleView.setText(adapter.getPageTitle(i));
                    // Adapters that implement ColorProvider also get a left drawable per page, the
                    // resource id from resolveColor(i), with 8 px padding.
                    if (adapter instanceof ColorProvider) {
                        ColorProvider colorProvider = (ColorProvider) adapter;
                        tabTitleView.setCompoundDrawablesWithIntrinsicBounds(colorProvider.resolveColor(i), 0, 0, 0);
                        tabTitleView.setCompoundDrawablePadding(8);
                    }
                }
                // Every tab gets the theme's selectable background and the same shared click
                // listener.
                tabView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getContext()));
                tabView.setOnClickListener(tabClickListener);
                this.tabStrip.addView(tabView);
                // Only the tab for the pager's current item starts out selected.
                if (i == this.viewPager.getCurrentItem()) {
                    tabView.setSelected(true);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            // Tab positions come from layout, so the scroll is applied once the view is attached.
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab's left edge plus positionOffset lands minTabWidth from the left, except
     * tab 0 at offset 0, which scrolls to 0. For example, tab 2 at left 300 px with offset 0 and
     * minTabWidth 96 gives x = 204. An empty strip or an out-of-range index leaves the scroll
     * unchanged.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        int tabCount = this.tabStrip.getChildCount();
        if (tabCount != 0 && tabIndex >= 0 && tabIndex < tabCount) {
            View selectedChild = this.tabStrip.getChildAt(tabIndex);
            if (selectedChild != null) {
                int x = selectedChild.getLeft() + positionOffset;
                if (tabIndex > 0 || positionOffset > 0) {
                    x -= this.minTabWidth;
                }
                scrollTo(x, 0);
            }
        }
    }


    /**
     * Needs setViewPager to have been given a non-null pager first.
     */
    public int getSelectedTabIndex() {
        return this.viewPager.getCurrentItem();
    }
}
