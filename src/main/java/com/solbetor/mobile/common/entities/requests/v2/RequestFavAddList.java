/*
 * Payload that names a new favorites list to add.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import java.io.Serializable;

/**
 * Request object for adding favorite lists
 */
public class RequestFavAddList extends BaseRequestPayload implements Serializable {
    private static final long serialVersionUID = 6739507793517412835L;

    private String listName;
    /**
     * Starts false, and this class offers no setter for it.
     */
    private boolean defaultList = false;

    public String getListName() {
        return listName;
    }

    public boolean isDefaultList() {
        return defaultList;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
