package net.galderex.mobile.screens;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import net.galderex.mobile.mvp.annotation.PresenterBinding;

import ru.fennevex.mobile.R;

/**
 * Activity shown over the main screen: a toolbar with an up button and a fragment_container that
 * subclasses fill.
 */
@PresenterBinding(presenter = BasePresenter.class)
public class BasePopupActivity extends BaseActivity<BasePresenter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This calls the base method directly. The override below inflates into
        // fragment_container, which exists only once activity_popup is set.
        super.setContentView(R.layout.activity_popup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        configureDefaultActionBarCustomView();
    }

    /** A subclass's own layout goes into the fragment_container, under the toolbar. */
    @Override
    public void setContentView(int layoutResID) {
        // Subclasses must call this after super.onCreate; before that, fragment_container is not
        // in the hierarchy yet.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fragment_container));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the shadow gradient under the toolbar, when the layout has one.
     */
    public final void setGradientVisibility(int visibility) {
        View gradient = findViewById(R.id.gradient);
        if (gradient != null) {
            gradient.setVisibility(visibility);
        }
    }

    @Override
    public void onTokenExpired() {
        // An expired token closes only this popup activity.
        finish();
    }
}
