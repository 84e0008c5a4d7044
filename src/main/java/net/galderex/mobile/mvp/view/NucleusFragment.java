/*
 * Fragment base that ties one presenter, kept in a PresenterHolder, to the fragment lifecycle. The
 * holder is built in the constructor from a factory chosen for the concrete subclass. onCreate
 * hands back any saved presenter state and onViewCreated attaches this fragment as the view.
 * onSaveInstanceState stores the holder's state under "presenter_state", and onDestroyView
 * detaches the view. onDestroy destroys the presenter unless the activity is changing
 * configuration.
 */
package net.galderex.mobile.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galderex.mobile.mvp.factory.PresenterFactories;
import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Base view Fragment class that provides functionality to initialize and destroy a Presenter
 *
 */
public abstract class NucleusFragment<P extends Presenter> extends Fragment {

    public PresenterHolder<P> presenterHolder;

    public NucleusFragment() {
        // Uses the runtime subclass rather than NucleusFragment, so each concrete fragment gets
        // its own factory.
        presenterHolder = new PresenterHolder<P>(PresenterFactories.forClass(this.getClass()));
    }

    /**
     * Creates the presenter on first call.
     */
    public final P getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This must run before anything calls getPresenter, since restoreState throws once a
            // presenter exists; onSaveInstanceState writes under the same key.
            presenterHolder.restoreState(savedInstanceState.getBundle("presenter_state"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching after super means the view hierarchy exists; the first call here also looks up
        // or creates the presenter.
        presenterHolder.takeView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.i("Fragment onResume: " + this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_state", presenterHolder.saveState());
    }

    @Override
    public void onPause() {
        super.onPause();
        timber.log.Timber.i("Fragment onPause: " + this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaching before super makes the presenter stop using the view before the view is torn
        // down.
        presenterHolder.dropView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change false is passed and the presenter survives; otherwise it
        // is destroyed and the holder forgets it.
        presenterHolder.destroyPresenter(!getActivity().isChangingConfigurations());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
