package net.galderex.mobile.uicomponents;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uk.co.belrevan.edgeeffectoverride.EdgeEffectContext;
import uk.co.belrevan.edgeeffectoverride.ScrollView;

/**
 * Scroll view counterpart of {@link SlidingListView}: its tab row and paging bar slide out of sight
 * while the content is scrolled down and back in when it is scrolled up or reaches its top. The
 * scroll events go to a {@link SlidingScrollListener} (e.g. a {@link SlidingScrollViewListener}).
 */
public class SlidingScrollView extends ScrollView {

    private static final long SLIDE_DURATION_MS = 250L;

    View tabs;
    View pagingLayout;
    public Animator animator;
    public Animator companionAnimator = new AnimatorSet();
    private SlidingScrollListener listener;
    private SlidingScrollEvent lastEvent;

    public SlidingScrollView(Context context) {
        super(new EdgeEffectContext(context));
    }

    public SlidingScrollView(Context context, AttributeSet attrs) {
        super(new EdgeEffectContext(context), attrs);
    }

    public SlidingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(new EdgeEffectContext(context), attrs, defStyle);
    }

    public void setTabs(View tabs) {
        this.tabs = tabs;
    }

    public void setPagingLayout(View pagingLayout) {
        this.pagingLayout = pagingLayout;
    }

    public void setListener(SlidingScrollListener listener) {
        this.listener = listener;
    }

    public SlidingScrollListener getListener() {
        return listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        SlidingScrollEvent event;
        if (t <= 0) {
            event = SlidingScrollEvent.REACH_TOP;
        } else if (child != null && t + getHeight() >= child.getBottom()) {
            event = SlidingScrollEvent.REACH_BOTTOM;
        } else {
            event = t > oldt ? SlidingScrollEvent.SCROLL_DOWN : SlidingScrollEvent.SCROLL_UP;
        }
        if (event == SlidingScrollEvent.REACH_TOP) {
            listener.onScrollOffsetChanged(Math.max(t, 0));
        } else if (event != lastEvent) {
            if (event == SlidingScrollEvent.SCROLL_DOWN) {
                listener.startCloseAnimation();
            } else if (event == SlidingScrollEvent.SCROLL_UP) {
                listener.startOpenAnimation();
            }
        }
        lastEvent = event;
    }

    /**
     * Slides the tabs (and, unless slideOnlyTabs, the paging bar) back into sight. With scroll
     * state 0 (idle) a running slide is restarted; otherwise a running slide is left to finish.
     */
    public void slideTo(boolean slideOnlyTabs, int state) {
        if (animator != null && animator.isRunning()) {
            if (state != 0) {
                return;
            }
            animator.cancel();
        }
        if (slideOnlyTabs) {
            AnimatorSet set = new AnimatorSet();
            if (tabs != null) {
                set.play(ObjectAnimator.ofFloat(tabs, View.TRANSLATION_Y, 0f));
            }
            set.setDuration(SLIDE_DURATION_MS);
            animator = set;
        } else {
            animator = createOpenAnimator(this);
        }
        animator.start();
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

    static Animator createOpenAnimator(SlidingScrollView view) {
        return createSlideAnimator(view, 0f);
    }

    static Animator createCloseAnimator(SlidingScrollView view) {
        return createSlideAnimator(view, -view.slideDistance());
    }

    private static Animator createSlideAnimator(SlidingScrollView view, float translation) {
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
    static void applyScrollOffset(SlidingScrollView view, int offset) {
        float translation = -Math.min(Math.max(offset, 0), view.slideDistance());
        if (view.tabs != null) {
            view.tabs.setTranslationY(translation);
        }
        if (view.pagingLayout != null) {
            view.pagingLayout.setTranslationY(translation);
        }
    }
}
