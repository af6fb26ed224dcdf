/*
 * Posts an age-verification request and returns whether the service reports the member as
 * verified, read from the IsVerified JSON field. performQuery builds the endpoint URL from a
 * string resource and posts it with requestType, the type of AgeVerificationRequest, which adds no
 * fields to BaseRequestObject. initRequest is empty, and getRequestObject hands back the request
 * field through getRequest. The only constructor is protected and passes null for both
 * CompositeQuery arguments.
 */
package gbis.gbandroid.queries.v3;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

import java.lang.reflect.Type;

public class AgeVerificationQuery extends CompositeQuery<AgeVerificationQuery.AgeVerificationResponse> {
  //===================================================================================================================
  //	Parsing details
  //===================================================================================================================
  public static final Type responseType = new TypeToken<ResponseMessage<AgeVerificationResponse>>() {}.getType();
  /**
   * Serialization type for the posted body; responseType is the one used to parse the reply.
   */
  public static final Type requestType = new TypeToken<AgeVerificationRequest>() {}.getType();

  @Override
  public final ResponseMessage<AgeVerificationResponse> performQuery() throws CustomConnectionException, RequestParsingWSException {
    // The URL is rebuilt on every call through buildPath.
    return postRequest(buildPath(), requestType);
  }

  //===================================================================================================================
  //	Transformation class hooks
  //===================================================================================================================
  private AgeVerificationRequest request;


  @Override
  protected final BaseRequestObject getRequestObject() {
    return getRequest();
  }

  @Override
  protected final void initRequest() {  }

  private String buildPath(){
    try {
      return buildUrl(context.getString(R.string.age_verification));
    } catch (Exception e) {
      // Resource or URL-building failures are rethrown unchecked, outside the exceptions
      // performQuery declares.
      throw new RuntimeException(e);
    }
  }

  private AgeVerificationRequest getRequest() {
    return request;
  }

  //===============================================================================================================
  //	Constructor
  //===============================================================================================================
  protected AgeVerificationQuery() {
    super(null, null);
  }
  //===============================================================================================================
  //	Request and Response Entities
  //===============================================================================================================
  public static final class AgeVerificationResponse {
    /**
     * Gson leaves this false when IsVerified is missing from the JSON, so an absent field reads as
     * not verified.
     */
    @SerializedName("IsVerified") private boolean verified;

    public final boolean isVerified() {
      return verified;
    }
  }

  /**
   * Carries no fields of its own; only what BaseRequestObject defines is serialized.
   */
  public static final class AgeVerificationRequest extends BaseRequestObject {

  }
}
