/*
 * Reads one member's record with a GET to members/<memberId>, asking only for the sections chosen
 * through the nested Builder. Callers chain include methods and then call build, which is the only
 * way to create the query because its constructor is private. The chosen section names are handed
 * to appendFields in the order they were added.
 */
package gbis.gbandroid.queries.v3.member;

import android.location.Location;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.ResponsePayload;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class MemberQuery extends CompositeQuery<ResponsePayload> {
    /**
     * Each include call appends its name again if repeated, so calling includeGeneral twice yields
     * [general, general]. Nothing removes duplicates.
     */
    public static class Builder {
        private List<String> sections = new ArrayList<>();
        private Location location;
        private String memberId;
        public Builder(Location location, String memberId)
        {
            this.location = location;
            this.memberId = memberId;
        }
        public Builder includeGeneral()
        {
            sections.add("general");
            return this;
        }
        public Builder includeLeaderboard()
        {
            sections.add("leaderboard");
            return this;
        }
        public Builder includeAddress()
        {
            sections.add("address");
            return this;
        }
        public Builder includeAwards()
        {
            sections.add("awards");
            return this;
        }
        public Builder includeSocialNetworks()
        {
            sections.add("social_networks");
            return this;
        }
        public Builder includeContests()
        {
            sections.add("contests");
            return this;
        }
        public MemberQuery build()
        {
            return new MemberQuery(this);
        }
    }

    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>(){}.getType();

    private Uri.Builder uriBuilder;

    @Override
    protected Type getResponseType() { return responseType; }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(uriBuilder.build().toString());
    }

    private MemberQuery(Builder builder) {
        super(App.getInstance().getSession(), builder.location);

        // For memberId abc, with includeGeneral then includeAwards, the path becomes members/abc
        // and appendFields receives [general, awards].
        uriBuilder = buildUri("members", builder.memberId);

        // appendFields returns the builder to use from here on, so the field is reassigned with
        // its result.
        uriBuilder = appendFields(uriBuilder, builder.sections);
    }
}
