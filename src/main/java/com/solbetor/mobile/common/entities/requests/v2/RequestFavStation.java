/*
 * Payload naming a favorites list and the stations to add to it or remove from it. Station ids
 * build up one per setStationId call and are sent as StationIdCollection.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request object for adding/removing a station from favorites
 */
public class RequestFavStation extends BaseRequestPayload implements Serializable {
    private static final long serialVersionUID = -7418860534442323097L;
    @SerializedName("StationIdCollection")
    private ArrayList<Integer> stationIds = new ArrayList<>();
    private int listId;

    private int getListId() {
        return this.listId;
    }

    private ArrayList<Integer> getStationIds() {
        return stationIds;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    /**
     * Appends rather than replaces: setStationId(4) then setStationId(8) gives [4, 8], and repeats
     * are kept.
     */
    public void setStationId(int id) {
        stationIds.add(id);
    }

    @Override
    public String toString() {
        // For list 3 with those ids, this prints "RequestFavStation {3:[4, 8]}".
        return String.format("%s {%s:%s}", this.getClass().getSimpleName(), this.getListId(),
                this.getStationIds());
    }
}
