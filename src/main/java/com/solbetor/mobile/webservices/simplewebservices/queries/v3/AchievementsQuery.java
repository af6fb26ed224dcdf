/*
 * Fetches achievement groups with a GET request: the constructor builds the URL once, either for
 * the whole collection or for one group by id, and getRequest turns it into the request whose
 * answer Gson reads into ResponsePayload through RESPONSE_TYPE.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.AchievementGroup;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;

public class AchievementsQuery extends CompositeQuery<AchievementsQuery.ResponsePayload> {
    private Uri.Builder builder;

    /**
     * Full generic type ResponseMessage<ResponsePayload>, built through a TypeToken subclass so
     * the type argument survives erasure and Gson can use it.
     */
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public AchievementsQuery() {
        super(DependencyGraph.getInstance().getDataManagerDelegate());
        builder = formUrl("achievementGroups");
    }

    public AchievementsQuery(String id) {
        super(DependencyGraph.getInstance().getDataManagerDelegate());
        // The id becomes an extra path segment, e.g. .../achievementGroups/7, and formUrl appends
        // it as given, without escaping.
        builder = formUrl("achievementGroups", id);
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpGetRequest(builder.build().toString());
    }

    public static class ResponsePayload {
        @SerializedName("AchievementGroups")
        private List<AchievementGroup> achievementGroups;

        /**
         * Null when the answer has no AchievementGroups key.
         */
        public List<AchievementGroup> getAchievements() {
            return achievementGroups;
        }
    }

    public static class RequestObject extends BaseRequestObject {

    }
}
