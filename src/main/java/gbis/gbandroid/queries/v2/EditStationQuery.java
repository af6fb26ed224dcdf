/*
 * Submits edited station information with optional comments and reads station information back.
 * The caller fills an EditStationRequest through its setters, and execute builds the endpoint URL
 * and sends the request under requestType. The reply is parsed into EditStationData. Both
 * directions use the StationInfo key, but with different types: EditStation goes out and
 * WsEditStation comes back.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.EditStation;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v2.WsEditStation;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class EditStationQuery extends BaseV2Query<EditStationQuery.EditStationData, EditStationQuery.EditStationRequest>
{
    public static final Type responseType = new TypeToken<ResponseMessage<EditStationData>>()
    {
    }.getType();
    /**
     * Names the nested request class, so Gson sees its StationInfo and Comments fields and not
     * just the base payload.
     */
    public static final Type requestType = new TypeToken<RequestObject<EditStationRequest>>() {}.getType();

    public EditStationQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<EditStationData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // edit_station_path is substituted into version_path, and any exception becomes an
            // unchecked RuntimeException.
            return buildUrl(context.getString(R.string.version_path,
                                 context.getString(R.string.edit_station_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * stationInfo stays null until setStationInfo is called. comments stays null
     * unless setComments replaces it.
     */
    public static final class EditStationRequest extends BaseRequestPayload
    {

        @SerializedName("StationInfo")
        private EditStation stationInfo;

        @SerializedName("Comments")
        private String comments;

        public final void setStationInfo(EditStation stationInfo)
        {
            this.stationInfo = stationInfo;
        }

        public final void setComments(String comments)
        {
            this.comments = comments;
        }

    }

    /**
     * Gson sets stationInfo from the reply's StationInfo key. It stays null when that key is
     * missing, so callers must check before use.
     */
    public static final class EditStationData
    {

        @SerializedName("StationInfo")
        private WsEditStation stationInfo;

        /**
         * Returns the parsed object itself, so changes a caller makes to it are visible to every
         * later caller.
         */
        public final WsEditStation getStationInfo()
        {
            return stationInfo;
        }
    }

}
