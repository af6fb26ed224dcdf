/*
 * Builds a GET request to the instantwin claimprizedetails endpoint for one contest entry, passing
 * its campaign id and token as query parameters. The constructor assembles the URL once, and
 * getRequest reads it back on each call. The reply is parsed with the same payload shape the
 * draw-entry query uses.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.instantwin;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsContestEntry;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class ClaimInstantWinPrizeDetailsQuery extends CompositeQuery<EnterInstantWinDrawQuery.ResponsePayload> {

    /**
     * The draw-entry payload (success flag, prize details, UI content) is reused inside
     * ResponseMessage. TypeToken keeps that generic argument for parsing.
     */
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<EnterInstantWinDrawQuery.ResponsePayload>>() {}.getType();

    private Uri.Builder builder;

    private static final String TOKEN = "token";
    private static final String CAMPAIGN_ID = "campaignId";

    public ClaimInstantWinPrizeDetailsQuery(GPSLocation gpsLocation,
                                            WsContestEntry entry,
                                            DataManagerDelegate delegate) {
        super(delegate, gpsLocation);
        builder = formUrl("instantwin", "claimprizedetails");
        // appendQueryParameter percent-encodes both key and value, so a token with reserved
        // characters arrives intact. A campaign id of 12 is sent as campaignId=12.
        builder.appendQueryParameter(CAMPAIGN_ID, Integer.toString(entry.getCampaignId()));
        builder.appendQueryParameter(TOKEN, entry.getToken());
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // The builder is not changed after construction, so repeated calls produce the same URL.
        String url = builder.build().toString();
        return newHttpGetRequest(url);
    }

    public static class RequestObject extends BaseRequestObject {}
}
