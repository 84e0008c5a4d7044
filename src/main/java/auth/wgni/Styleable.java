package auth.wgni;

import ru.fennevex.mobile.R;

/**
 * The styleable attributes of the login library's views.
 */
public final class Styleable {
    /**
     * The CustomTextView_ values are indexes into this array, as used with obtainStyledAttributes.
     */
    public static final int[] CustomTextView = R.styleable.CustomTextView;
    public static final int CustomTextView_typeface = R.styleable.CustomTextView_ctvTypeface;
    public static final int CustomTextView_includeFontPadding = R.styleable.CustomTextView_ctvIncludeFontPadding;

    private Styleable() {
    }
}
