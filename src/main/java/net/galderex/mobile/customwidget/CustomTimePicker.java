/*
 * Recolors the selection dividers of a time picker's inner hour, minute and AM/PM number pickers
 * with a color taken from a styleable attribute. It does this once in the constructor, after the
 * superclass has built its child views. It finds each picker by its platform resource id name and
 * writes a ColorDrawable into a private NumberPicker field through reflection.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import ru.fennevex.mobile.R;
import wgn.api.utils.Logger;

import java.lang.reflect.Field;

public class CustomTimePicker extends TimePicker {

    private static final String TAG = CustomTimePicker.class.getSimpleName();

    /**
     * Names of platform id resources; any that do not resolve to a NumberPicker in this view are
     * skipped.
     */
    private static final String[] timePickerIds = {"hour", "minute", "amPm"};

    public CustomTimePicker(Context context) {
        this(context, null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super so that the inner number pickers already exist for findViewById.
        applyDividerColor(context, attrs);
    }

    /**
     * Recolors the selection divider of the system number pickers via reflection.
     */
    private void applyDividerColor(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTimePicker);
        // 0 is both the default and fully transparent, so a transparent divider color is treated
        // as "no color" and nothing changes.
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        if (color != 0) {
            // The try encloses the whole loop, so a reflection failure on one picker leaves the
            // remaining pickers untouched.
            try {
                for (String timePickerId : timePickerIds) {
                    int id = Resources.getSystem().getIdentifier(timePickerId, "id", "android");
                    View v = findViewById(id);
                    if (v != null && v instanceof NumberPicker) {
                        NumberPicker numberPicker = (NumberPicker) v;
                        Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                        field.setAccessible(true);
                        // Each picker gets its own ColorDrawable rather than sharing one instance.
                        field.set(numberPicker, new ColorDrawable(color));
                    }
                }
            } catch (Exception e) {
                Logger.log(Log.ERROR, TAG, e);
            }
        }
    }
}
