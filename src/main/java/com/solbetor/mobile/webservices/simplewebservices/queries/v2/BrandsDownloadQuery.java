/*
 * Fetches the brand list by POSTing the shared v2 envelope to Brands_Download.ashx with service
 * version 1. The class sets no parameters itself, and the reply is read as a ResponseMessage
 * wrapping a list of Brand.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;

public class BrandsDownloadQuery extends BaseV2Query<ResponseMessage<List<Brand>>,BaseRequestPayload> {
    private final static int WEBSERVICE_VERSION=1;
    /**
     * The anonymous TypeToken subclass keeps the nested generic type past erasure, so Gson can
     * build the list of Brand.
     */
    public final static Type RESPONSE_TYPE=new TypeToken<ResponseMessage<List<Brand>>>(){}.getType();
    public final static Type REQUEST_TYPE=new TypeToken<RequestObject<BaseRequestPayload>>(){}.getType();
    private String url;

    public BrandsDownloadQuery(DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        // The URL is fixed at construction, so the API host is read once here and not on each
        // request.
        url=formUrl("Brands_Download.ashx").build().toString();
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // The envelope is built on the first call, so parameters set after the first request are
        // not sent.
        return newHttpPostRequest(url,payloadToJson(getRequestPayload(),REQUEST_TYPE));
    }
    @Override
    protected int setWebServiceVersion(){
        return WEBSERVICE_VERSION;
    }
}
