package gbis.gbandroid.entities.requests.v2;

/**
 * An object designed to encapsulate parameters needed for requesting a station
 * details.
 */
public class RequestStationDetails extends BaseRequestPayload {

    /**
     * Station id whose details are requested.
     */
    private int smId;

}
