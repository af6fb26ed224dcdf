/*
 * Paging payload for a winners list: a page number and a count per page, each starting at 0 until
 * set.
 */
package com.solbetor.mobile.common.entities.requests;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

public class RequestWinnersList extends BaseRequestPayload {

    private int pageNumber;
    private int numberToReturn;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setNumberToReturn(int numberToReturn) {
        this.numberToReturn = numberToReturn;
    }
}
