package ru.fennevex.mobile.uicomponents;

/**
     * Interface that is used to listening
     * splash screen view's events.
     */
    public interface AuthorizationSplashScreen$Listener {
        
        /**
         * Invokes after hiding of splash screen.
         */
        public void splashScreenWasHidden();
    }
