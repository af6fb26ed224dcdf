/*
 * Enters a contest entry into an instant-win draw by POSTing its campaign id and token as JSON to
 * instantwin/enter. Only those two values are copied out of the entry, whereas
 * ClaimInstantWinPrizeQuery sends the whole entry. The result type defined here is also the reply
 * type of ClaimInstantWinPrizeDetailsQuery, so its fields have to fit both endpoints.
 */
package gbis.gbandroid.queries.v3.instantwin;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsClaimPrizeDetails;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.entities.responses.v3.WsUiContent;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class EnterInstantWinDrawQuery extends CompositeQuery<EnterInstantWinDrawQuery.EnterInstantWinDrawResult>
{
    public static class EnterInstantWinDrawRequest extends BaseRequestObject
    {
        @SerializedName("CampaignId")
        private int campaignId;

        public void setCampaignId(int campaignId) { this.campaignId = campaignId; }

        @SerializedName("Token")
        private String token;

        public void setToken(String token) { this.token = token; }
    }

    /**
     * Any of the three fields the server leaves out keeps its Java default after Gson parsing:
     * false for success and null for the details and UI content. Callers therefore have to check
     * the two objects for null before use.
     */
    public static class EnterInstantWinDrawResult
    {
        @SerializedName("Success")
        private boolean success;
        public boolean getSuccess() { return success; }

        @SerializedName("ClaimPrizeDetails")
        private WsClaimPrizeDetails claimPrizeDetails;
        public WsClaimPrizeDetails getClaimPrizeDetails() { return claimPrizeDetails; }

        @SerializedName("UIContent")
        private WsUiContent uiContent;
        public WsUiContent getUiContent() { return uiContent; }
    }

    public static final Type responseType = new TypeToken<ResponseMessage<EnterInstantWinDrawResult>>(){}.getType();
    public static final Type requestType = new TypeToken<EnterInstantWinDrawRequest>(){}.getType();

    private EnterInstantWinDrawRequest request = new EnterInstantWinDrawRequest();
    private Uri.Builder uriBuilder;

    @Override
    protected Type getResponseType() { return responseType; }

    @Override
    public HttpRequest createRequest(
    ) throws MalformedURLException {
        return buildPostRequest(uriBuilder.build().toString(), toJson(request, requestType));
    }

    public EnterInstantWinDrawQuery(
        Location location, WsContestEntry entry
    ) {
        super(App.getInstance().getSession(), location);

        // The values are copied at construction, so later changes to the entry do not reach the
        // request. A null entry throws here.
        request.setToken(entry.getToken());
        request.setCampaignId(entry.getCampaignId());
        uriBuilder = buildUri("instantwin", "enter");
    }
}
