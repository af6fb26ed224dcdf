// Stand-in for Google Play services (not served by the registry): only the members the code calls.
// connect() reports onConnected on the main thread, as the real client does once it is connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = builder.callbacks;
    }

    public Context getContext() { return context; }

    public boolean isConnected() { return connected; }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    public void disconnect() { connected = false; }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        public Builder addApi(Api api) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) { callbacks.add(callback); return this; }

        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }
}
