package unnamed;

import com.solbetor.mobile.common.entities.responses.v3.WsAdNetworkConfig;

import java.util.List;

/** The Button SDK's ad network among the app's ad networks (the older station map's offer button). */
public final class AdNetworkUtils {
    private AdNetworkUtils() {
    }

    /** The Button SDK's config among those given, or null. */
    public static WsAdNetworkConfig fromConfig(List<WsAdNetworkConfig> configs) {
        if (configs != null) {
            for (WsAdNetworkConfig config : configs) {
                if (config != null && config.getNetworkId() == WsAdNetworkConfig.BUTTON_SDK) return config;
            }
        }
        return null;
    }

    public static boolean isValid(WsAdNetworkConfig config) {
        return config != null && config.isActive() && getButtonId(config) != null && !getButtonId(config).isEmpty();
    }

    /** The Button SDK's id for the app: the network's config string. */
    public static String getButtonId(WsAdNetworkConfig config) {
        return config.getConfigString();
    }
}
