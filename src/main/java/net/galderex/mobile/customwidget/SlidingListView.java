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
import net.galderex.mobile.uicomponents.SlidingListViewListener;

import ru.fennevex.mobile.R;

import uk.co.belrevan.edgeeffectoverride.ListView;
import uk.co.belrevan.edgeeffectoverride.EdgeEffectContext;

/**
 * List view that reports scroll position changes to a listener so tabs and paging views can slide
 * in and out; scroll offsets come from computeVerticalScrollOffset, not from the onScrollChanged
 * arguments.
 */
public class SlidingListView extends ListView {

    static final Interpolator interpolator = new DecelerateInterpolator();

    private int slidingEdgeArea;
    private SlidingListListener listener;
    private int lastScrollOffset;
    private SlidingListEvent scrollState;
    public AnimatorSet currentAnimator;
    public AnimatorSet secondaryAnimator;
    View tabsView, pagingView;
    int tabsHeight;

    public SlidingListView(Context context) {
        // The context is wrapped in EdgeEffectContext because setEdgeEffectColor later casts getContext() back
        // to EdgeEffectContext; passing the raw context would make that cast fail.
        super(new EdgeEffectContext(context));
        initAttributes(context, null, 0);
    }

    public SlidingListView(Context context, AttributeSet attrs) {
        super(new EdgeEffectContext(context), attrs);
        initAttributes(context, attrs, 0);
    }

    public SlidingListView(Context context, AttributeSet attrs, int defStyle) {
        super(new EdgeEffectContext(context), attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Resource default, used whenever no attribute set is given or the attribute is absent.
        int edgeEffectColor = context.getResources().getColor(R.color.default_edgeeffect_color);

        slidingEdgeArea = context.getResources().getDimensionPixelSize(R.dimen.sliding_edge_area);
        // Height of the strip of tabs that stays visible when the tabs are hidden; see
        // createHideAnimator.
        tabsHeight = context.getResources().getDimensionPixelSize(R.dimen.ab_selected_divider_height);

        if (attrs != null) {
            // Index 0 of R.styleable.EdgeEffectView is read as the edge effect color.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdgeEffectView,
                    defStyle, 0);
            edgeEffectColor = a.getColor(0,
                    edgeEffectColor);
            a.recycle();
        }
        // Runs after super() has finished, so getContext() already returns the EdgeEffectContext wrapper.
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
        // Below this level no listener is installed, so onScrollChanged never triggers any
        // sliding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setListener(new SlidingListViewListener(this));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void startAnimation(boolean slideOnlyTabs, int scrollState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On idle, any running slide is cancelled and restarted from the views' current
            // translations so the final settle always runs.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                currentAnimator = createSlideAnimator(slideOnlyTabs);
                currentAnimator.start();
            } else {
                // While scrolling, a running slide is left alone instead of being restarted on
                // every scroll event; only the secondary animator is cancelled.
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
        // Without a tabs view the returned set is empty, and starting it does nothing.
        if (null != tabsView) {
            ObjectAnimator slide = ObjectAnimator.ofFloat(
                    tabsView,
                    TRANSLATION_Y,
                    new float[] {
                            tabsView.getTranslationY(), 0
                    });

            animatorSet.setDuration(250);
            animatorSet.setInterpolator(interpolator);

            if (isTabsOnly || null == pagingView) {
                animatorSet.playTogether(slide);
            } else {
                // Without a paging layout only the tabs view is slid back (handled above).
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

    /**
     * The scroll state uses AbsListView.OnScrollListener constants; only SCROLL_STATE_IDLE forces
     * a restart.
     */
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
        // Both views must be set; otherwise an empty set is returned.
        if (tabsView != null && pagingView != null) {
            ObjectAnimator slideTabs = ObjectAnimator.ofFloat(tabsView, TRANSLATION_Y,
                    new float[] {
                            tabsView.getTranslationY(), -tabsView.getHeight() + tabsHeight
                    });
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
        // Uses the list's own offset estimate rather than t, which a ListView does not keep up to
        // date while it recycles rows.
        int currentScroll = computeVerticalScrollOffset();

        Integer remainingScroll = null;
        // The distance to the bottom is known only when the last adapter item is on screen;
        // otherwise it stays null and the bottom check is skipped.
        if (null != getAdapter() && getLastVisiblePosition() == (getAdapter().getCount() - 1)) {
            // last item is visible.
            if (getChildCount() > 0) {
                View lastItemView = getChildAt(getChildCount() - 1);
                // Example: last row bottom 1030, list height 1000, so remainingScroll is 30. It is
                // zero or negative when the row is fully shown.
                remainingScroll = lastItemView.getBottom() - getHeight();
            }
        }
        if (listener != null) {
            // Near the top, REACH_TOP is reported only on the first event or just after an upward
            // scroll. Other states return early without updating lastScrollOffset.
            if (currentScroll <= slidingEdgeArea) {
                if ((null != scrollState) && (scrollState != SlidingListEvent.SCROLL_UP)) {
                    return;
                }
                scrollState = SlidingListEvent.REACH_TOP;
                listener.onScrollOffsetChanged(currentScroll);
            } else {
                // Reaching the bottom takes priority over reporting a direction.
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
