/*
 * Sends ad-view records: the caller adds AdView entries to the RequestTrackAdViews from
 * getRequest, then loadResponse builds the track-adviews URL and executes it. The response is
 * typed as ResponseMessage of Void, so the reply has no typed payload beyond the message wrapper.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestTrackAdViews;
import gbis.gbandroid.queries.BaseQuery;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * <p>Title: QueryTrackAdViews</p>
 *
 * <p>Description: Used for tracking location ad views</p>
 *
 */
public class QueryTrackAdViews extends BaseQuery
{
  public static final Type responseType = new TypeToken<ResponseMessage<Void>>()
  {
  }.getType();
  public static final Type requestType = new TypeToken<RequestObject<RequestTrackAdViews>>()
  {
  }.getType();
  protected String url;
  protected RequestTrackAdViews request;
  
  public QueryTrackAdViews(Context context, Location userLocation)
  {
    super(context, responseType, userLocation);
  }
  
  @Override
  public final ResponseMessage<Void> loadResponse() throws RequestException,
  ResponseException
  {
    try
    {
      // The tracking path fills the version_path template; a failure here is rethrown as
      // RuntimeException, outside the declared exceptions.
      url = buildUrl(this.context.getString(R.string.version_path,
          this.context.getString(R.string.track_adviews_path)));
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
    // Casts, so any type other than RequestTrackAdViews throws ClassCastException.
    setRequest((RequestTrackAdViews)request);
  }
  
  private void setRequest(RequestTrackAdViews request)
  {
    this.request = request;
  }
  
  @Override
  public final Object getRequestObject()
  {
    return getRequest();
  }
  
  public final RequestTrackAdViews getRequest()
  {
    // Lazily created and then kept, and since its list only appends, reusing this query sends
    // earlier views again unless a new request is set.
    if (request == null)
    {
      request = new RequestTrackAdViews();
    }
    return request;
  }
  
  @Override
  protected final int getVersion()
  {
    return 1;
  }
}
