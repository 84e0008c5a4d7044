/*
 * A RecyclerView that reports scroll position to a SlidingListListener and slides two companion
 * views, a tab strip and a paging layout, in and out with translation animations. onScrollChanged
 * classifies each scroll as reaching the top, reaching the bottom, or moving down or up, records
 * it in scrollState and calls the matching listener method. createHideAnimator moves both views
 * past their edges and createSlideAnimator returns them to rest, with animateSlide running the
 * latter under a priority rule. The edge effect colour is applied through the EdgeEffectContext
 * wrapped around the context given to the superclass.
 */
package net.galderex.mobile.customwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import net.galderex.mobile.uicomponents.SlidingListEvent;
import net.galderex.mobile.uicomponents.SlidingListListener;

import uk.co.belrevan.edgeeffectoverride.EdgeEffectContext;

import ru.fennevex.mobile.R;

public class CustomRecyclerView extends RecyclerView {

    private SlidingListListener listener;

    private int lastScrollOffset;

    private int slidingEdgeArea;

    /**
     * Last event reported, null until the first one; read only to suppress repeated top events.
     */
    private SlidingListEvent scrollState;

    View tabs;

    View pagingLayout;

    /**
     * Cancelled by animateSlide before a non-zero-priority start.
     */
    public AnimatorSet pendingAnimator;

    /**
     * Animator last started by animateSlide; a priority-0 call cancels it, and other calls start
     * only when it is not running.
     */
    public AnimatorSet runningAnimator;

    int tabsDividerHeight;

    /**
     * Shared by every animator built in this class.
     */
    static Interpolator interpolator = new DecelerateInterpolator();

    static void showAll(final CustomRecyclerView view, final int priority) {
        view.animateSlide(false, priority);
    }

    static AnimatorSet createShowAllAnimator(final CustomRecyclerView view) {
        return view.createSlideAnimator(false);
    }

    /**
     * Slides the tabs up, leaving only the divider visible, and the paging layout down.
     */
    public static AnimatorSet createHideAnimator(final CustomRecyclerView view) {
        AnimatorSet result = new AnimatorSet();
        if (view.tabs != null && view.pagingLayout != null) {
            // Tabs end tabsDividerHeight short of fully hidden, so the divider stays on screen;
            // with height 120 and divider 4 they go to -116. Paging moves down by its own height.
            // Both start from their current translation, and if either view is unset the returned
            // set is empty.
            ObjectAnimator slideTabs = ObjectAnimator.ofFloat(view.tabs, View.TRANSLATION_Y,
                    view.tabs.getTranslationY(), -view.tabs.getHeight() + view.tabsDividerHeight);
            ObjectAnimator slidePaging = ObjectAnimator.ofFloat(view.pagingLayout, View.TRANSLATION_Y,
                    view.pagingLayout.getTranslationY(), view.pagingLayout.getHeight());
            result.setDuration(250);
            result.setInterpolator(interpolator);
            result.playTogether(slidePaging, slideTabs);
        }
        return result;
    }

    public CustomRecyclerView(final Context context) {
        super(new EdgeEffectContext(context));
        initAttributes(context, null, 0);
    }

    public CustomRecyclerView(final Context context, final AttributeSet attrs) {
        super(new EdgeEffectContext(context), attrs);
        initAttributes(context, attrs, 0);
    }

    public CustomRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(new EdgeEffectContext(context), attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        // The resource colour is the default; a colour at index 0 of the EdgeEffectView styleable
        // in the layout overrides it.
        int edgeEffectColor = context.getResources().getColor(R.color.default_edgeeffect_color);
        slidingEdgeArea = context.getResources().getDimensionPixelSize(R.dimen.sliding_edge_area);
        tabsDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.ab_selected_divider_height);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdgeEffectView, defStyle, 0);
            edgeEffectColor = a.getColor(0, edgeEffectColor);
            a.recycle();
        }
        setEdgeEffectColor(edgeEffectColor);
    }

    /**
     * getContext returns the EdgeEffectContext that each constructor passes to super, so the cast
     * holds.
     */
    public void setEdgeEffectColor(int color) {
        ((EdgeEffectContext)getContext()).setColor(color);
    }

    public void setTabs(View tabs) {
        this.tabs = tabs;
    }

    public void setPagingLayout(View pagingLayout) {
        this.pagingLayout = pagingLayout;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void animateSlide(boolean tabsOnly, int priority) {
        // Below API 14 this does nothing and the views stay where they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Priority 0 always wins by cancelling whatever is running; any other priority starts
            // only when no animation is running, and otherwise the request is dropped.
            if (priority == 0) {
                if (runningAnimator != null) runningAnimator.cancel();
                runningAnimator = createSlideAnimator(tabsOnly);
                runningAnimator.start();
            } else if (runningAnimator == null || !runningAnimator.isRunning()) {
                if (pendingAnimator != null) pendingAnimator.cancel();
                runningAnimator = createSlideAnimator(tabsOnly);
                runningAnimator.start();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final AnimatorSet createSlideAnimator(final boolean tabsOnly) {
        AnimatorSet result = new AnimatorSet();
        // With no tabs the set is empty; when tabsOnly is false, pagingLayout must be set, because
        // its translation is read.
        if (tabs != null) {
            ObjectAnimator slideTabs = ObjectAnimator.ofFloat(tabs, View.TRANSLATION_Y, tabs.getTranslationY(), 0.0f);
            result.setDuration(250);
            result.setInterpolator(interpolator);
            if (tabsOnly) {
                result.playTogether(slideTabs);
            } else {
                result.playTogether(
                        ObjectAnimator.ofFloat(pagingLayout, View.TRANSLATION_Y, pagingLayout.getTranslationY(), 0.0f),
                        slideTabs
                );
            }
        }
        return result;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final int scrollOffset = computeVerticalScrollOffset();
        // Only linear and grid layout managers report a last visible position; with any other, the
        // position stays 0.
        int lastVisibleItemPosition = 0;
        LayoutManager layoutManager = getLayoutManager();
        Integer overflow = null;
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            }
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
            }
        }
        // Overflow is measured only when the adapter's last item is visible: the pixels its view
        // extends past the bottom, negative when it ends above it; for example, a bottom of 1030
        // in a 1000-pixel view gives 30.
        if (getAdapter() != null
                && lastVisibleItemPosition == getAdapter().getItemCount() - 1
                && getChildCount() > 0) {
            overflow = getChildAt(getChildCount() - 1).getBottom() - getHeight();
        }
        if (listener != null) {
            // The top zone is checked first, so within slidingEdgeArea of the top nothing else is
            // reported.
            if (scrollOffset <= slidingEdgeArea) {
                // Only the first event, or one following SCROLL_UP, lets REACH_TOP through;
                // otherwise the method returns without a callback and without storing the offset
                // in lastScrollOffset.
                if (scrollState != null && scrollState != SlidingListEvent.SCROLL_UP) return;
                scrollState = SlidingListEvent.REACH_TOP;
                listener.onScrollOffsetChanged(scrollOffset);
            } else if (overflow != null
                    && overflow <= slidingEdgeArea) {
                // With slidingEdgeArea 48, an overflow of 30 lands here and onScrollOffsetUpdated
                // receives 30.
                scrollState = SlidingListEvent.REACH_BOTTOM;
                listener.onScrollOffsetUpdated(overflow);
            } else if (lastScrollOffset < scrollOffset) {
                // Direction is judged against the offset stored by the previous change; an
                // unchanged offset reports nothing.
                scrollState = SlidingListEvent.SCROLL_DOWN;
                listener.startCloseAnimation();
            } else if (lastScrollOffset > scrollOffset) {
                scrollState = SlidingListEvent.SCROLL_UP;
                listener.startOpenAnimation();
            }
        }
        lastScrollOffset = scrollOffset;
    }

    public SlidingListListener getListener() {
        return listener;
    }

    public void setListener(final SlidingListListener listener) {
        this.listener = listener;
    }
}
