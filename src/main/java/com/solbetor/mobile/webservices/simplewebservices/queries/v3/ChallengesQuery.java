/*
 * Builds a request to the "challenges" path with no request body and declares the reply as a
 * ResponseMessage wrapping a list of challenge groups. The constructor prepares the URI builder
 * once, and buildRequest turns it into the URL each time it is called. getResponseType supplies
 * the type used to deserialize the reply.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeGroup;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import okhttp3.Request;

import com.solbetor.mobile.common.di.AppComponent;

public class ChallengesQuery extends CompositeQuery<ChallengesQuery.ResponsePayload>
{
    /**
     * The TypeToken keeps the generic arguments at runtime, so Gson can build the nested
     * ResponsePayload rather than a raw map.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<ChallengesQuery.ResponsePayload>>() {}.getType();

    private Uri.Builder uriBuilder;

    public ChallengesQuery()
    {
        super(AppComponent.getInstance().getDataManagerDelegate());
        uriBuilder = createUriBuilder("challenges");
    }

    @Override
    protected final Type getResponseType()
    {
        return responseType;
    }

    @Override
    public final Request buildRequest() throws MalformedURLException
    {
        return createRequest(uriBuilder.build().toString());
    }

    public static class ResponsePayload {
        /**
         * Filled from the "ChallengeGroups" JSON key; it stays null if the reply omits that key.
         */
        @SerializedName("ChallengeGroups")
        private ArrayList<WsChallengeGroup> challengeGroups;

        public final ArrayList<WsChallengeGroup> getChallengeGroups()
        {
            return challengeGroups;
        }
    }

    public static class RequestObject extends BaseRequestObject
    {
    }
}
