/*
 * An image button that, on click, does not change its own selected state; instead it asks its
 * delegate for the opposite of the current state. With no delegate set, clicks do nothing.
 */
package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FavoriteAccessoryButton extends ImageView implements View.OnClickListener {
    
    private FavoriteAccessoryButton.Delegate delegate;
    
    public FavoriteAccessoryButton(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        setOnClickListener(this);
    }
    
    public void setDelegate(final FavoriteAccessoryButton.Delegate delegate) {
        
        this.delegate = delegate;
    }
    
    @Override
    public void onClick(final View v) {
        
        if (null != delegate) {
            // A selected button requests false and an unselected one true. It is left to the
            // delegate whether setSelected is called.
            this.delegate.requestSelectionChange(this, !isSelected());
        }
    }

    public interface Delegate {
        
            public void requestSelectionChange(FavoriteAccessoryButton accessoryBt, boolean selected);
        }
}
