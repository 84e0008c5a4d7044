package net.galderex.mobile.screens.menu;

import java.util.Map;

import rx.Subscriber;

import wgn.api.request.RequestListener;

/**
 * Passes the clan membership of the stored account (null without a clan) to the subscriber.
 */
final class AccountRequestListener implements RequestListener {

    final MenuPresenter presenter;
    final Subscriber<Object> subscriber;

    AccountRequestListener(MenuPresenter presenter, Subscriber<Object> subscriber) {
        this.presenter = presenter;
        this.subscriber = subscriber;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is a map keyed by account id; a null result is passed on as null, the same as
        // having no clan.
        Map map = (Map) result;
        // onNext is always followed by onCompleted, so subscribers get exactly one value.
        subscriber.onNext(map != null ? map.get(presenter.getAccount().accountId) : null);
        subscriber.onCompleted();
    }

    @Override
    public final void onError(Exception ex) {
        subscriber.onError(ex);
    }
}
