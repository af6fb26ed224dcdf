package gbis.gbandroid.entities.requests.v2;

import java.io.Serializable;

public class RequestFavList extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = -2005230177358560503L;

    /**
     * number of stations to return - default is 100
     */
    private int stationsToReturn;
    private int listId;

    public RequestFavList() {
        // Static constants are set at class load, so the later declaration still yields 100 here.
        stationsToReturn = DEFAULT_STATIONS_TO_RETURN;
    }

    // default number of stations to return (used by constructor)
    private static final int DEFAULT_STATIONS_TO_RETURN = 100;

}
