/*
 * Asks for the stations around a location: loadResponse builds the stations-by-location URL and
 * executes the current RequestStationsByLocation, reading the reply as a ResponseMessage of
 * StationsByLocationData. The request is set through setRequest or setRequestObject; if neither
 * set one, an empty request is created on first read.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestStationsByLocation;
import gbis.gbandroid.entities.responses.v2.WsStationCollection;
import gbis.gbandroid.queries.BaseQuery;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * <p>Title: QueryStationsByLocation</p>
 *
 * <p>Description: Query for used to query all stations based on user location</p>
 *
 */
public class QueryStationsByLocation extends BaseQuery
{
  /**
   * Adds nothing to WsStationCollection; it gives this query its own named type for the response
   * token.
   */
  public static final class StationsByLocationData extends WsStationCollection
  {
  }
  public static final Type responseType = new TypeToken<ResponseMessage<StationsByLocationData>>()
  {
  }.getType();
  public static final Type requestType = new TypeToken<RequestObject<RequestStationsByLocation>>()
  {
  }.getType();
  protected String url;
  protected RequestStationsByLocation request;
  
  public QueryStationsByLocation(Context context, Location userLocation)
  {
    super(context, responseType, userLocation);
  }
  
  @Override
  public final ResponseMessage<StationsByLocationData> loadResponse() throws RequestException,
      ResponseException
  {
    try
    {
      // The location path fills the version_path template before buildUrl; any exception becomes
      // an unchecked RuntimeException.
      url = buildUrl(this.context.getString(R.string.version_path,
          this.context.getString(R.string.get_stations_by_location_path)));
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
    setRequest((RequestStationsByLocation)request);
  }
  
  /**
   * Public here, unlike getRequest, so callers can hand in a ready-made request; passing null
   * makes the next read start from an empty one.
   */
  public final void setRequest(RequestStationsByLocation request)
  {
    this.request = request;
  }
  
  @Override
  public final Object getRequestObject()
  {
    return getRequest();
  }
  
  private RequestStationsByLocation getRequest()
  {
    if(request == null)
    {
      request = new RequestStationsByLocation();
    }
    return request;
  }
  
  @Override
  protected final int getVersion()
  {
    return 1;
  }
}
