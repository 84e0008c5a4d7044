package net.galderex.mobile.mvp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Names the presenter class of a view (activity or fragment). Callers write either
 * {@code @PresenterBinding(X.class)} or {@code @PresenterBinding(presenter = X.class)}; both mean the
 * same. Inherited, so a view without its own binding uses its superclass's.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresenterBinding {
    Class<? extends Presenter> value() default Presenter.class;

    /**
     * Presenter.class means unset; when both are set, presenter() wins.
     */
    Class<? extends Presenter> presenter() default Presenter.class;
}
