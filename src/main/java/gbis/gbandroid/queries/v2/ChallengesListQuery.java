/*
 * Requests the daily and weekly challenge lists for a location. execute gets the address from the
 * private buildUrl and passes it with requestType to the inherited sendRequest. The result is a
 * ResponseMessage typed by the responseType given to the base constructor. The request carries
 * only the base payload.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v2.WsChallenge;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.RequestException;
import unnamed.ResponseException;

public class ChallengesListQuery extends BaseV2Query<ChallengesListQuery.ChallengesListData, BaseRequestPayload>
{

    public static final Type responseType = new TypeToken<ResponseMessage<ChallengesListData>>()
    {

    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>()
    {

    }.getType();

    /**
     * The location goes to the base class along with the response type; this class never reads it
     * itself.
     */
    public ChallengesListQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<ChallengesListData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // Substitutes the challenges path into version_path and resolves it with the inherited
            // buildUrl(String). This private no-argument overload only adds exception wrapping, so
            // any failure becomes an unchecked RuntimeException.
            return buildUrl(context.getString(R.string.version_path,
                                 context.getString(R.string.challenges_list_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gson fills both lists from the DailyChallenges and WeeklyChallenges keys, and a missing key
     * makes its getter return null. The getters return the stored lists themselves, so a change
     * made by one caller is seen by later callers.
     */
    public static final class ChallengesListData
    {

        @SerializedName("DailyChallenges")
        private ArrayList<WsChallenge> dailyChallenges;

        @SerializedName("WeeklyChallenges")
        private ArrayList<WsChallenge> weeklyChallenges;

        public final ArrayList<WsChallenge> getDailyChallenges()
        {
            return dailyChallenges;
        }

        public final ArrayList<WsChallenge> getWeeklyChallenges()
        {
            return weeklyChallenges;
        }

    }

}
