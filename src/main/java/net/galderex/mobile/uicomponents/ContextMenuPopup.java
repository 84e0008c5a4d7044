/*
 * Shows a list of menu items in a PopupWindow placed just below an anchor view, and reports the
 * chosen item. The constructor builds the window and its ListView content and makes a tap on the
 * anchor call show. Callers add items with addItem, then call populate to attach them to the list
 * through PopupMenuAdapter, then show. A tap on a row calls the listener with the matching
 * MenuItem2 and dismisses the window, and selectItem replays that same path in code.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import ru.fennevex.mobile.R;

/**
 * {@link ContextMenuPopup} can be used for displaying context menu in popup window. It is
 * backed by {@link ListView} on the inside, so you can add all your needed items as {@link
 * MenuItem2}
 * using methods {@link #addItem(int, String)} {@link #addItem(int, int)} and then call
 * {@link #show()} for displaying it (ex. on click on some button or some other view.)
 */
public final class ContextMenuPopup {

    /**
     * Package-private because PopupMenuAdapter uses this inflater, and the context below, to build
     * its rows.
     */
    LayoutInflater inflater;
    Context context;
    private PopupWindow popupWindow;
    private List<MenuItem2> items;
    private View anchorView;
    private View contentView;
    private ListView listView;
    /**
     * May be null; the row click handler checks it before calling.
     */
    public ItemSelectListener listener;
    /**
     * When null, rows keep the height from their layout; otherwise PopupMenuAdapter gives each row
     * this height in pixels.
     */
    public Integer itemHeight;

    public ContextMenuPopup(Context context, View anchorView) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.anchorView = anchorView;
        // This replaces any click listener the anchor already had, so tapping the anchor always
        // opens the popup.
        this.anchorView.setOnClickListener(this::onAnchorClick);

        items = new ArrayList<>();
        popupWindow = new PopupWindow(context);
        // A touch outside the window dismisses it and consumes the event; ACTION_OUTSIDE only
        // arrives because outside touches are enabled below.
        popupWindow.setTouchInterceptor((View v, MotionEvent event) -> {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
        });

        popupWindow.setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.popup_width));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // A default ColorDrawable is transparent, so the window gets a background without a
        // visible color.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Inflated with no parent, so populate sets the content's layout params itself.
        contentView = this.inflater.inflate(R.layout.popup_menu, null);
        listView = (ListView) contentView.findViewById(R.id.items);

        popupWindow.setContentView(contentView);
    }

    private void onAnchorClick(View v) {
        show();
    }

    /**
     * Resolves the title from the string resource right away and appends the item in order; ids
     * are not checked for duplicates.
     */
    public final MenuItem2 addItem(int id, int titleId) {
        MenuItem2 item = new MenuItem2();
        item.id = id;
        item.title = this.context.getString(titleId);
        items.add(item);
        return item;
    }
    
    public final MenuItem2 addItem(int id, int titleId, String description) {
        MenuItem2 item = new MenuItem2();
        item.id = id;
        item.title = this.context.getString(titleId);
        item.description = description;
        items.add(item);
        return item;
    }

    public final MenuItem2 addItem(int id, String title) {
        MenuItem2 item = new MenuItem2();
        item.id = id;
        item.title = title;
        items.add(item);
        return item;
    }

    public final void setWidth(int width) {
        popupWindow.setWidth(width);
    }

    /**
     * Places the popup's top-left corner at the anchor's screen x and its bottom edge, e.g. an
     * anchor at (40, 300) that is 48 px tall puts the popup at (40, 348).
     */
    public final void show() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0],
                                   location[1] + anchorView.getHeight());
    }

    /**
     * Each call builds a new adapter over the same items list, so row positions match the order in
     * which items were added.
     */
    public final void populate() {
        PopupMenuAdapter adapter = new PopupMenuAdapter(this, context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
                if (ContextMenuPopup.this.listener != null) {
                    // The listener runs before the window is dismissed.
                    ContextMenuPopup.this.listener.onItemSelected(items.get(position));
                }
                popupWindow.dismiss();
        });
        contentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT));
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Simulates a tap on a row, so it notifies the listener and dismisses the popup only after
     * populate has installed the click handler; the position must lie inside the item list.
     */
    public final void selectItem(final int position) {
        if (listView != null) {
            listView.performItemClick(listView.getRootView(), position, listView.getItemIdAtPosition(position));
        }

    }

}
