/*
 * A checked exception for failed web service calls; it can take a response and use that response's
 * message, and a null response gives the message "Null response".
 */
package com.solbetor.mobile.webservices;

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;

public class WebServiceException extends Exception {

    public WebServiceException() {
        super();
    }

    public WebServiceException(String message) {
        super(message);
    }

    public WebServiceException(ResponseMessage<?> webServiceResponse) {
        this(webServiceResponse == null ? "Null response" : webServiceResponse.getResponseMessage());
    }
}
