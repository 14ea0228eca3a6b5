// Stand-in for Iterable's Android SDK (com.iterable.iterableapi), which no registry serves:
// only the members the app calls. It keeps the key and the device token in memory and sends nothing.
package com.iterable.iterableapi;

import android.content.Context;

public final class IterableApi {
    private static final IterableApi INSTANCE = new IterableApi();

    private Context context;
    private String apiKey;
    private String deviceToken;

    private IterableApi() {
    }

    public static IterableApi getInstance() {
        return INSTANCE;
    }

    public static void initialize(Context context, String apiKey) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.apiKey = apiKey;
    }

    public void registerDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
