/*
 * Payload for an autocomplete lookup, carrying the search text and how many results to ask for.
 * The two-argument constructor fills both fields at once.
 */
package com.solbetor.mobile.common.entities.requests;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

public class RequestAutocomplete extends BaseRequestPayload {
    private String searchText;
    private int numberToReturn;

    /**
     * Leaves searchText null and numberToReturn 0 until the setters run.
     */
    public RequestAutocomplete() {
    }

    public RequestAutocomplete(String searchText, int numberToReturn) {
        this.searchText = searchText;
        this.numberToReturn = numberToReturn;
    }

    public int getNumberToReturn() {
        return numberToReturn;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setNumberToReturn(int numberToReturn) {
        this.numberToReturn = numberToReturn;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
