package com.braradex.braradex.webtv.web;

/**
 * EventBus event posted by the players when catch-up starts or stops; CatchUpRuler resets its
 * days on it.
 */
public class EventCatchUp {
    private final String message;

    public EventCatchUp(String message) {
        this.message = message;
    }
}
