/*
 * Payload that picks a favorites list by id and caps how many of its stations to return. It has
 * setters only, with no getters.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import java.io.Serializable;

/**
 * Request object for favorites lists
 */
public class RequestFavList extends BaseRequestPayload implements Serializable {
    private static final long serialVersionUID = -2005230177358560503L;
    private static final int DEFAULT_STATIONS_TO_RETURN = 100;
    private int listId;
    /**
     * Stays at 100 unless setStationsToReturn is called.
     */
    private int stationsToReturn = DEFAULT_STATIONS_TO_RETURN;

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setStationsToReturn(int stationsToReturn) {
        this.stationsToReturn = stationsToReturn;
    }
}
