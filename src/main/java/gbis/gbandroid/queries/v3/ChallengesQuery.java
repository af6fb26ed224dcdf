/*
 * Fetches challenge groups with a GET to the challenges path and parses a ResponseMessage holding
 * a ChallengesResponse; the URI, auth parameters included, is prepared when the object is
 * constructed.
 */
package gbis.gbandroid.queries.v3;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.WsChallengeGroup;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import unnamed.App;
import unnamed.HttpRequest;

public class ChallengesQuery extends CompositeQuery<ChallengesQuery.ChallengesResponse> {
    public static final Type responseType = new TypeToken<ResponseMessage<ChallengesQuery.ChallengesResponse>>() {}.getType();

    /**
     * Initialized after the superclass constructor finishes, so the session values and locale read
     * by buildUri are those current at construction.
     */
    private Uri.Builder uriBuilder = buildUri("challenges");

    public ChallengesQuery() {
        super(App.getInstance().getDataManager());
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(uriBuilder.build().toString());
    }

    public static class ChallengesResponse {
        /**
         * Gson maps the ChallengeGroups key here; the list is null when the key is absent.
         */
        @SerializedName("ChallengeGroups")
        private ArrayList<WsChallengeGroup> challengeGroups;

        public ArrayList<WsChallengeGroup> getChallengeGroups() {
            return challengeGroups;
        }
    }
}
