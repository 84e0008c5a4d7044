package net.galderex.mobile.mvp.factory;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Builds presenter factories from the {@link PresenterBinding} annotation of a view class.
 */
public final class PresenterFactories {

    private PresenterFactories() {
    }

    /**
     * Returns a factory that creates the presenter named by the view class's binding through its
     * no-argument constructor, or null when the class has no binding.
     */
    public static <P extends Presenter> PresenterFactory<P> forClass(Class<?> viewClass) {
        // Bindings on a superclass are found too, since PresenterBinding is @Inherited.
        PresenterBinding binding = viewClass.getAnnotation(PresenterBinding.class);
        if (binding == null) {
            return null;
        }
        // presenter() takes precedence; with neither set, value() gives Presenter.class itself.
        final Class<? extends Presenter> presenterClass =
                binding.presenter() != Presenter.class ? binding.presenter() : binding.value();
        return () -> {
            try {
                // A missing or failing no-argument constructor only shows when create() is called,
                // as a RuntimeException.
                return (P) presenterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create presenter " + presenterClass.getName(), e);
            }
        };
    }
}
