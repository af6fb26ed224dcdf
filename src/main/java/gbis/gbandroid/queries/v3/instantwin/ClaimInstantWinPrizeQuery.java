/*
 * Claims an instant-win prize by POSTing a JSON body to instantwin/claim. The body holds the whole
 * contest entry and the member's address details. The constructor fills the request object and
 * sets the path, and createRequest later serialises that object with requestType. The reply
 * carries only a success flag.
 */
package gbis.gbandroid.queries.v3.instantwin;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class ClaimInstantWinPrizeQuery extends CompositeQuery<ClaimInstantWinPrizeQuery.ClaimInstantWinPrizeResult>
{
    /**
     * Body of the claim. Gson writes its fields under the ClaimPrizeToken and MemberInformation
     * keys, and the token key holds the full WsContestEntry object rather than just its token
     * string.
     */
    public static class ClaimInstantWinPrizeRequest extends BaseRequestObject
    {
        @SerializedName("ClaimPrizeToken")
        private WsContestEntry claimPrizeToken;

        public void setClaimPrizeToken(WsContestEntry claimPrizeToken) { this.claimPrizeToken = claimPrizeToken; }

        @SerializedName("MemberInformation")
        private WsMemberAddressInfo memberInformation;

        public void setMemberInformation(WsMemberAddressInfo memberInformation) { this.memberInformation = memberInformation; }
    }

    /**
     * Success stays false when the reply omits the key, because Gson leaves a missing boolean at
     * its default.
     */
    public static class ClaimInstantWinPrizeResult
    {
        @SerializedName("Success")
        private boolean success;
        public boolean getSuccess() { return success; }
    }

    public static final Type responseType = new TypeToken<ResponseMessage<ClaimInstantWinPrizeResult>>(){}.getType();
    public static final Type requestType = new TypeToken<ClaimInstantWinPrizeRequest>(){}.getType();

    private ClaimInstantWinPrizeRequest request = new ClaimInstantWinPrizeRequest();
    private Uri.Builder uriBuilder;

    @Override
    protected Type getResponseType() { return responseType; }

    @Override
    public HttpRequest createRequest(
    ) throws MalformedURLException {
        return buildPostRequest(uriBuilder.build().toString(), toJson(request, requestType));
    }

    public ClaimInstantWinPrizeQuery(
        Location location, WsContestEntry entry, WsMemberAddressInfo memberInformation
    ) {
        super(App.getInstance().getSession(), location);

        request.setClaimPrizeToken(entry);
        request.setMemberInformation(memberInformation);
        uriBuilder = buildUri("instantwin", "claim");
    }
}
