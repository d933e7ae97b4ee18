package com.braradex.braradex.webtv.web;

/**
 * EventBus event from the programme dialog: the button the user chose ("live", "future",
 * "catchup").
 */
public class HelloWorldEvent {
    private final String message;

    public HelloWorldEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
