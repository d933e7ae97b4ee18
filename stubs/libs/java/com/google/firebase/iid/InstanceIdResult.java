// Stand-in for Firebase Cloud Messaging (com.google.firebase, firebase-iid / firebase-messaging
// 20.0.1 API). The registry serves 20.0.1, but the real classes need an initialized FirebaseApp
// (getInstance() throws without google-services values) and get tokens and topics from outside
// Firebase servers through Google Play services, which are not there offline or under
// Robolectric. Here tokens and topic calls are answered locally.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
