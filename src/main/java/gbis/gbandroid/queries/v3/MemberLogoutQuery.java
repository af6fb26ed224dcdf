/*
 * Logs the member out by passing the logout endpoint URL to getResponse with no request object,
 * and returns a ResponseMessage<Object> whose payload has no specific type. getRequestObject
 * returns null and initRequest does nothing, so nothing has to be prepared before performQuery.
 * The constructor uses the two-argument CompositeQuery constructor, giving only the context and
 * responseType, without a location.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

import java.lang.reflect.Type;

public class MemberLogoutQuery extends CompositeQuery<Object> {
  //===============================================================================================================
  //	Parsing details
  //===============================================================================================================
  public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {}.getType();
  @Override
  public final ResponseMessage<Object> performQuery() throws CustomConnectionException, RequestParsingWSException {
    // Only the path is passed; no URL parameters are added, unlike
    // ClaimInstantWinPrizeDetailsQuery.
    return getResponse(buildPath());
  }

  //===============================================================================================================
  //	Transformation class hooks
  //===============================================================================================================
  @Override
  protected final BaseRequestObject getRequestObject() {
    // This query has no request fields, so null stands for no request object.
    return null;
  }

  @Override
  protected final void initRequest() { }

  private String buildPath(){
    try {
      return buildUrl(context.getString(R.string.member_logout_path));
    } catch (Exception e) {
      // Resource or URL failures are rethrown unchecked, outside performQuery's declared
      // exceptions.
      throw new RuntimeException(e);
    }
  }
  //===============================================================================================================
  //	Constructor
  //===============================================================================================================
  public MemberLogoutQuery(Context gbisApplicationContext) {
    // Unlike the other queries, no Location is given to the base class.
    super(gbisApplicationContext, responseType);
  }
}
