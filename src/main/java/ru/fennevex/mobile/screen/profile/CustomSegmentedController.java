/*
 * Treats a list of button views as one segmented control, where the selected segment is the
 * disabled button. Selecting an index re-enables every button, disables the chosen one and
 * notifies the delegate. Reading the selection finds the first disabled button. initWithButtons
 * must run first, and delegate must be set before any selection is made.
 */
package ru.fennevex.mobile.screen.profile;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.SegmentButtonClickListener;

public class CustomSegmentedController 
{
    private ArrayList tabButtons;
    
    public CustomSegmentedController.CustomSegmentedControllerDelegate delegate;
    
    /**
     * Keeps the given list itself, not a copy, and gives each button a click listener bound to
     * this controller.
     */
    public void initWithButtons(ArrayList buttons)
    {
        this.tabButtons = buttons;
        Iterator iterator = this.tabButtons.iterator();
        
        while (iterator.hasNext())
        {
            View button = (View)iterator.next();
            button.setOnClickListener(new SegmentButtonClickListener(this));
        }
    }
    
    /**
     * Returns -1 when every button is enabled, as before any selection. indexOf gives the first
     * position if the same view appears twice.
     */
    public int getSelectedTabIndex()
    {
        Iterator iterator = this.tabButtons.iterator();
        
        while (iterator.hasNext())
        {
            View button = (View)iterator.next();
            if (!button.isEnabled())
            {
                return this.tabButtons.indexOf(button);
            }
        }
        
        return -1;
    }
    
    public void setSelectedTabIndex(int index)
    {
        Iterator iterator = this.tabButtons.iterator();
        
        while (iterator.hasNext())
        {
            View button = (View)iterator.next();
            button.setEnabled(true);
        }
        
        ((View)this.tabButtons.get(index)).setEnabled(false);
        
        // The delegate is notified even when the index was already selected. An index outside the
        // list throws before this line, leaving all buttons enabled.
        this.delegate.customSegmentedControllerDidSelectTabWithIndex(this, index);
    }
    
    public static ArrayList getTabButtons(CustomSegmentedController theService)
    {
        return theService.tabButtons;
    }

    public interface CustomSegmentedControllerDelegate 
    {
        public abstract void customSegmentedControllerDidSelectTabWithIndex(CustomSegmentedController paramCustomSegmentedController, int paramInt);
    }
}
