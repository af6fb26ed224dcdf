/*
 * Sends a prize claim for an instant-win entry. The constructor puts the entry and the member's
 * address details into a request body, and getRequest posts that body as JSON to the instantwin
 * claim endpoint. The reply carries only a success flag. The URL builder and request object are
 * fixed at construction, so repeated getRequest calls send the same body.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.instantwin;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsContestEntry;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class ClaimInstantWinPrizeQuery extends CompositeQuery<ClaimInstantWinPrizeQuery.ResponsePayload> {

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ClaimInstantWinPrizeQuery.ResponsePayload>>() {}.getType();
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {}.getType();

    private RequestObject requestObject = new RequestObject();
    private Uri.Builder builder;

    public ClaimInstantWinPrizeQuery(GPSLocation gpsLocation,
                                     WsContestEntry entry,
                                     WsMemberAddressInfo memberAddressInfo,
                                     DataManagerDelegate delegate) {
        super(delegate, gpsLocation);
        // The entry and address objects are stored by reference. Changes made to them before
        // getRequest runs show up in the posted body.
        requestObject.setEntry(entry);
        requestObject.setMemberInformation(memberAddressInfo);

        builder = formUrl("instantwin", "claim");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        // The body is serialized against REQUEST_TYPE, so the JSON keys come from the
        // SerializedName annotations on RequestObject rather than from its Java field names.
        return newHttpPostRequest(url, payloadToJson(requestObject, REQUEST_TYPE));
    }

    public static class RequestObject extends BaseRequestObject {
        /**
         * The whole entry object is sent under ClaimPrizeToken, whereas the draw-entry query
         * copies out only its token string and campaign id.
         */
        @SerializedName("ClaimPrizeToken") private WsContestEntry entry;
        @SerializedName("MemberInformation") private WsMemberAddressInfo memberInformation;

        public void setEntry(WsContestEntry entry) {
            this.entry = entry;
        }

        public void setMemberInformation(WsMemberAddressInfo memberInformation) {
            this.memberInformation = memberInformation;
        }
    }

    public static class ResponsePayload {

        /**
         * A reply without a Success key leaves this at the boolean default of false, so getSuccess
         * reports false.
         */
        @SerializedName("Success") private boolean success;

        public ResponsePayload(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }
}
