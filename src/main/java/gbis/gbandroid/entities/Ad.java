package gbis.gbandroid.entities;

/** The older version's ad: the ad network (key and id) and its ad unit (the station list logs them). */
public class Ad {
    private final String networkKey;
    private final int networkId;
    private final String unitId;

    public Ad(String networkKey, int networkId, String unitId) {
        this.networkKey = networkKey;
        this.networkId = networkId;
        this.unitId = unitId;
    }

    public String getNetworkKey() {
        return networkKey;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getUnitId() {
        return unitId;
    }
}
