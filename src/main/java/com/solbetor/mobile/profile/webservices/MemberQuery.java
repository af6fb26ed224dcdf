/*
 * Builds a request, through newHttpGetRequest, for a member resource whose path segment after
 * members is the builder's source and whose requested sections are the builder's list.
 * MemberQueryBuilder collects section names through chained include calls. build() then passes the
 * builder to the package-private constructor, which turns source and sections into a URI once.
 * buildRequest later converts that URI to a string. Responses are read as a ResponseMessage
 * carrying a ResponsePayload.
 */
package com.solbetor.mobile.profile.webservices;

import android.location.Location;
import android.net.Uri;

import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import com.solbetor.mobile.common.DataManagerDelegate;

public class MemberQuery extends CompositeQuery<ResponsePayload> {

    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    private Uri.Builder uriBuilder;

    MemberQuery(MemberQueryBuilder builder, DataManagerDelegate dataManager) {
        // The builder's location goes to the base query; the delegate arrives as a separate
        // argument, which build() fills from the builder.
        super(dataManager, builder.location);

        uriBuilder = buildUri(new String[]{"members", builder.source});
        // Sections are passed in the order the include calls were made, and calling the same
        // include twice adds the name twice, since the list does not filter duplicates. For
        // example includeGeneral().includeContests() gives the list [general, contests].
        uriBuilder = setFields(uriBuilder, builder.sections);
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    public final Request buildRequest() throws MalformedURLException {
        return newHttpGetRequest(uriBuilder.build().toString());
    }

    public static final class MemberQueryBuilder {
        private List<String> sections;
        private Location location;
        private String source;
        private DataManagerDelegate dataManager;

        public MemberQueryBuilder(Location location, String source, DataManagerDelegate dataManager) {
            this.sections = new ArrayList<>();
            this.location = location;
            this.source = source;
            this.dataManager = dataManager;
        }

        public final MemberQueryBuilder includeGeneral() {
            sections.add("general");
            return this;
        }

        public final MemberQueryBuilder includeLeaderboard() {
            sections.add("leaderboard");
            return this;
        }

        public final MemberQueryBuilder includeAddress() {
            sections.add("address");
            return this;
        }

        public final MemberQueryBuilder includeAwards() {
            sections.add("awards");
            return this;
        }

        public final MemberQueryBuilder includeSocialNetworks() {
            sections.add("social_networks");
            return this;
        }

        public final MemberQueryBuilder includeContests() {
            sections.add("contests");
            return this;
        }

        public final MemberQuery build() {
            return new MemberQuery(this, dataManager);
        }
    }


}
