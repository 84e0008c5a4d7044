package net.galderex.mobile.screens;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

/**
 * Opens one screen on top of the main one, picked by the intent action (a {@link Screen} action),
 * with an up button instead of the drawer; up and back return to the screen below.
 */
public class SecondActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked closed so the drawer cannot be swiped open; the up button replaces it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When dismissPopupWindow returns true, this press is used up and the activity stays open.
        if (dismissPopupWindow()) {
            return;
        }
        // This calls finish() instead of super.onBackPressed(), so MainActivity's own back
        // handling never runs here.
        finish();
    }
}
