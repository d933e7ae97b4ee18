// Stand-in for Firebase Cloud Messaging (com.google.firebase, firebase-iid / firebase-messaging
// 20.0.1 API). The registry serves 20.0.1, but the real classes need an initialized FirebaseApp
// (getInstance() throws without google-services values) and get tokens and topics from outside
// Firebase servers through Google Play services, which are not there offline or under
// Robolectric. Here tokens and topic calls are answered locally.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A local id, made once per process (and again after deleteInstanceId). */
    public synchronized String getId() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        }
        return id;
    }

    /** A local token for this instance id; no server is asked. */
    public synchronized String getToken() {
        if (token == null) {
            token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String currentId = getId();
        final String currentToken = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return currentId;
            }

            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    public synchronized void deleteInstanceId() {
        id = null;
        token = null;
    }
}
