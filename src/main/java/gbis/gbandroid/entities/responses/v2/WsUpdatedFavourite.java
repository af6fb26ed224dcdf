/*
 * Holds one result of a favourite update as parsed by Gson: the ids, a success flag and a status
 * text. toString adds that text for logging.
 */
package gbis.gbandroid.entities.responses.v2;

import com.google.gson.annotations.SerializedName;

public class WsUpdatedFavourite {

    @SerializedName("FavoriteId")
    private int favouriteId;

    @SerializedName("IsSuccessful")
    private boolean isSuccessful;

    @SerializedName("ListId")
    private int listId;

    @SerializedName("StationId")
    private int stationId;

    @SerializedName("UpdateStatusText")
    private String updateStatusText;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public int getListId() {
        return listId;
    }

    public int getStationId() {
        return stationId;
    }

    public String getUpdateStatusText() {
        return updateStatusText;
    }

    @Override
    public String toString() {
        // Appends the status text in brackets to Object's default class@hash form. A null text
        // prints as "[null]".
        return super.toString() + "[" + getUpdateStatusText() + "]";
    }
}
