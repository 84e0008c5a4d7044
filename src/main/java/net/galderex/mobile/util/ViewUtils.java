/*
 * View helpers for teardown, search-box styling and selectable backgrounds. clearViewTree walks a
 * hierarchy depth-first and calls releaseView on every descendant, dropping listeners and drawable
 * callbacks and destroying WebViews, before removing children. styleSearchView configures and
 * restyles a support SearchView. The background helpers choose between the theme's selectable
 * background and a bundled selector by API level.
 */
package net.galderex.mobile.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.galderex.mobile.database.WidgetChartRepository;

import ru.fennevex.mobile.R;

/**
 * View helpers
 *
 */
public final class ViewUtils {

    /**
     * Removes and clears everything from view tree.
     */
    public static void clearViewTree(ViewGroup root) {
        // The child count is read once, before any removal. Nested groups are cleared before their
        // own release, and only then is the root emptied.
        int childCount = root.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = root.getChildAt(childIndex);
            if (childView instanceof ViewGroup) {
                clearViewTree((ViewGroup) childView);
            }
            releaseView(childView);
        }
        
        // Failures in removeAllViews are swallowed so they do not propagate out of teardown.
        try {
            // Clear all child views
            root.removeAllViews();
        } catch (Throwable e) {
            // Ignore any exception
        }
    }

    /**
     * Clear view from listeners
     */
    public static void releaseView(View view) {
        // Each listener is cleared in its own try, so one failure does not stop the rest.
        try {
            view.setOnClickListener(null);
        } catch (Throwable e) {
            // Ignore any exception
        }

        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable e) {
            // Ignore any exception
        }

        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable e) {
            // Ignore any exception
        }

        try {
            view.setOnKeyListener(null);
        } catch (Throwable e) {
            // Ignore any exception
        }

        try {
            view.setOnLongClickListener(null);
        } catch (Throwable e) {
            // Ignore any exception
        }

        try {
            view.setOnClickListener(null);
        } catch (Throwable e) {
            // Ignore any exception
        }

        // Clear background
        Drawable background = view.getBackground();
        // Clearing the background's callback stops the drawable from referring back to this view.
        if (background != null) {
            background.setCallback(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = ((ImageView) view);
            Drawable imageDrawable = imageView.getDrawable();
            if (imageDrawable != null) {
                imageDrawable.setCallback(null);
            }
            // For image views the drawable itself is detached, not just its callback, and the
            // background is cleared too.
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }

        // WebViews are destroyed, so a released WebView cannot be used again.
        if (view instanceof WebView) {
            view.destroyDrawingCache();
            ((WebView) view).destroy();
        }
    }

    /**
     * Customizes search view.
     */
    public static void styleSearchView(Activity activity, SearchView searchView) {
        // A null activity skips all styling; searchView itself must be non-null.
        if (activity == null) {
            return;
        }

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // Links the view to the activity's searchable configuration and keeps the search field
        // expanded rather than iconified.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setIconifiedByDefault(false);

        // Any exception, such as a ClassCastException or a NullPointerException when an id is
        // missing or of another type, quietly ends the styling; steps done before it stay applied.
        try {
            int id = R.id.search_mag_icon;
            ImageView magImage = (ImageView) searchView.findViewById(id);
            magImage.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The magnifier icon stays in the layout but shows no image.
            magImage.setImageDrawable(null);

            int searchText = R.id.search_src_text;
            SearchAutoComplete editText = (SearchAutoComplete) searchView.findViewById(searchText);

            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            Typeface face = editText.getTypeface();

            // Keeps bold text bold; any other style, including italic, gets the normal typeface
            // from WidgetChartRepository.
            if (face != null && face.getStyle() == Typeface.BOLD) {
                editText.setTypeface(WidgetChartRepository.getTypeface(activity.getApplicationContext(), Typeface.BOLD));
            } else {
                editText.setTypeface(WidgetChartRepository.getTypeface(activity.getApplicationContext(), Typeface.NORMAL));
            }

            // Customize Close button
            ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeIcon.setBackgroundResource(R.drawable.selector_item);

            // Customize edit text
            editText.setBackgroundResource(R.drawable.selector_edittext);

            // Customize search box
            int searchPlate = R.id.search_plate;
            searchView.findViewById(searchPlate).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
        }
    }

    public static int getSelectableBackgroundResId(Context context) {
        // From Lollipop on, the theme's selectableItemBackground is resolved; resolveAttribute
        // with resolveRefs true yields its resource id, or 0 if the theme does not define it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Using native background
            int attr = android.R.attr.selectableItemBackground;
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(attr, outValue, true);
            return outValue.resourceId;
        } else {
            // Custom selector
            return R.drawable.selector_menu_item;
        }
    }
    public static Drawable getSelectableBackground(Context context) {
        int backResId = getSelectableBackgroundResId(context);
        return ContextCompat.getDrawable(context, backResId);
    }

    /**
     * Shows the text as a link: underlined, in the link colour of the theme.
     */
    public static void applyLinkStyle(android.widget.TextView textView) {
        if (textView == null) {
            return;
        }
        // OR-ing the flag adds the underline while keeping existing paint flags such as
        // anti-aliasing.
        textView.setPaintFlags(textView.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        // Uses the link colour state list so pressed and other states keep their link colours.
        textView.setTextColor(textView.getLinkTextColors());
    }
}
