/*
 * Keeps a single shared record of the messaging topics that Firebase Cloud Messaging has
 * confirmed. It subscribes and unsubscribes through FirebaseMessaging and changes the local list
 * only in the success callbacks. Channel names become topics under the live TV prefix.
 * Unsubscribing is skipped for topics not in the list, so a subscription that never reported
 * success is not unsubscribed here.
 */
package com.braradex.braradex.webtv.util;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class TopicSubscriber {

    private static TopicSubscriber instance;

    private ArrayList<String> topics;

    public static TopicSubscriber getInstance() {
        if (instance == null) {
            instance = new TopicSubscriber();
        }
        return instance;
    }

    public void subscribeTo(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(aVoid -> addTopicToList(topic));
    }

    public void unsubscribeFrom(String topic) {
        if (!getTopics().contains(topic)) {
            return;
        }

        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener(aVoid -> removeTopicFromList(topic));
    }

    public void subscribeToChannel(String channel) {
        subscribeTo(normalizeString(channel));
    }

    public void unsubscribeFromChannel(String channel) {
        unsubscribeFrom(normalizeString(channel));
    }

    private String normalizeString(String string) {
        // For example, "Sports One" becomes "live_tv/sports_one".
        return Topics.LIVE_TV_CHANNEL_NAME + string.replace(" ", "_").toLowerCase();
    }

    private void addTopicToList(String topic) {
        if (topics == null) {
            topics = new ArrayList<>();
        }

        // Repeated confirmations of the same topic leave a single entry.
        if (getTopics().contains(topic)) {
            return;
        }

        topics.add(topic);
    }

    private void removeTopicFromList(String topic) {
        if (topics == null) {
            topics = new ArrayList<>();
        }

        if (!getTopics().contains(topic)) {
            return;
        }

        topics.remove(topic);
    }

    public void unsubscribeAllTopics() {
        // Each entry is dropped only when its own unsubscribe succeeds, so this loop does not
        // empty the list by itself.
        if (topics == null || topics.size() == 0) {
            return;
        }

        for (String topic : topics) {
            unsubscribeFrom(topic);
        }
    }

    public ArrayList<String> getTopics() {
        // The empty list returned when none exists is not stored, so adding to it changes nothing.
        return topics == null ? new ArrayList<>() : topics;
    }

    public static class Topics {
        public static final String MAIN_MENU = "main_menu";
        public static final String LIVE_TV = "live_tv";
        public static final String LIVE_TV_CHANNEL_NAME = LIVE_TV + "/";
        public static final String VOD = "vod";
        public static final String ASSETS = "assets";
    }
}
