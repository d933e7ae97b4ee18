package com.braradex.braradex.webtv.firebase;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braradex.braradex.webtv.activities.GCMinfoActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Passes push messages and token changes on as local broadcasts: BROADCAST_FCM_NOTIFICATION with
 * the message's data (and its notification title and body) as extras, which the menus and players
 * show in a PushNotificationLayout; BROADCAST_FCM_TOKEN_CHANGED with the new token under
 * INTENT_FCM_TOKEN, which the dashboard sends to the server. A message whose data names a
 * programme (PROGRAM_ID) is a reminder: it opens GCMinfoActivity with the data as its extras.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String INTENT_FCM_TOKEN = "fcm_token";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        if (extras.containsKey("PROGRAM_ID")) {
            startActivity(new Intent(this, GCMinfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras));
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (!extras.containsKey(PushNotificationLayout.TITLE)) extras.putString(PushNotificationLayout.TITLE, notification.getTitle());
            if (!extras.containsKey(PushNotificationLayout.BODY)) extras.putString(PushNotificationLayout.BODY, notification.getBody());
        }
        Intent intent = new Intent("BROADCAST_FCM_NOTIFICATION");
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String token) {
        Intent intent = new Intent("BROADCAST_FCM_TOKEN_CHANGED");
        intent.putExtra(INTENT_FCM_TOKEN, token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
