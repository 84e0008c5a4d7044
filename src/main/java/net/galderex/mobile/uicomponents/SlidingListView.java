package net.galderex.mobile.uicomponents;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.belrevan.edgeeffectoverride.EdgeEffectContext;
import uk.co.belrevan.edgeeffectoverride.ListView;

/**
 * List whose tab row and paging (filter) bar, laid over its top, slide out of sight while the list
 * is scrolled down and back in when it is scrolled up or reaches its top. The scroll events go to a
 * {@link SlidingListListener}, by default a {@link SlidingListViewListener}.
 */
public class SlidingListView extends ListView {

    private static final long SLIDE_DURATION_MS = 250L;

    View tabs;
    View pagingLayout;
    Animator animator;
    Animator companionAnimator;
    private SlidingListListener listener;
    private SlidingListEvent lastEvent;
    private int lastFirstItem;
    private int lastFirstItemTop;

    public SlidingListView(Context context) {
        super(new EdgeEffectContext(context));
    }

    public SlidingListView(Context context, AttributeSet attrs) {
        super(new EdgeEffectContext(context), attrs);
    }

    public SlidingListView(Context context, AttributeSet attrs, int defStyle) {
        super(new EdgeEffectContext(context), attrs, defStyle);
    }

    public void setTabs(View tabs) {
        this.tabs = tabs;
    }

    public void setPagingLayout(View pagingLayout) {
        this.pagingLayout = pagingLayout;
    }

    public void setListener(SlidingListListener listener) {
        this.listener = listener;
    }

    public SlidingListListener getListener() {
        return listener;
    }

    /**
     * Starts following the list's scrolling; set the tabs and paging views too.
     */
    public void setup() {
        if (listener == null) {
            listener = new SlidingListViewListener(this);
        }
        companionAnimator = new AnimatorSet();
        setOnScrollListener(new ScrollTracker());
    }

    /**
     * Shows (true) or hides (false) the tabs and paging bar, animated over duration ms (at once
     * for 0).
     */
    public void slide(boolean show, int duration) {
        cancel();
        animator = show ? createOpenAnimator(this) : createCloseAnimator(this);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Stops the animations and puts the tabs and paging bar back in place.
     */
    public void release() {
        cancel();
        applyScrollOffset(this, 0);
    }

    private void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (companionAnimator != null && companionAnimator.isRunning()) {
            companionAnimator.cancel();
        }
    }

    private int slideDistance() {
        int distance = 0;
        if (tabs != null) {
            distance += tabs.getHeight();
        }
        if (pagingLayout != null) {
            distance += pagingLayout.getHeight();
        }
        return distance;
    }

    static Animator createOpenAnimator(SlidingListView view) {
        return createSlideAnimator(view, 0f);
    }

    static Animator createCloseAnimator(SlidingListView view) {
        return createSlideAnimator(view, -view.slideDistance());
    }

    private static Animator createSlideAnimator(SlidingListView view, float translation) {
        List<Animator> parts = new ArrayList<>();
        if (view.tabs != null) {
            parts.add(ObjectAnimator.ofFloat(view.tabs, View.TRANSLATION_Y, translation));
        }
        if (view.pagingLayout != null) {
            parts.add(ObjectAnimator.ofFloat(view.pagingLayout, View.TRANSLATION_Y, translation));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        set.setDuration(SLIDE_DURATION_MS);
        return set;
    }

    /**
     * Moves the tabs and paging bar up by offset pixels, at most their own height.
     */
    static void applyScrollOffset(SlidingListView view, int offset) {
        float translation = -Math.min(Math.max(offset, 0), view.slideDistance());
        if (view.tabs != null) {
            view.tabs.setTranslationY(translation);
        }
        if (view.pagingLayout != null) {
            view.pagingLayout.setTranslationY(translation);
        }
    }

    private final class ScrollTracker implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (listener == null || visibleItemCount == 0) {
                return;
            }
            View first = view.getChildAt(0);
            int top = first == null ? 0 : first.getTop();
            SlidingListEvent event;
            if (firstVisibleItem == 0 && top >= 0) {
                event = SlidingListEvent.REACH_TOP;
            } else if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && view.getChildAt(visibleItemCount - 1) != null
                    && view.getChildAt(visibleItemCount - 1).getBottom() <= view.getHeight()) {
                event = SlidingListEvent.REACH_BOTTOM;
            } else if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastFirstItemTop)) {
                event = SlidingListEvent.SCROLL_DOWN;
            } else if (firstVisibleItem < lastFirstItem || top > lastFirstItemTop) {
                event = SlidingListEvent.SCROLL_UP;
            } else {
                event = lastEvent;
            }
            lastFirstItem = firstVisibleItem;
            lastFirstItemTop = top;
            if (event == SlidingListEvent.REACH_TOP) {
                listener.onScrollOffsetChanged(-top);
            } else if (event != lastEvent) {
                if (event == SlidingListEvent.SCROLL_DOWN) {
                    listener.startCloseAnimation();
                } else if (event == SlidingListEvent.SCROLL_UP) {
                    listener.startOpenAnimation();
                }
            }
            lastEvent = event;
        }
    }
}
