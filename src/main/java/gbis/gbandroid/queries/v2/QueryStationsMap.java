/*
 * Fetches stations for a map view: the caller fills the RequestStationsMap from getRequest,
 * loadResponse builds the stations-map URL and executes it, and the reply is read into
 * StationsMapData. That holder splits the answer into three lists, primary stations, secondary
 * stations and location ads, each under its own JSON key.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestStationsMap;
import gbis.gbandroid.entities.responses.v2.WsLocationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.queries.BaseQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * <p>Title: QueryStationsMap</p>
 *
 * <p>Description: Gets the primary and secondary stations list based on map center</p>
 *
 */
public class QueryStationsMap extends BaseQuery
{
  public static final class StationsMapData
  {
    /**
     * Gson maps PrimaryStations, SecondaryStations and LocationAds onto these lists; a key missing
     * from the reply leaves its list null, and the getters return the lists themselves, so a
     * caller's changes show in this object.
     */
    @SerializedName(value = "PrimaryStations")
    private ArrayList<WsStation> primaryStations;
    @SerializedName(value = "SecondaryStations")
    private ArrayList<WsStation> secondaryStations;
    @SerializedName(value = "LocationAds")
    private ArrayList<WsLocationAd> locationAds;
    
    public final ArrayList<WsStation> getPrimaryStations()
    {
      return primaryStations;
    }
    
    public final ArrayList<WsStation> getSecondaryStations()
    {
      return secondaryStations;
    }
    
    public final ArrayList<WsLocationAd> getLocationAds()
    {
      return locationAds;
    }
  }
  
  public static final Type responseType = new TypeToken<ResponseMessage<StationsMapData>>()
  {
  }.getType();
  public static final Type requestType = new TypeToken<RequestObject<RequestStationsMap>>()
  {
  }.getType();
  protected String url;
  protected RequestStationsMap request;
  
  public QueryStationsMap(Context context, Location userLocation)
  {
    super(context, responseType, userLocation);
  }
  
  @Override
  public final ResponseMessage<StationsMapData> loadResponse() throws RequestException,
      ResponseException
  {
    try
    {
      // The map path is formatted into version_path before buildUrl, and the url field is
      // overwritten on every load; errors here are rethrown unchecked.
      url = buildUrl(this.context.getString(R.string.version_path,
          this.context.getString(R.string.get_stations_map_path)));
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
    setRequest((RequestStationsMap)request);
  }
  
  private void setRequest(RequestStationsMap request)
  {
    this.request = request;
  }
  
  @Override
  public final Object getRequestObject()
  {
    return getRequest();
  }
  
  public final RequestStationsMap getRequest()
  {
    // Creates an empty request on first use, so callers may fill the returned request before
    // loadResponse without constructing one.
    if (request == null)
    {
      request = new RequestStationsMap();
    }
    return request;
  }
  
  @Override
  protected final int getVersion()
  {
    return 1;
  }
}
