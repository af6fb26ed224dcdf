/*
 * Tracks the default network's transports (Wi-Fi and cellular) and four capabilities, and reports
 * them as a NetworkCapabilityState only when either set changes. On API 24 and later, start
 * reports the active network once and then registers a default-network callback; each capability
 * update from that callback goes through the same conversion and change check. stop unregisters
 * the callback. lastState is kept across stop, so a restart on an unchanged network reports
 * nothing. Below API 24 both start and stop return immediately.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.mirefen.roottriptracking.models.NetworkCapabilityState;

import java.util.HashSet;
import java.util.Set;

public class NetworkCapabilityDetector implements ITripDataProvider {
    private INetworkCapabilityListener listener;
    /**
     * Null until the first report, which makes that first state always go out.
     */
    private NetworkCapabilityState lastState;
    /**
     * At most one callback is held at a time, kept here so that it can be unregistered.
     */
    private ConnectivityManager.NetworkCallback callback;

    public interface INetworkCapabilityListener {
        void onNetworkCapabilityState(NetworkCapabilityState networkCapabilityState);
    }

    public static final String TRANSPORT_CELLULAR = "cellular";
    public static final String TRANSPORT_WIFI = "wifi";

    public static final String CAPABILITY_INTERNET = "internet";
    public static final String CAPABILITY_VALIDATED = "validated";
    public static final String CAPABILITY_CAPTIVE_PORTAL = "captive_portal";
    public static final String CAPABILITY_NOT_METERED = "not_metered";

    public NetworkCapabilityDetector(INetworkCapabilityListener listener) {
        this.listener = listener;
    }

    /**
     * When there is no active network, or its capabilities are null, nothing is reported here and
     * the first report waits for the callback.
     */
    private void notifyInitialState(ConnectivityManager connectivityManager) {
        final Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                this.notifyNetworkCapabilities(networkCapabilities);
            }
        }
    }

    private void registerNetworkCallback(ConnectivityManager connectivityManager) {
        // Dropping any earlier callback first means a repeated start does not leave two callbacks
        // active.
        this.unregisterNetworkCallback(connectivityManager);

        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                notifyNetworkCapabilities(networkCapabilities);
            }
        };
        // registerDefaultNetworkCallback needs API 24, hence the version guards in start and stop.
        // If the system delivers the current network's capabilities on registration, they equal
        // the initial report and stateChanged drops them.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
        this.callback = networkCallback;
    }

    /**
     * Compares the capability sets first and then the transports; the timestamp is ignored. For
     * example, wifi {internet, validated} becoming wifi {internet} is a change and gets reported.
     */
    private boolean stateChanged(NetworkCapabilityState networkCapabilityState) {
        if (this.lastState == null) {
            return true;
        }

        if (!this.lastState.getCapabilities().equals(networkCapabilityState.getCapabilities())) {
            return true;
        }

        return !this.lastState.getTransports().equals(networkCapabilityState.getTransports());
    }

    private void unregisterNetworkCallback(ConnectivityManager connectivityManager) {
        if (this.callback != null) {
            connectivityManager.unregisterNetworkCallback(this.callback);
            this.callback = null;
        }
    }

    protected void notifyIfChanged(NetworkCapabilityState networkCapabilityState) {
        if (stateChanged(networkCapabilityState)) {
            this.listener.onNetworkCapabilityState(networkCapabilityState);
            // Recorded only after the listener returns, so a throwing listener leaves the old
            // baseline in place.
            this.lastState = networkCapabilityState;
        }
    }

    /**
     * Only two transports and four capabilities are mapped. A network reachable only over another
     * transport, such as ethernet, yields an empty transport set, and capabilities outside the
     * four are not recorded.
     */
    protected void notifyNetworkCapabilities(NetworkCapabilities networkCapabilities) {
        final Set<String> transport = new HashSet<>();
        final Set<String> capabilities = new HashSet<>();

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            transport.add(TRANSPORT_WIFI);
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            transport.add(TRANSPORT_CELLULAR);
        }

        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            capabilities.add(CAPABILITY_INTERNET);
        }

        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            capabilities.add(CAPABILITY_VALIDATED);
        }

        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            capabilities.add(CAPABILITY_CAPTIVE_PORTAL);
        }

        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            capabilities.add(CAPABILITY_NOT_METERED);
        }

        final NetworkCapabilityState networkCapabilityState = new NetworkCapabilityState(
                transport,
                capabilities,
                System.currentTimeMillis()
        );

        this.notifyIfChanged(networkCapabilityState);
    }

    @Override
    public void start(Context applicationContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null ConnectivityManager, start neither reports nor registers anything.
        if (connectivityManager != null) {
            this.notifyInitialState(connectivityManager);
            this.registerNetworkCallback(connectivityManager);
        }
    }

    @Override
    public void stop(Context applicationContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unregistering is skipped when no callback is held, so stop is harmless without a prior
        // start.
        if (connectivityManager != null) {
            this.unregisterNetworkCallback(connectivityManager);
        }
    }
}
