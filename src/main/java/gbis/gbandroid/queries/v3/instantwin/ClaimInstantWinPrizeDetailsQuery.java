/*
 * Fetches claim-prize details for one contest entry with a GET to instantwin/claimprizedetails,
 * passing the entry's campaign id and token as query parameters. The reply is parsed into
 * EnterInstantWinDrawQuery's result type, so callers read it the same way as a draw reply.
 */
package gbis.gbandroid.queries.v3.instantwin;

import android.location.Location;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class ClaimInstantWinPrizeDetailsQuery extends CompositeQuery<EnterInstantWinDrawQuery.EnterInstantWinDrawResult>
{
    public static final Type responseType = new TypeToken<ResponseMessage<EnterInstantWinDrawQuery.EnterInstantWinDrawResult>>(){}.getType();

    /**
     * Field initialisers run after super(...) returns and before the constructor body, so this
     * path already exists when the constructor appends the query parameters.
     */
    private Uri.Builder uriBuilder = buildUri("instantwin", "claimprizedetails");

    @Override
    protected Type getResponseType() { return responseType; }

    @Override
    public HttpRequest createRequest(
    ) throws MalformedURLException {
        return buildGetRequest(uriBuilder.build().toString());
    }

    public ClaimInstantWinPrizeDetailsQuery(
        Location location, WsContestEntry entry
    ) {
        super(App.getInstance().getSession(), location);

        uriBuilder.appendQueryParameter("campaignId", Integer.toString(entry.getCampaignId()));
        uriBuilder.appendQueryParameter("token", entry.getToken());
    }
}
