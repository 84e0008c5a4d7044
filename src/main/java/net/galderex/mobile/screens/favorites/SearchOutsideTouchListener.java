/*
 * Hides the search suggestions when a touch starts outside the suggestions list while the list is
 * visible. It never consumes the event.
 */
package net.galderex.mobile.screens.favorites;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class SearchOutsideTouchListener implements View.OnTouchListener {

    private final BaseSearchFragment fragment;

    SearchOutsideTouchListener(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int visibility = fragment.suggestionsListView.getVisibility();
            if (visibility == View.VISIBLE) {
                Rect rect = new Rect();
                fragment.suggestionsListView.getGlobalVisibleRect(rect);
                // Raw coordinates are screen-based, which matches the global visible rect. For
                // example, if the list spans y 100 to 600, a tap at (10, 900) hides the
                // suggestions.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    BaseSearchFragment.hideSuggestions(fragment);
                }
            }
        }
        return false;
    }
}
