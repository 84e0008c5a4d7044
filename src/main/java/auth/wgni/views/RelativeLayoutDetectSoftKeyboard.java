/*
 * RelativeLayout that holds a soft-keyboard listener. During measurement it reads the height
 * offered by the parent, the top of the window's visible frame and the display height, then
 * measures with the specs it was given. The view's context must be an Activity, because onMeasure
 * casts it.
 */
package auth.wgni.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutDetectSoftKeyboard extends RelativeLayout {

    public RelativeLayoutDetectSoftKeyboard(Context context) {
        super(context);
    }

    public RelativeLayoutDetectSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutDetectSoftKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SoftKeyboardShownListener softKeyboardListener;

    public void setOnSoftKeyboardShownListener(SoftKeyboardShownListener listener) {
        softKeyboardListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        //Height offered by the parent:
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        //Top of the visible window frame:
        Activity activity = (Activity) getContext();
        Rect r = new Rect();
        // Fills r with the part of the window not covered by system decorations such as the status
        // bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleTop = r.top;
        
        //Height of the whole display:
        int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        
        //Measure with the unchanged specs:
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
