package unnamed;

import com.solbetor.mobile.common.entities.responses.v3.WsAdNetworkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * the featured apps' ad units in their ad network's config (the older home's featured-apps card shows one app
 * per unit): the values of the config's settings, none without a config.
 */
public final class AdConfigParser {
    private AdConfigParser() {
    }

    public static List<String> getAdUnits(WsAdNetworkConfig config) {
        List<String> units = new ArrayList<>();
        Map<String, String> settings = config == null ? null : config.getConfigs();
        if (settings != null) {
            for (String unit : settings.values()) {
                if (unit != null && !unit.isEmpty()) {
                    units.add(unit);
                }
            }
        }
        return units;
    }
}
