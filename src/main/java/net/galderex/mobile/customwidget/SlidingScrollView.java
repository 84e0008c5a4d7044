/*
 * Scrolls content vertically and turns each scroll change into an event for a SlidingListListener,
 * while building animators that slide a tabs view and a paging view along the Y axis.
 * onScrollChanged sorts each change into top zone, bottom zone, scrolling down or scrolling up,
 * keeping scrollState and lastScrollOffset between calls so the next change is judged against the
 * last one. startAnimation, createSlideAnimator and createHideAnimator build 250 ms decelerating
 * AnimatorSets from each view's current translation, so an interrupted slide continues from where
 * it stopped. setTabs should be called before any animation, since without a tabs view only empty
 * sets are built.
 */
package net.galderex.mobile.customwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;


import net.galderex.mobile.uicomponents.SlidingListEvent;
import net.galderex.mobile.uicomponents.SlidingListListener;
import net.galderex.mobile.uicomponents.SlidingScrollViewListener;

import ru.fennevex.mobile.R;

import uk.co.belrevan.edgeeffectoverride.ScrollView;
import uk.co.belrevan.edgeeffectoverride.EdgeEffectContext;

public class SlidingScrollView extends ScrollView {

    /**
     * Shared by every instance; the deceleration makes slides slow down as they settle.
     */
    static final Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Pixel distance from the top or bottom of the content within which a scroll counts as
     * reaching that edge.
     */
    private int slidingEdgeArea;
    private SlidingListListener listener;
    /**
     * Offset seen on the previous onScrollChanged call; comparing it with the current offset gives
     * the scroll direction.
     */
    private int lastScrollOffset;
    /**
     * Last classified event, null until the first one. While it is anything but SCROLL_UP, scrolls
     * inside the top zone are ignored.
     */
    private SlidingListEvent scrollState;
    /**
     * Public so that listener code can keep and cancel the running slides.
     */
    public AnimatorSet currentAnimator;
    public AnimatorSet secondaryAnimator;
    View tabsView, pagingView;
    /**
     * Height of the strip of the tabs view that stays visible when the tabs are hidden.
     */
    int tabsHeight;

    public SlidingScrollView(Context context) {
        // The context is wrapped in EdgeEffectContext because setEdgeEffectColor casts getContext() back to EdgeEffectContext.
        super(new EdgeEffectContext(context));
        initAttributes(context, null, 0);
    }

    public SlidingScrollView(Context context, AttributeSet attrs) {
        super(new EdgeEffectContext(context), attrs);
        initAttributes(context, attrs, 0);
    }

    public SlidingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(new EdgeEffectContext(context), attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int edgeEffectColor = context.getResources().getColor(R.color.default_edgeeffect_color);

        slidingEdgeArea = context.getResources().getDimensionPixelSize(R.dimen.sliding_edge_area);
        // Placeholder so the paging view is non-null until setPagingLayout replaces it, which lets
        // the slide and hide animators run with only tabs set.
        pagingView = new View(context);
        tabsHeight = context.getResources().getDimensionPixelSize(R.dimen.ab_selected_divider_height);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdgeEffectView,
                    defStyle, 0);
            // Index 0 of R.styleable.EdgeEffectView is the edge effect color; the resource color is
            // the fallback.
            edgeEffectColor = a.getColor(0,
                    edgeEffectColor);
            a.recycle();
        }
        setEdgeEffectColor(edgeEffectColor);
    }

    @Override
    public void setEdgeEffectColor(int color) {
        ((EdgeEffectContext) getContext()).setColor(color);
    }

    /**
     * Set the view in which tabs are placed.
     *
     * @param v tabs layout/view.
     */
    public void setTabs(View v) {
        this.tabsView = v;
    }

    /**
     * Set a view in which paging style is placed (Tabs + Pager Title Strip, etc).
     *
     * @param v view represents tabs and pager title strip.
     */
    public void setPagingLayout(View v) {
        this.pagingView = v;
    }

    /**
     * Installs scroll listener providing sliding additional views.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void installScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below API 14 no listener is set, so onScrollChanged only does the superclass work.
            setListener(new SlidingScrollViewListener(this));
        }
    }

    /**
     * scrollState is an AbsListView scroll-state constant. When idle, any running slide is
     * cancelled and restarted from the current translation. While scrolling, a new slide starts
     * only if none is running, so frequent scroll callbacks do not restart it each time; the
     * secondary animator is cancelled first so the two do not fight over the same views.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void startAnimation(boolean slideOnlyTabs, int scrollState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                currentAnimator = createSlideAnimator(slideOnlyTabs);
                currentAnimator.start();
            } else {
                if (null == currentAnimator || !currentAnimator.isRunning()) {
                    if (null != secondaryAnimator) {
                        secondaryAnimator.cancel();
                    }
                    currentAnimator = createSlideAnimator(slideOnlyTabs);
                    currentAnimator.start();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void cancelAnimations() {
        if (null != currentAnimator) {
            currentAnimator.cancel();
        }
        if (null != secondaryAnimator) {
            secondaryAnimator.cancel();
        }
    }

    /**
     * Create the animation that slides the tabs (and optionally the paging layout) back into place.
     *
     * @param isTabsOnly whether only the tabs view is slid back, leaving the paging layout as is.
     * @return initialized animator set.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final AnimatorSet createSlideAnimator(boolean isTabsOnly) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Without a tabs view the set stays empty, so starting it does nothing.
        if (null != tabsView) {
            ObjectAnimator slide = ObjectAnimator.ofFloat(
                    tabsView,
                    TRANSLATION_Y,
                    new float[] {
                            tabsView.getTranslationY(), 0
                    });
            animatorSet.setDuration(250);
            animatorSet.setInterpolator(interpolator);

            // When only the tabs slide, the paging view keeps its current translation.
            if (isTabsOnly) {
                animatorSet.playTogether(slide);
            } else {
                // pagingView must be non-null here; it starts as the placeholder from
                // initAttributes.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(pagingView, TRANSLATION_Y,
                                new float[] {
                                        pagingView.getTranslationY(), 0
                                }
                                ), slide
                        );
            }
        }
        return animatorSet;
    }

    public void showAll(int scrollState) {
        startAnimation(false, scrollState);
    }

    public AnimatorSet createShowAllAnimator() {
        return createSlideAnimator(false);
    }

    /**
     * Slides the tabs up, leaving only the divider visible, and the paging layout down out of view.
     */
    public AnimatorSet createHideAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both views are needed; otherwise an empty set is returned.
        if (tabsView != null && pagingView != null) {
            // Target is minus the tabs height plus tabsHeight. For a 120 px tabs view and
            // tabsHeight 8, it moves to -112, leaving 8 px showing.
            ObjectAnimator slideTabs = ObjectAnimator.ofFloat(tabsView, TRANSLATION_Y,
                    new float[] {
                            tabsView.getTranslationY(), -tabsView.getHeight() + tabsHeight
                    });
            // Moves the paging view down by its own full height.
            ObjectAnimator slidePaging = ObjectAnimator.ofFloat(pagingView, TRANSLATION_Y,
                    new float[] {
                            pagingView.getTranslationY(), pagingView.getHeight()
                    });
            animatorSet.setDuration(250);
            animatorSet.setInterpolator(interpolator);
            animatorSet.playTogether(slidePaging, slideTabs);
        }
        return animatorSet;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int currentScroll = computeVerticalScrollOffset();

        Integer remainingScroll = null;
        // An empty scroll view leaves remainingScroll null, so the bottom branch cannot fire.
        if (getChildCount() > 0) {
            // distance left until the bottom of the content.
            View lastItemView = getChildAt(0);
            // Example: child bottom 2000, view height 800, scrollY 1150 gives 50 px left; if
            // slidingEdgeArea is 50 or more, REACH_BOTTOM is reported.
            remainingScroll = lastItemView.getBottom() - getHeight() - getScrollY();
        }

        if (listener != null) {
            // The top zone is checked before the bottom one, so short content that is in both
            // zones reports only the top.
            if (currentScroll <= slidingEdgeArea) {
                // After REACH_TOP is recorded, later top-zone scrolls return here, so
                // onScrollOffsetChanged fires once per entry from an upward scroll or on the first
                // event. This return also skips the update of lastScrollOffset.
                if ((null != scrollState) && (scrollState != SlidingListEvent.SCROLL_UP)) {
                    return;
                }
                scrollState = SlidingListEvent.REACH_TOP;
                listener.onScrollOffsetChanged(currentScroll);
            } else {
                if ((null != remainingScroll) && remainingScroll <= slidingEdgeArea) {
                    // notify that we reach the bottom
                    scrollState = SlidingListEvent.REACH_BOTTOM;
                    listener.onScrollOffsetUpdated(remainingScroll);
                } else {
                    // notify that we scroll down
                    if (lastScrollOffset < currentScroll) {
                        scrollState = SlidingListEvent.SCROLL_DOWN;
                        listener.startCloseAnimation();
                    }
                    // notify that we scroll up
                    else if (lastScrollOffset > currentScroll) {
                        scrollState = SlidingListEvent.SCROLL_UP;
                        listener.startOpenAnimation();
                    }
                }
            }
        }
        // Stored on every path except the early return in the top zone.
        lastScrollOffset = currentScroll;
    }

    /**
     * @return the listener
     */
    public SlidingListListener getListener() {
        return listener;
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(SlidingListListener listener) {
        this.listener = listener;
    }
}
