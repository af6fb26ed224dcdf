// Stand-in for Play services location's client behind LocationServices.API (the location library is kept as a
// stand-in: its real client binds to the Play services app). It needs no Play services and connects at once, so
// a GoogleApiClient holding it reports onConnected; the fixes come from FusedLocationProviderClient's stand-in.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class LocationApiClient implements Api.Client {
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private boolean connected;

    LocationApiClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
        handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    /** An API whose client is this one (app indexing's connects the same way). */
    public static Api<Api.ApiOptions.NoOptions> api(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<LocationApiClient, Api.ApiOptions.NoOptions>() {
            @Override
            public LocationApiClient buildClient(Context context, Looper looper, ClientSettings settings,
                    Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                    GoogleApiClient.OnConnectionFailedListener failedListener) {
                return new LocationApiClient(looper, callbacks);
            }
        }, new Api.ClientKey<LocationApiClient>());
    }

    /** Reports the binding on the GoogleApiClient's looper, as a bound service would. */
    @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        connected = true;
        handler.post(() -> callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
    }

    @Override public void disconnect() { connected = false; }

    @Override public void disconnect(String reason) { connected = false; }

    @Override public boolean isConnected() { return connected; }

    @Override public boolean isConnecting() { return false; }

    @Override public int getMinApkVersion() { return 0; }

    @Override public Intent getSignInIntent() { return null; }

    @Override public IBinder getServiceBrokerBinder() { return null; }

    @Override public String getEndpointPackageName() { return null; }

    @Override public String getLastDisconnectMessage() { return null; }

    @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }

    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }

    /** The service answers at once: the client is connected. */
    @Override public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        handler.post(() -> callbacks.onConnected(null));
    }

    @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }

    @Override public boolean providesSignIn() { return false; }

    @Override public boolean requiresAccount() { return false; }

    @Override public boolean requiresGooglePlayServices() { return false; }

    @Override public boolean requiresSignIn() { return false; }

    @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }

    @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
}
