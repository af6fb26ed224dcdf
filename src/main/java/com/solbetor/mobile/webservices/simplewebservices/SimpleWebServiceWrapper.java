/*
 * Implements the delegate by passing each call unchanged to the matching static SimpleWebServices
 * method, so callers can hold an instance instead of using static state.
 */
package com.solbetor.mobile.webservices.simplewebservices;

import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;

public class SimpleWebServiceWrapper implements SimpleWebServiceDelegate {

    @Override
    public String execute(BaseQuery<?> baseQuery, Object object, SimpleWebServices.WebServiceListener webServiceListener) {
        // Returns a new random UUID request id before the query has run; the task is queued on the
        // ten-thread pool.
        return SimpleWebServices.execute(baseQuery, object, webServiceListener);
    }

    @Override
    public String execute(BaseQuery<?> baseQuery, SimpleWebServices.WebServiceListener webServiceListener) {
        return SimpleWebServices.execute(baseQuery, webServiceListener);
    }

    @Override
    public boolean cancel(String requestId) {
        return SimpleWebServices.cancel(requestId);
    }

    @Override
    public boolean isConnectedToInternet() {
        return SimpleWebServices.isConnectedToInternet();
    }

    @Override
    public boolean registerListener(String requestId, SimpleWebServices.WebServiceListener webServiceListener) {
        // True only while the request is still running or its response is still cached; a cached
        // response is taken out and delivered on the main thread.
        return SimpleWebServices.registerListener(requestId, webServiceListener);
    }

    @Override
    public boolean unregisterListener(String requestId) {
        return SimpleWebServices.unregisterListener(requestId);
    }
}
