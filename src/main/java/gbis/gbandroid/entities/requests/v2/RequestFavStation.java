package gbis.gbandroid.entities.requests.v2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Encapsulation of information needed for making a favorite station request.
 */

public class RequestFavStation extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = -7418860534442323097L;

    /** the favorite list id */
    private int listId;

    /** the station ids */
    @SerializedName("StationIdCollection")
    private ArrayList<Integer> stationIds;

    /**
     * The list starts empty, never null, so toString and serialization always see a list.
     */
    public RequestFavStation() {
        stationIds = new ArrayList<Integer>();
    }

    /**
     * Retrieves the favorite list id
     *
     * @return the listId
     */
    private int getListId() {
        return listId;
    }

    /**
     * Retrieves the list of station ids
     *
     * @return the list of station ids, empty if none were added
     */
    private ArrayList<Integer> getStationIds() {
        return stationIds;
    }

    @Override
    public String toString() {
        // Format is name {listId:stationIds}, for example RequestFavStation {3:[10, 20]} for list
        // 3 with stations 10 and 20.
        return String.format("%s {%s:%s}", getClass().getSimpleName(), getListId(), getStationIds());
    }
}
