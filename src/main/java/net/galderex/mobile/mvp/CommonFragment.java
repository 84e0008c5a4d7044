package net.galderex.mobile.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.galderex.mobile.mvp.presenter.Presenter;
import net.galderex.mobile.mvp.view.NucleusFragment;
import net.galderex.mobile.mvp.view.PresenterHolder;
import net.galderex.mobile.screens.ScreenTitle;

/**
 * Common base fragment of the screens; presenterDelegate is the holder of this fragment's
 * presenter (the same one as presenterHolder). A fragment annotated with {@link ScreenTitle} gets
 * the layout it names inflated as its view, with its ButterKnife bindings applied.
 */
public abstract class CommonFragment<P extends Presenter> extends NucleusFragment<P> {

    /**
     * Superclass fields are set before this initializer runs, so this is the same holder as
     * presenterHolder at construction.
     */
    public final PresenterHolder<P> presenterDelegate = presenterHolder;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenTitle screenLayout = getClass().getAnnotation(ScreenTitle.class);
        if (screenLayout == null) {
            // Without the annotation the superclass builds the view, and binding waits for
            // onViewCreated.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(screenLayout.layoutResId(), container, false);
        // Setting unbinder here keeps onViewCreated from binding a second time.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A fragment that inflates its own view (no {@link ScreenTitle}) gets its bindings here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, view);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Bindings are released and unbinder reset to null, so a recreated view binds again.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
