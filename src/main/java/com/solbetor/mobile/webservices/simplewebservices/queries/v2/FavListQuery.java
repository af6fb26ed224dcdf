/*
 * POSTs the v2 envelope, with the given location, to Member_Favorites_Lists.ashx to fetch
 * favourites lists. It parses the reply with a ResponseMessage token. A static slot holds a canned
 * response, and getMockResponseMessage hands that back.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.FavListMessage;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;

public class FavListQuery extends BaseV2Query<List<FavListMessage>,BaseRequestPayload> {
    private final static int WEBSERVICE_VERSION=1;
    public final static Type RESPONSE_TYPE=new TypeToken<ResponseMessage<List<FavListMessage>>>(){}.getType();
    private final static Type REQUEST_TYPE=new TypeToken<RequestObject<BaseRequestPayload>>(){}.getType();
    /**
     * Static, so one value is shared by every instance; it stays null until something assigns it.
     */
    public static ResponseMessage mockResponse;

    private String url;

    public FavListQuery(DataManagerDelegate dataManagerDelegate, GPSLocation location){
        // A null location is replaced by the default location when the envelope is first built.
        super(dataManagerDelegate,location);
        url=formUrl("Member_Favorites_Lists.ashx").build().toString();
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // Builds the envelope on the first call and serializes it with the RequestObject token
        // before posting to the fixed URL.
        return newHttpPostRequest(url,payloadToJson(getRequestPayload(),REQUEST_TYPE));
    }

    @Override
    protected Type getResponseType(){
        return RESPONSE_TYPE;
    }

    @Override
    public ResponseMessage getMockResponseMessage(){
        // Returns the shared static value, which may be null.
        return mockResponse;
    }

    @Override
    protected int setWebServiceVersion(){
        return WEBSERVICE_VERSION;
    }
}
