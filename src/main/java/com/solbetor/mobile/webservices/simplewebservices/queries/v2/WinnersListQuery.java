/*
 * Fetches a page of prize winners from v2/Get_Prize_Winners.ashx. The constructor takes the
 * delegate from the dependency graph, presets the parameters to page 1 with 30 entries, and builds
 * the URL. getRequest then POSTs the v2 envelope, and the reply is read as a ResponseMessage of
 * WsWinners.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.RequestMemberLogin;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.RequestWinnersList;
import com.solbetor.mobile.common.entities.responses.v2.WsWinners;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class WinnersListQuery extends BaseV2Query<WsWinners,RequestWinnersList> {
    private static final int WEBSERVICE_VERSION=1;
    public final static Type REQUEST_TYPE=new TypeToken<RequestObject<RequestMemberLogin>>(){}.getType();
    public final static Type RESPONSE_TYPE=new TypeToken<ResponseMessage<WsWinners>>(){}.getType();
    private String url;

    public WinnersListQuery(GPSLocation location){
        super(DependencyGraph.getInstance().getDataManagerDelegate(),location);
        RequestWinnersList parameters = new RequestWinnersList();
        // Defaults to the first page with 30 winners; callers can replace these through
        // setParameters before the first getRequest.
        parameters.setNumberToReturn(30);
        parameters.setPageNumber(1);
        // Set before any getRequestPayload call, so these are the values captured when the
        // envelope is first built.
        setParameters(parameters);
        url = formUrl("v2","Get_Prize_Winners.ashx").build().toString();
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpPostRequest(url,payloadToJson(getRequestPayload(),REQUEST_TYPE));
    }

    @Override
    protected int setWebServiceVersion(){
        return WEBSERVICE_VERSION;
    }
}
