/*
 * Fetches a member profile. loadResponse formats the profile path into the version path resource,
 * builds a URL from it and runs the request with requestType, expecting a ResponseMessage of
 * MemberMessage as declared by responseType. The request body is a RequestMember, set through
 * setRequest or setRequestObject and created empty on first read if none was set.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.MemberMessage;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestMember;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.queries.BaseQuery;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class MemberProfileQuery extends BaseQuery
{
  /**
   * The anonymous TypeToken subclass keeps the generic arguments, which a plain class literal
   * would lose; this type goes to the superclass constructor.
   */
  public static final Type responseType = new TypeToken<ResponseMessage<MemberMessage>>(){}.getType();
  public static final Type requestType = new TypeToken<RequestObject<RequestMember>>(){}.getType();
  private String url;
  private RequestMember request;

  @Override
  public final void setRequestObject(Object request)
  {
    // Throws ClassCastException for anything but a RequestMember; null is accepted, and later
    // reads then get a new empty one.
    setRequest((RequestMember)request);
  }

  @Override
  public final Object getRequestObject()
  {
    return getRequest();
  }

  public MemberProfileQuery(Context context, Location userLocation)
  {
    super(context, responseType, userLocation);
  }

  @Override
  public final ResponseMessage<MemberMessage> loadResponse() throws RequestException, ResponseException
  {
    try
    {
      url = buildUrl(this.context.getString(R.string.version_path, this.context.getString(R.string.profile_path)));
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    return executeRequest(url, requestType);
  }

  private RequestMember getRequest()
  {
    if(request == null)
    {
      request = new RequestMember();
    }
    return request;
  }

  @Override
  protected final int getVersion()
  {
    return 1;
  }

  public final void setRequest(RequestMember request)
  {
    this.request = request;
  }
}
