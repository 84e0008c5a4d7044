/*
 * Buffers connection states and releases them one per second into a BehaviorSubject, so a burst of
 * changes reaches subscribers spaced out, in queue order, with each state at its latest position.
 */
package net.galderex.mobile.chat.xmpp.events;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import logging.core.ErrorLogger;
import net.galderex.mobile.chat.connection.ConnectionState;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

/**
 * Queues connection state updates and publishes at most one of them per second.
 */
public final class ConnectionStateQueue {
    private Subject<ConnectionState, ConnectionState> state;
    private Queue<ConnectionState>                    pendingStates;

    public ConnectionStateQueue() {
        // The initial value means a subscriber sees DISCONNECTED before any state has been
        // published.
        this.state = BehaviorSubject.create(ConnectionState.DISCONNECTED);
        this.pendingStates = new ConcurrentLinkedQueue<ConnectionState>();

        final ConnectionStateQueue self = this;
        // Each one-second tick polls at most one state; ticks with an empty queue are filtered out
        // before pollNext runs.
        Observable.interval(1, TimeUnit.SECONDS).filter(x -> self.hasPending(x)).map((tick) -> self.pollNext(tick))
                .subscribe((s) -> self.publish(s), ErrorLogger::logException);
    }

    private Boolean hasPending(Long tick) {
        return !pendingStates.isEmpty();
    }

    private ConnectionState pollNext(Long tick) {
        return pendingStates.poll();
    }

    private void publish(ConnectionState s) {
        this.state.onNext(s);
    }

    public final void enqueue(ConnectionState newConnectionState) {
        ErrorLogger.info(newConnectionState.name());
        // Removing the equal entry first keeps each state queued once at its latest position:
        // enqueuing CONNECTING, CONNECTED, CONNECTING leaves CONNECTED then CONNECTING.
        pendingStates.remove(newConnectionState);
        pendingStates.offer(newConnectionState);
    }

    public final Observable<ConnectionState> states() {
        // distinctUntilChanged drops a state equal to the one just emitted, so repeated publishes
        // reach subscribers once.
        return state.asObservable().distinctUntilChanged().share();
    }
}
