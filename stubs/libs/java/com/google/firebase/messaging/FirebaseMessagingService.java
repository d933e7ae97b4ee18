// Stand-in for Firebase Cloud Messaging (com.google.firebase, firebase-iid / firebase-messaging
// 20.0.1 API). The registry serves 20.0.1, but the real classes need an initialized FirebaseApp
// (getInstance() throws without google-services values) and get tokens and topics from outside
// Firebase servers through Google Play services, which are not there offline or under
// Robolectric. Here tokens and topic calls are answered locally.
// Started with the intent action "com.google.firebase.MESSAGING_EVENT", the service reads the
// intent's extras as a RemoteMessage and hands it to onMessageReceived on a worker thread, as the
// real service does; "com.google.firebase.messaging.NEW_TOKEN" with a "token" extra goes to
// onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(() -> {
            try {
                if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (intent != null && "deleted_messages".equals(intent.getStringExtra("message_type"))) {
                    onDeletedMessages();
                } else if (intent != null) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
