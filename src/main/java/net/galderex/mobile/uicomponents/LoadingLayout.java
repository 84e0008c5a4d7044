/*
 * Overlays a single child content view with one of three faces: a loading face (status text plus
 * an animated LoadingView indicator), a state face (icon, title, message and action button
 * inflated from a layout), or the content itself. onFinishInflate captures the child and builds
 * the loading overlay. showLoading, showContent, showState and setCustomView then toggle the
 * visibility of these groups so that one face is up at a time. The loading flag is read across
 * calls and is guarded by synchronized accessors. The error entry points resolve string resources
 * and wrap a DataUpdatable in a click listener before reaching showState.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.CustomTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

/**
 * Layout with title, icon and button with visible state for loading, errors, first load.
 */
public class LoadingLayout extends RelativeLayout {

    /**
     * When true, onFinishInflate starts in the loading face; when false, the content is shown at
     * once.
     */
    private boolean loadOnInflate = true;
    int extraOffset = 0;
    /**
     * Inflated lazily and reused by later showState calls; setCustomView can replace it.
     */
    ViewGroup stateView;
    private boolean centered;
    /**
     * Vertical padding applied to the state view when it is first inflated.
     */
    private int paddingTop;
    private int paddingBottom;
    int hugePadding;
    int mediumPadding;
    private TextView statusText;
    private View indicatorView;

    /**
     * Read and written only through the synchronized isLoading and setLoading.
     */
    private boolean loading;

    /**
     * The single direct child. It stays null when the layout has no child, and every visibility
     * change checks for that.
     */
    private View contentView;
    private final int indicatorWidth, indicatorHeight, indicatorTopMargin;
    private String loadingText;
    private boolean reconfigExistent;

    @SuppressWarnings("ResourceType")
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices 0 to 5 below are positions in R.styleable.LoadingLayout and must
        // stay in step with that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);

        loadOnInflate = typedArray.getBoolean(5, true);
        centered = typedArray.getBoolean(3, false);
        paddingTop = (int) typedArray.getDimension(1, 0);
        paddingBottom = (int) typedArray.getDimension(0, 0);

        // Selects the smaller top margin for the indicator below.
        boolean smallPaddings = typedArray.getBoolean(4, false);
        String textAttr = typedArray.getString(2);

        hugePadding = (int) getResources().getDimension(R.dimen.default_padding_huge);
        mediumPadding = (int) getResources().getDimension(R.dimen.default_padding_medium);

        indicatorWidth = getResources().getDimensionPixelSize(R.dimen.loading_indicator_width);
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.loading_indicator_height);
        if (smallPaddings) {
            indicatorTopMargin = getResources().getDimensionPixelSize(R.dimen.loading_indicator_padding_small);
        } else {
            indicatorTopMargin = getResources().getDimensionPixelSize(R.dimen.loading_indicator_padding);
        }
        // Falls back to the default loading string when the attribute is absent.
        if (textAttr != null) {
            loadingText = textAttr;
        } else {
            loadingText = context.getString(R.string.loading_process);
        }
    }

    public LoadingLayout(Context context) {
        this(context, null);
    }

    /**
     * Set loading text by string resorce.
     *
     * @param resorce string resource.
     */
    public void setLoadingString(int resorce) {
        // Requires statusText, which onFinishInflate creates only when a child view exists.
        // Calling this before inflation, or on a childless layout, fails in applyLoadingText.
        loadingText = getResources().getString(resorce);
        applyLoadingText();
    }

    /**
     * Extra offset in pixels.
     *
     * @param extraOffset offset in pixels.
     */
    public void setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
    }

    /**
     * Show loading state (with text status and progress).
     */
    public final void showLoading() {
        // The guard keeps repeated calls from restarting the indicator animations while the
        // loading face is already up.
        if (!isLoading()) {
            setLoading(true);

            hideState();
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
            if (indicatorView != null) {
                indicatorView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                // INVISIBLE keeps the content taking its space in layout, while the state face
                // sets it GONE.
                contentView.setVisibility(View.INVISIBLE);
            }
            showIndicator();
        }
    }

    /**
     * Show content (the single child view of this layout).
     */
    public final void showContent() {
        // Clears the flag unconditionally, so a following showLoading runs again.
        setLoading(false);

        hideStatus();
        hideState();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks for showLoading state
     * @return true if loading state currently shown.
     */
    public final synchronized boolean isLoading() {
        return loading;
    }

    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onFinishInflate() {
        int childCount = getChildCount();
        // More than one child is rejected because contentView is taken as the only child.
        if (childCount > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        }

        if (childCount == 1) {
            contentView = getChildAt(0);
        }

        // The overlay is built only when there is content. Without a child, statusText and
        // indicatorView stay null and later calls skip them.
        if (contentView != null) {

            int allPadding = getResources().getDimensionPixelSize(R.dimen.material_padding_16);
            LinearLayout centerView = new LinearLayout(getContext());
            centerView.setOrientation(LinearLayout.VERTICAL);
            centerView.setPadding(allPadding, 0,
                    allPadding, 0);
            centerView.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerView.setLayoutParams(centerParams);
            // Added after the content child, so it is drawn above it.
            addView(centerView);

            statusText = new CustomTextView(getContext());
            statusText.setTextAppearance(getContext(), R.style.DefaultTextAppearance7);
            statusText.setGravity(Gravity.CENTER);
            statusText.bringToFront();
            centerView.addView(statusText);

            // LoadingView drives itself with ObjectAnimator from the android.animation package,
            // which starts at this API level; on older devices only the text is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                indicatorView = new LoadingView(getContext());
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
                indicatorParams.topMargin = indicatorTopMargin;
                indicatorView.setLayoutParams(indicatorParams);
                centerView.addView(indicatorView);
            }

            // With loading on, only the text is set here; visibility is handled by showLoading
            // below.
            if (loadOnInflate) {
                applyLoadingText();
            } else {
                statusText.setVisibility(GONE);
                hideIndicator();
                contentView.setVisibility(View.VISIBLE);
            }
        }
        // Runs even without content. showLoading then only sets the flag, since every view it
        // touches is null-checked.
        if (loadOnInflate) {
            showLoading();
        }
    }

    private void hideIndicator() {
        // indicatorView is only ever assigned a LoadingView, so the casts here and in
        // showIndicator hold.
        if (indicatorView != null) {
            indicatorView.setVisibility(GONE);
            ((LoadingView) indicatorView).cancelAnimators();
        }
    }

    private void showIndicator() {
        if (indicatorView != null) {
            indicatorView.setVisibility(VISIBLE);
            ((LoadingView) indicatorView).startAnimations();
        }
    }

    private void hideStatus() {
        if (statusText != null) {
            statusText.setVisibility(GONE);
        }
        hideIndicator();
    }

    private void applyLoadingText() {
        // Depends on statusText being non-null; see setLoadingString.
        statusText.setText(loadingText);
    }



    /**
     * Displays standard error view.
     *
     * @param drawable     icon resource.
     * @param messageTitle title string resource.
     * @param message      message string resource.
     */
    public final void showErrorState(Integer drawable, Integer messageTitle, Integer message, DataUpdatable dataUpdatable) {
        // With a null dataUpdatable the listener is null, and setClickOrHide hides the button even
        // though its text is set.
        showStateWithButton(drawable, messageTitle, message, R.string.connection_problem_button, dataUpdatable == null ? null : new LoadingRetryClickListener(this, dataUpdatable));
    }



    /**
     * Show state with button to state view.
     *
     * @param drawable        icon resource.
     * @param title           status title to show.
     * @param message         status supplement info.
     * @param button          button string title.
     * @param onButtonClickListener button action listener.
     */
    public final void showStateWithButton(Integer drawable, Integer title, Integer message, Integer button, View.OnClickListener onButtonClickListener) {
        // Each resource id is resolved through the root view's context. A null id becomes a null
        // string, which showState either hides or leaves as previously set.
        showState(drawable,
                title != null ? getRootView().getContext().getString(title) : null,
                message != null ? getRootView().getContext().getString(message) : null,
                button != null ? getRootView().getContext().getString(button) : null,
                onButtonClickListener);
    }

    private void showState(Integer drawable, String title,
                           String message, String buttonText,
                           View.OnClickListener onButtonClickListener) {
        // Clears loading and hides both other faces before the state face is filled.
        setLoading(false);
        hideStatus();
        hideState();

        boolean newView = false;

        LayoutParams layoutParams;
        // The state view is inflated once and kept; later calls only make it visible and refill
        // its fields.
        if (stateView == null) {
            newView = true;
            if (centered) {
                stateView = (ViewGroup) inflate(getContext(), R.layout.layout_loading_state_center, null);
            } else {
                stateView = (ViewGroup) inflate(getContext(), R.layout.layout_loading_state, null);
            }
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            stateView.setLayoutParams(layoutParams);
            stateView.setPadding(0, paddingTop, 0, paddingBottom);
        } else {
            stateView.setVisibility(VISIBLE);
        }

        TextView titleView = (TextView) stateView.findViewById(R.id.title);
        final ImageView imageView = (ImageView) stateView.findViewById(R.id.image);

        // Image and title are written only when given, so on a reused view a null drawable or
        // title keeps what was set before.
        if (drawable != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(drawable);
        }


        if (title != null) {
            titleView.setText(title);
        }

        TextView tvMessage = (TextView) stateView.findViewById(R.id.message);
        // A null message hides the message view.
        setTextOrHide(tvMessage, message);

        TextView button = (TextView) stateView.findViewById(R.id.button);
        setTextOrHide(button, buttonText);
        // Runs after setTextOrHide, so the listener decides the button's final visibility: a
        // button title with a null listener still ends GONE.
        setClickOrHide(stateView.findViewById(R.id.button), onButtonClickListener);


        final View textContainer = stateView.findViewById(R.id.text_container);

        // Image and text container layout is redone only for a freshly inflated view, or on reuse
        // after setReconfigExistent(true).
        if (newView || reconfigExistent) {
            if (drawable != null && title != null) {
                // With both image and title, the image stays INVISIBLE, keeping its space. A
                // LoadingMeasureListener registered on the global layout receives the image, title
                // and text container once layout runs.
                imageView.setVisibility(INVISIBLE);
                stateView.getViewTreeObserver().addOnGlobalLayoutListener(new LoadingMeasureListener(this, imageView, titleView, textContainer));
            } else {
                textContainer.setVisibility(VISIBLE);
                imageView.setVisibility(drawable == null ? GONE : VISIBLE);
            }
            // Only a new view is added; a reused one is already a child.
            if (newView) {
                addView(stateView);
            }
        }
        if (contentView != null) {
            // GONE here, unlike the INVISIBLE used while loading.
            contentView.setVisibility(GONE);
        }
        // Stops the indicator's animators as well as hiding it.
        hideIndicator();
    }

    /**
     * Special set custom view to host state instead of system.
     *
     * @param viewGroup custom view to replace base state view.
     */
    public void setCustomView(ViewGroup viewGroup) {
        // The custom view is added unless it is already a child, and a state view shown before it
        // is hidden, so the custom view takes its place.
        if (viewGroup.getParent() != this) {
            addView(viewGroup);
        }
        hideState();
        // Later showState calls reuse this view and look up the title, image, message, button and
        // text_container ids in it.
        stateView = viewGroup;
        stateView.setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        hideIndicator();
    }

    /**
     * Null text hides the view; otherwise the view is shown with the text.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (text != null) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * A null listener hides the view; otherwise the view is shown and wired to the listener.
     */
    private static void setClickOrHide(View button, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(onClickListener);
        } else {
            button.setVisibility(GONE);
        }
    }

    private void hideState() {
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    /**
     * Show generic error and allow to reload information.
     *
     * @param throwable Reason for error.
     * @param showDetailed Show detailed explanation of error.
     * @param dataUpdatable Interface be reloaded on press reload button.
     */
    public final void showException(Throwable throwable, boolean showDetailed, DataUpdatable dataUpdatable) {
        // The title always comes from ResourceMapper for the throwable. The detail message is
        // included only when showDetailed is true and is hidden otherwise. Reload uses
        // LoadingReloadClickListener, unlike the retry listener in showErrorState.
        showStateWithButton(R.drawable.ic_alert,
                ResourceMapper.getLoadingErrorRes(throwable),
                showDetailed ? ResourceMapper.getLoadingErrorMsgRes(throwable) : null,
                R.string.connection_problem_button,
                dataUpdatable == null ? null : new LoadingReloadClickListener(this, dataUpdatable)
        );
    }

    /**
     * True - if you need to reconfig existen loading layout
     * if current contained existen loading layout.
     *
     * @param reconfigExistent true - if you need to reconfig existen loading layout,
     */
    public void setReconfigExistent(boolean reconfigExistent) {
        // Makes showState redo the image and text container setup on a reused state view.
        this.reconfigExistent = reconfigExistent;
    }
}
