/*
 * Favorites request carrying a list id and the station ids it applies to, each sent under an
 * explicit JSON key.
 */
package gbis.gbandroid.entities.requests.favorites;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.requests.BaseRequestObject;

import java.util.ArrayList;

public class FavoritesRequestObject extends BaseRequestObject {

    /**
     * Package-private and set by reference, so the caller's list is stored, not copied.
     */
    @SerializedName("StationIdCollection")
    ArrayList<Integer> stationIdCollection;

    @SerializedName("ListId")
    int listId;

    public void setStationIdCollection(ArrayList<Integer> stationIdCollection){
        this.stationIdCollection = stationIdCollection;
    }

    public void setListId(int listId){
        this.listId = listId;
    }
}
