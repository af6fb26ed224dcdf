package unnamed;

import gbis.gbandroid.utils.ConnectionUtils;

/** Whether the older station list can reach the network now (any network connected). */
public class ConnectivityChecker {
    /** The session is the caller's; connectivity is the device's. */
    public ConnectivityChecker(SessionManager sessionManager) {
    }

    public boolean isConnected() {
        return ConnectionUtils.isConnectedToAny(App.getInstance());
    }
}
