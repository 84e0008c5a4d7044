package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text of the login form (the password field).
 */
public class CustomEditText2 extends AppCompatEditText {

    /**
     * The constructors only pass through, so this class behaves like AppCompatEditText.
     */
    public CustomEditText2(Context context) {
        super(context);
    }

    public CustomEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
