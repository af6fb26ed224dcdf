/*
 * Enters a contest entry into an instant-win draw by posting its token and campaign id as JSON to
 * the instantwin enter endpoint. The constructor copies just those two values from the entry into
 * RequestObject and fixes the URL, and getRequest serializes the body on each call. The reply says
 * whether the draw succeeded and carries prize-claim details and UI content. Its ResponsePayload
 * shape is also used by the claim-details query in this package.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.instantwin;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsClaimPrizeDetails;
import com.solbetor.mobile.common.entities.responses.v3.WsContestEntry;
import com.solbetor.mobile.common.entities.responses.v3.WsUiContent;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class EnterInstantWinDrawQuery extends CompositeQuery<EnterInstantWinDrawQuery.ResponsePayload> {

    public static final String MEMBER_WON   = "Success";
    public static final String MEMBER_LOST  = "Failure";

    public static final Type RESPONSE_TYPE  = new TypeToken<ResponseMessage<EnterInstantWinDrawQuery.ResponsePayload>>() {}.getType();
    public static final Type REQUEST_TYPE   = new TypeToken<EnterInstantWinDrawQuery.RequestObject>() {}.getType();

    private RequestObject requestObject = new RequestObject();
    private Uri.Builder builder;

    public EnterInstantWinDrawQuery(GPSLocation gpsLocation,
                                    WsContestEntry entry,
                                    DataManagerDelegate delegate) {
        super(delegate, gpsLocation);
        // Only the token and campaign id are copied, so later changes to the entry do not alter
        // the body. entry must be non-null here, or these calls throw.
        requestObject.setToken(entry.getToken());
        requestObject.setCampaignId(entry.getCampaignId());

        builder = formUrl("instantwin", "enter");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        // REQUEST_TYPE names the nested RequestObject, so its annotated names Token and CampaignId
        // become the JSON keys.
        return newHttpPostRequest(url, payloadToJson(requestObject, REQUEST_TYPE));
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("Token")        private String  token;
        /**
         * Sent as a JSON number, for example 12 gives "CampaignId":12.
         */
        @SerializedName("CampaignId")   private int     campaignId;

        public void setCampaignId(int campaignId) {
            this.campaignId = campaignId;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class ResponsePayload {

        @SerializedName("Success")          private boolean                 success;
        /**
         * Prize details and UI content stay null when the reply omits their keys, and the getters
         * return them as they are.
         */
        @SerializedName("ClaimPrizeDetails") private WsClaimPrizeDetails    claimPrizeDetails;
        @SerializedName("UIContent")        private WsUiContent             uiContent;

        public ResponsePayload(boolean success, WsClaimPrizeDetails claimPrizeDetails, WsUiContent uiContent) {
            this.success                = success;
            this.claimPrizeDetails      = claimPrizeDetails;
            this.uiContent              = uiContent;
        }

        public WsClaimPrizeDetails getClaimPrizeDetails() {
            return claimPrizeDetails;
        }

        public WsUiContent getUiContent() {
            return uiContent;
        }

        /**
         * Mirrors the Success key, and is false when that key is absent.
         */
        public boolean isSuccess() {
            return success;
        }
    }
}
