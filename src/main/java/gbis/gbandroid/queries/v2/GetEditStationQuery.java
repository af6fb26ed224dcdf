/*
 * Fetches the editable information for the station identified by a numeric SmId. The caller sets
 * the id on a GetEditStationRequest, and execute sends it under requestType to the get edit
 * station endpoint. The reply is parsed into GetEditStationData, whose WsEditStation type is the
 * same one EditStationQuery reads back.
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
import com.solbetor.mobile.common.entities.responses.v2.WsEditStation;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class GetEditStationQuery extends BaseV2Query<GetEditStationQuery.GetEditStationData, GetEditStationQuery.GetEditStationRequest>
{
    public static final Type responseType = new TypeToken<ResponseMessage<GetEditStationData>>() {
    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<GetEditStationRequest>>() {
    }.getType();

    public GetEditStationQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<GetEditStationData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // get_edit_station_path is substituted into version_path, and any exception is
            // rethrown unchecked.
            return buildUrl(context.getString(R.string.version_path,
                                 context.getString(R.string.get_edit_station_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * stationInfo is null when the reply has no StationInfo key.
     */
    public static final class GetEditStationData
    {
        @SerializedName("StationInfo")
        private WsEditStation stationInfo;

        public final WsEditStation getStationInfo()
        {
            return stationInfo;
        }
    }

    /**
     * smId stays 0 until setSmId is called, so a request sent without it asks for id 0.
     */
    public static final class GetEditStationRequest extends BaseRequestPayload
    {

        @SerializedName("SmId")
        private int smId;

        public final void setSmId(int smId)
        {
            this.smId = smId;
        }

    }
}
