/*
 * Loads one station's details: callers fill the RequestStationDetails from getRequest or pass one
 * to setRequestObject, then loadResponse builds the station-details URL and runs the request. The
 * JSON answer is read into StationDetailsData, which holds the station, its photos, its top
 * spotters and the favourite list ids under the keys shown on each field. Each query object keeps
 * a single request and the URL of its last load.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavouriteListIds;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestStationDetails;
import gbis.gbandroid.entities.responses.v2.WsPhoto;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsTopSpotter;
import gbis.gbandroid.queries.BaseQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * <p>Title: QueryStationDetails</p>
 *
 * <p>Description: Gets the details for a station</p>
 *
 */
public class QueryStationDetails extends BaseQuery
{
  public final static class StationDetailsData
  {
    /**
     * Gson fills these from the named JSON keys; missing keys leave null, so callers of the
     * getters must allow for null lists.
     */
    @SerializedName(value = "Station")
    private WsStation station;
    @SerializedName(value = "PhotoCollection")
    private ArrayList<WsPhoto> photos;
    @SerializedName(value = "TopSpotterCollection")
    private ArrayList<WsTopSpotter> topSpotters;
    @SerializedName(value = "FavoriteListIds")
    private FavouriteListIds favoriteListIds;

    public final WsStation getStation()
    {
      return station;
    }

    public final ArrayList<WsPhoto> getPhotos()
    {
      return photos;
    }

    public final ArrayList<WsTopSpotter> getTopSpotters()
    {
      return topSpotters;
    }

    /**
     * @return the favoriteListIds
     */
    public final FavouriteListIds getFavoriteListIds()
    {
      return favoriteListIds;
    }
  }

  /**
   * Passed to the superclass constructor so the reply is typed as ResponseMessage of
   * StationDetailsData; the anonymous subclass is what keeps the generic arguments at run time.
   */
  public static final Type responseType = new TypeToken<ResponseMessage<StationDetailsData>>()
  {
  }.getType();
  public static final Type requestType = new TypeToken<RequestObject<RequestStationDetails>>()
  {
  }.getType();
  protected String url;
  protected RequestStationDetails request;

  public QueryStationDetails(Context context, Location userLocation)
  {
    super(context, responseType, userLocation);
  }

  @Override
  public final ResponseMessage<StationDetailsData> loadResponse() throws RequestException, ResponseException
  {
    try
    {
      // Nests the details path inside the version_path template before buildUrl; failures here
      // surface as an unchecked RuntimeException, not as a declared exception.
      url = buildUrl(this.context.getString(R.string.version_path, this.context.getString(R.string.get_station_details_path)));
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    // Load the data.
    return executeRequest(url, requestType);
  }

  @Override
  public final void setRequestObject(Object request)
  {
    // Casts to RequestStationDetails, so any other type throws ClassCastException.
    setRequest((RequestStationDetails) request);
  }

  private void setRequest(RequestStationDetails request)
  {
    this.request = request;
  }

  @Override
  public final Object getRequestObject()
  {
    return getRequest();
  }

  public final RequestStationDetails getRequest()
  {
    if (request == null)
    {
      request = new RequestStationDetails();
    }
    return request;
  }

  @Override
  protected final int getVersion()
  {
    return 1;
  }
}
