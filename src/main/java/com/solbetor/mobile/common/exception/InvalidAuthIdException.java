/*
 * Checked exception whose message joins the URL and the last member id. A null id appears as the
 * text "null".
 */
package com.solbetor.mobile.common.exception;

public class InvalidAuthIdException extends Exception {

    public InvalidAuthIdException(String url, String lastMemberId) {
        super("Invalid auth id from " + url + " last member id (if we have it) " + lastMemberId);
    }
}
