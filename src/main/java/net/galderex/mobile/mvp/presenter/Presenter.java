package net.galderex.mobile.mvp.presenter;

import android.os.Bundle;

import net.galderex.mobile.mvp.factory.PresenterRegistry;

/**
 * Base presenter: keeps a reference to its view between takeView and dropView and forwards the
 * lifecycle calls of its holder to the on* hooks that subclasses override.
 */
public class Presenter<View> {

    private View view;

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void takeView(View view) {
        // The view is set before onTakeView, so getView() already returns it inside that hook.
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        // onDropView runs while getView() still returns the view, so a subclass can unhook from it
        // there; the field is cleared only afterwards.
        onDropView();
        this.view = null;
    }

    public final void destroy() {
        // The subclass hook runs while the presenter is still in PresenterRegistry; unregistering
        // comes last.
        onDestroy();
        PresenterRegistry.INSTANCE.unregister(this);
    }

    /**
     * The attached view, or null between dropView and the next takeView.
     */
    public final View getView() {
        return view;
    }

    protected void onCreate(Bundle savedState) {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    protected void onDestroy() {
    }
}
