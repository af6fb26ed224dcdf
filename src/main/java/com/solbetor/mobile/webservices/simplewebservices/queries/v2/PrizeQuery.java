/*
 * Fetches prize draw results by POSTing the v2 envelope to v2/Get_Prize_Draw.ashx with service
 * version 1. The reply is parsed as a ResponseMessage of PrizeResults.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.PrizeResults;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class PrizeQuery extends BaseV2Query<PrizeResults,BaseRequestPayload> {

    private static final int WEBSERVICE_VERSION=1;
    /**
     * This initializer runs after the superclass constructor returns, so formUrl uses the host the
     * delegate reports at that point. The path gains a v2 segment:
     * <scheme>://<host>/v2/Get_Prize_Draw.ashx?output=json.
     */
    private String url = formUrl("v2","Get_Prize_Draw.ashx").build().toString();
    public final static Type REQUEST_TYPE=new TypeToken<RequestObject<BaseRequestPayload>>(){}.getType();
    public final static Type RESPONSE_TYPE=new TypeToken<ResponseMessage<PrizeResults>>(){}.getType();

    public PrizeQuery(GPSLocation location, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate,location);
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // The envelope is built on the first call, serialized with the BaseRequestPayload envelope
        // token, and posted to the URL fixed at construction.
        return BaseQuery.newHttpPostRequest(url,payloadToJson(getRequestPayload(),REQUEST_TYPE));
    }

    @Override
    protected int setWebServiceVersion(){
        return WEBSERVICE_VERSION;
    }
}
