package net.galderex.mobile;

import android.content.Context;

import stubs.keystore.AndroidKeyStoreStandIn;

/**
 * The application Robolectric runs in tests (it picks a "Test" + application class of the same
 * package): the app itself, on a host that has the device key store's stand-in installed.
 */
public class TestAssistantApp extends AssistantApp {
    @Override
    protected void attachBaseContext(Context base) {
        AndroidKeyStoreStandIn.install();
        super.attachBaseContext(base);
    }
}
