/*
 * Immutable value holding either a text message with the pause flag false, or a pause flag with an
 * empty message, depending on which constructor built it.
 */
package com.braradex.braradex.webtv.web;

public class HelloWorldEvent1 {
    private final String message;
    private final boolean pauseButton;

    public HelloWorldEvent1(String message){
        this.message = message;
        this.pauseButton = false;
    }
    public HelloWorldEvent1(boolean pauseButton){
        this.message ="";
        this.pauseButton = pauseButton;
    }
    public String getMessage1() {
        return message;
    }
    public boolean pauseButtonClicked() {
        return pauseButton;
    }

}
