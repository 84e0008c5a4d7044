package ru.fennevex.mobile.screen.profile;

/**
 * Callback run after a tab is selected in a CustomSegmentedController.
 */
public interface CustomSegmentedController$CustomSegmentedControllerDelegate 
{
    public abstract void customSegmentedControllerDidSelectTabWithIndex(CustomSegmentedController paramCustomSegmentedController, int paramInt);
}
