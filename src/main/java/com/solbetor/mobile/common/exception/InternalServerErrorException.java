/*
 * Checked exception whose message joins the URL and the last member id. A null id appears as the
 * text "null".
 */
package com.solbetor.mobile.common.exception;

public class InternalServerErrorException extends Exception {

    public InternalServerErrorException(String url, String lastMemberId) {
        super("Internal server error for " + url + " last member id (if we have it) " + lastMemberId);
    }
}
