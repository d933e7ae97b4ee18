// Stand-in for Firebase Cloud Messaging (com.google.firebase, firebase-iid / firebase-messaging
// 20.0.1 API). The registry serves 20.0.1, but the real classes need an initialized FirebaseApp
// (getInstance() throws without google-services values) and get tokens and topics from outside
// Firebase servers through Google Play services, which are not there offline or under
// Robolectric. Here tokens and topic calls are answered locally.
// A message is read from a Bundle of the keys the messaging intent carries: "from",
// "google.message_id", "gcm.n.title"/"gcm.notification.title", "gcm.n.body"/... ; every other
// key that is not reserved is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type")
                        && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;
        private final String clickAction;

        Notification(Bundle bundle) {
            title = value(bundle, "title");
            body = value(bundle, "body");
            icon = value(bundle, "icon");
            clickAction = value(bundle, "click_action");
        }

        private static String value(Bundle bundle, String name) {
            String v = bundle.getString("gcm.n." + name);
            return v != null ? v : bundle.getString("gcm.notification." + name);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public String getClickAction() {
            return clickAction;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            return this;
        }

        public Builder setMessageId(String messageId) {
            bundle.putString("google.message_id", messageId);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
