/*
 * Top-level request naming one favorites list and a set of station ids, sent under the names
 * ListId and StationIdCollection.
 */
package com.solbetor.mobile.common.entities.requests.favorites;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameters object for favorites requests
 */
public class FavoritesRequestObject extends BaseRequestObject {
    @SerializedName("ListId")
    int listId;

    @SerializedName("StationIdCollection")
    List<Integer> stationIdCollection;

    public FavoritesRequestObject() {
    }

    public int getListId() {
        return listId;
    }

    /**
     * Returns the very list passed to setStationIdCollection, or null if none was set.
     */
    public List<Integer> getStationIdCollection() {
        return stationIdCollection;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setStationIdCollection(List<Integer> stationIdCollection) {
        this.stationIdCollection = stationIdCollection;
    }
}
