/*
 * Gson maps the response_object array to a list of WelcomeMessage, each holding the
 * "welcome_message" string. The list has no default value, so it is null when the key is missing.
 */
package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The welcome message answer: the messages (HTML) in response_object. */
public class WelcomeMessageResponse {

    @SerializedName("response_object")
    private List<WelcomeMessage> welcomeMessages;

    public List<WelcomeMessage> getWelcomeMessages() {
        return welcomeMessages;
    }

    public static class WelcomeMessage {
        @SerializedName("welcome_message")
        private String welcomeMessage;

        public String getWelcomeMessage() {
            return welcomeMessage;
        }
    }
}
