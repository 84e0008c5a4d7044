package net.galderex.mobile.mvp;

import net.galderex.mobile.mvp.presenter.Presenter;
import net.galderex.mobile.mvp.view.NucleusFragment;
import net.galderex.mobile.mvp.view.PresenterHolder;

/**
 * Common base fragment of the screens; presenterDelegate is the holder of this fragment's
 * presenter (the same one as presenterHolder).
 */
public abstract class CommonFragment<P extends Presenter> extends NucleusFragment<P> {

    public final PresenterHolder<P> presenterDelegate = presenterHolder;
}
