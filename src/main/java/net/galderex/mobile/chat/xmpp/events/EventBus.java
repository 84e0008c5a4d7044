/*
 * Routes posted events to subscribers filtered by event class, delivering each on the scheduler
 * that subscriber chose.
 */
package net.galderex.mobile.chat.xmpp.events;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The event bus using RxJava's {@link Subject}.
 */
public final class EventBus {
    /**
     * A PublishSubject gives subscribers only the events posted after they subscribe.
     */
    private final Subject<XmppEvent, XmppEvent> subject = PublishSubject.create();

    public <E extends XmppEvent> void post(E event) {
        subject.onNext(event);
    }

    public <E extends XmppEvent> Observable<E> observe(Class<E> eventType, Scheduler handlerScheduler) {
        return subject.ofType(eventType).observeOn(handlerScheduler);
    }
}
