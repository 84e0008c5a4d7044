package net.galderex.mobile.uicomponents.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item of a {@link WheelAdapter} at a time. A vertical swipe or fling asks for the next
 * (upwards) or previous (downwards) item through the scroll listeners; without a scroll listener the
 * wheel moves there itself. In cyclic mode the ends wrap around.
 */
public class WheelView extends FrameLayout {

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private View itemView;
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private final List<WheelStateListener> stateListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture and report
                // a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly vertical flings count. An upward fling has negative velocity and
                // asks for the next item.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    requestItem(velocityY < 0 ? currentItem + 1 : currentItem - 1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at item 0 with a new view, so no view of the old adapter is
        // passed back for reuse.
        currentItem = 0;
        itemView = null;
        removeAllViews();
        updateItemView();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item; an animated move is reported to the state listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps in cyclic mode: with 5 items, -1 becomes 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // An unchanged item that is already shown causes no listener calls. When no view is shown,
        // the item is built even if the index matches.
        if (index == currentItem && itemView != null) {
            return;
        }
        if (animated) {
            // The lists are copied, so a listener may add or remove listeners during the call.
            for (WheelStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onScrollStarted();
            }
        }
        currentItem = index;
        updateItemView();
        if (animated) {
            for (WheelStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onScrollStopped();
            }
        }
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(WheelScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void addStateListener(WheelStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(WheelStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on a disabled or adapterless wheel to the parent.
        if (!isEnabled() || adapter == null) {
            return false;
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void requestItem(int index) {
        // Without scroll listeners the wheel moves itself. With listeners it only reports the
        // request, and moving is left to them, for example through setCurrentItem.
        if (scrollListeners.isEmpty()) {
            setCurrentItem(index, true);
            return;
        }
        for (WheelScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onWheelScrolled(this, index);
        }
    }

    private void updateItemView() {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            itemView = null;
            return;
        }
        // The shown view is passed back for reuse. Only a different returned view replaces it.
        View view = adapter.getView(currentItem, itemView, this);
        if (view != itemView) {
            removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            addView(view, params);
            itemView = view;
        }
    }
}
