package net.galderex.mobile.events;

import java.util.Map;

import wgn.api.wotobject.PlayerStatistic;

/**
 * Posted on the event bus when a players request started by LoadingService.requestPlayers ends:
 * the players by account id, or the error.
 */
public final class PlayersLoadedEvent {

    /**
     * Lets a subscriber match the event to the request it started.
     */
    public final Long eventId;
    public final Map<Long, PlayerStatistic> statistics;
    public final Throwable error;

    public PlayersLoadedEvent(Long eventId, Map<Long, PlayerStatistic> statistics, Throwable error) {
        this.eventId = eventId;
        this.statistics = statistics;
        this.error = error;
    }

    /**
     * On failure statistics is null; on success it is a map that may be empty.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
