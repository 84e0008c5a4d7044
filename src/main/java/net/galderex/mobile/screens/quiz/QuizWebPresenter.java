/*
 * Presenter for the quiz screen; it adds no behavior to RxPresenter.
 */
package net.galderex.mobile.screens.quiz;

import net.galderex.mobile.mvp.presenter.RxPresenter;

public class QuizWebPresenter extends RxPresenter<Object> {
}
