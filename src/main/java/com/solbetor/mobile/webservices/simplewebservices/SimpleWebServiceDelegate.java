/*
 * Declares what consumers use to run web service queries: start one with or without an extra
 * object, cancel it or listen to it by request id, and check connectivity.
 */
package com.solbetor.mobile.webservices.simplewebservices;

import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;

public interface SimpleWebServiceDelegate {
    String execute(BaseQuery<?> baseQuery, Object object, SimpleWebServices.WebServiceListener webServiceListener);

    String execute(BaseQuery<?> baseQuery, SimpleWebServices.WebServiceListener webServiceListener);

    boolean cancel(String requestId);

    boolean isConnectedToInternet();

    boolean registerListener(String requestId, SimpleWebServices.WebServiceListener webServiceListener);

    boolean unregisterListener(String requestId);
}
