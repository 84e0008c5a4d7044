package ru.fennevex.mobile.uicomponents;

public interface FavoriteAccessoryButton$Delegate {
        
        /**
         * Called with the requested new selection state; the delegate decides whether to apply it.
         */
        public void requestSelectionChange(FavoriteAccessoryButton accessoryBt, boolean selected);
    }
