/*
 * A RelativeLayout that inflates R.layout.vehicle_module into itself and exposes setters for the
 * module icon, the name text and a click listener on the info area. Every constructor runs init,
 * so the child view references exist before any getter or setter is called.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.fennevex.mobile.R;

public class ModuleView extends RelativeLayout {

    private ImageView moduleIcon;
    private TextView moduleName;
    private FrameLayout moduleInfo;

    public ModuleView(Context context) {
        super(context);
        this.init(context);
    }

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * what lets the findViewById calls below find them.
     */
    private void init(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vehicle_module, this, true);
        moduleIcon = (ImageView) findViewById(R.id.module_icon);
        moduleName = (TextView) findViewById(R.id.module_name);
        moduleInfo = (FrameLayout) findViewById(R.id.module_info);
        setBackgroundResource(R.drawable.selector_4_9);
        setFocusable(true);
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener already set; nothing
     * happens if the layout has no module_info view.
     */
    public void setModuleInfoClickListener(View.OnClickListener listener) {
        if (moduleInfo != null && listener != null) {
            moduleInfo.setOnClickListener(listener);
        }
    }

    /**
     * Returns whatever text the name view currently shows, including text set through
     * setModuleName.
     */
    public String getModuleName() {
        return moduleName.getText().toString();
    }

    public void setModuleName(String moduleName) {
        this.moduleName.setText(moduleName);
    }

    /**
     * The drawable is applied as the view's background, not as its image source.
     */
    public void setModuleIcon(int iconId) {
        moduleIcon.setBackgroundResource(iconId);
    }

}
