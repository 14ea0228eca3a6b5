// Stand-in for Iterable's Android SDK (com.iterable.iterableapi), which no registry serves:
// only the members the app calls. A message is Iterable's when its data carries the "itbl" payload.
package com.iterable.iterableapi;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class IterableFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * @return whether the message came from Iterable (and so was handled here).
     */
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        // Unlike the SDK, nothing is shown or tracked for an Iterable message here.
        return remoteMessage.getData().containsKey("itbl");
    }
}
