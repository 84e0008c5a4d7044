/*
 * A button that stands in for a spinner: it shows the cluster read from DataProvider, with a flag
 * and a down arrow, and it builds a popup with one row per Cluster value. The click listeners live
 * in another package, so they reach the private fields and the applyStyle and buildPopup methods
 * through the static accessors. The constructors run init, which sets the context first, then the
 * cluster, then the style and the popup. Both of the later steps read this.context and
 * this.cluster, so this order is needed.
 */
package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;
import ru.fennevex.mobile.utils.ResourceHandler;

import unnamed.ClusterButtonClickListener;
import unnamed.ClusterItemClickListener;

/**
 * Button that is used instead of a spinner to pick the cluster.
 */

public class ClusterButton extends Button {
    
    private Cluster cluster = null;
    
    private PopupWindow popupWindow;
    
    private Context context;
    
    // Accessors used by the click listeners
    
    public static Context contextOf(final ClusterButton button) {
        
        return button.context;
    }
    
    /**
     * Sets the cluster and returns the same value, so the call can sit inside an expression. It
     * does not update the button, so the text, flag and "> " mark only change after applyStyleOf
     * and buildPopupOf run.
     */
    public static Cluster setClusterOf(final ClusterButton button, final Cluster cluster) {
        
        button.cluster = cluster;
        return cluster;
    }
    
    public static PopupWindow popupWindowOf(final ClusterButton button) {
        
        return button.popupWindow;
    }
    
    public static Cluster clusterOf(final ClusterButton button) {
        
        return button.cluster;
    }
    
    public static void applyStyleOf(final ClusterButton button) {
        
        button.applyStyle();
    }
    
    public static void buildPopupOf(final ClusterButton button) {
        
        button.buildPopup();
    }
    
    public ClusterButton(final Context context) {
        
        super(context);
    
        this.init(context);
    }
    
    public ClusterButton(final Context context, final AttributeSet attrs) {
    
        super(context, attrs);
    
        this.init(context);
    }
    
    public ClusterButton(final Context context, final AttributeSet attrs, final int defStyle) {
    
        super(context, attrs, defStyle);
    
        this.init(context);
    }
    
    private void init(final Context context) {

        this.context = context;
        // The cluster must be non-null after this line. applyStyle calls getLocalizationName on it
        // and switches on it, and a switch on a null enum throws NullPointerException.
        this.cluster = DataProvider.getInstance().getCluster(context);
        applyStyle();
        buildPopup();
    }
    
    private void applyStyle() {
        
        setSingleLine();
        setTextColor(0xff888888);
        final int dipTextSize = ResourceHandler.getDIP(this.context, 7);
        // The result of getDIP is used as an sp size with a floor of 13. If it returns 10 the size
        // is 13; if it returns 15 the size is 15.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, dipTextSize < 13 ? 13 : dipTextSize);
        setTypeface(DataProvider.getInstance().getTypeface(this.context, Typeface.NORMAL));
        setPadding(ResourceHandler.getDIPWidth(this.context, 10), 0, 0, 0);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setShadowLayer(0.7f, 0.0f, -0.7f, 0xff000000);
        setCompoundDrawablePadding(10);
        setBackgroundResource(R.drawable.cluster_spinner);
        // Replaces the padding set above, so the final padding is 15 left and 20 right, in raw
        // pixels rather than through ResourceHandler.
        setPadding(15, 0, 20, 0);
        setText(this.cluster.getLocalizationName(this.context));
        // Each known cluster gets a left flag and a right down arrow; SEA gets only the arrow. Any
        // other value logs a warning and keeps the current drawables.
        switch (this.cluster) {
            case RU:
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_ru, 0, android.R.drawable.arrow_down_float, 0);
                break;
            case EU:
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_eu, 0, android.R.drawable.arrow_down_float, 0);
                break;
            case COM:
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_us, 0, android.R.drawable.arrow_down_float, 0);
                break;
            case SEA:
                setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                break;
            case KR:
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_ko, 0, android.R.drawable.arrow_down_float, 0);
                break;
            default:
                D.w(this, "Unsupported cluster type!;");
                break;
        }
    
        // A new listener is set each time applyStyle runs and replaces the one before it.
        setOnClickListener(new ClusterButtonClickListener(this));

    }
    
    private void buildPopup() {
        
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.cluster_popup, null);
        
        final TextView titleLabel = (TextView) layout.findViewById(2131165325);
        final Typeface typeface = DataProvider.getInstance().getTypeface(this.context, Typeface.BOLD);
        titleLabel.setTypeface(typeface);
        titleLabel.setText(R.string.user_text_menu_region);
        
        final LinearLayout clusterList = (LinearLayout) layout.findViewById(R.id.cluster_list);
        LinearLayout clusterItem;
        TextView clusterLabel;
        
        // Rows follow Cluster declaration order. Each row's tag is its index i, which is also the
        // ordinal of that cluster.
        final int clustersCount = Cluster.values().length;
        
        for (int i = 0; i < clustersCount; ++i) {
            
            clusterItem = new LinearLayout(this.context);
            clusterItem.setOrientation(LinearLayout.HORIZONTAL);
            clusterItem.setGravity(Gravity.CENTER_VERTICAL);
            clusterItem.setPadding(ResourceHandler.getDIPWidth(this.context, 10), 0, 0, 0);
            // Only the final row gets the menu_login_last background; all others get menu_item.
            if (i == clustersCount - 1) {
                clusterItem.setBackgroundResource(R.drawable.menu_login_last);
            } else {
                clusterItem.setBackgroundResource(R.drawable.menu_item);
            }
            clusterLabel = new TextView(this.context);
            final String clusterStr = Cluster.values()[i].getLocalizationName(this.context);
            // Marks the current cluster by comparing its ordinal with the row index. If the
            // cluster is the third value (ordinal 2), the row with i equal to 2 reads "> " plus
            // its name.
            if (i == this.cluster.ordinal()) {
                clusterLabel.setText("> " + clusterStr);
            } else {
                clusterLabel.setText(clusterStr);
            }
            clusterLabel.setTypeface(typeface);
            clusterLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            clusterLabel.setTextColor(Color.BLACK);
            clusterItem.setTag(i);
            clusterItem.setClickable(true);
            clusterItem.setOnClickListener(new ClusterItemClickListener(this));
            clusterItem.addView(clusterLabel);
            clusterList.addView(clusterItem);
        }
    
        // Each call to buildPopup creates a new window and replaces the reference to the old one.
        this.popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
        // With focusable set, giving the window a background lets a touch outside it or the back
        // key dismiss it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        this.popupWindow.setFocusable(true);

    }
}
