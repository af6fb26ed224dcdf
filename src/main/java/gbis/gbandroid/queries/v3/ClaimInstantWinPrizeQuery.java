/*
 * Posts a prize claim for an instant-win contest entry together with the member's address details
 * and returns whether the service reports success. The constructor keeps the entry and the address
 * info; initRequest copies both into a new ClaimInstantWinPrizeRequest, serialized under
 * ClaimPrizeToken and MemberInformation, and getRequestObject returns it. performQuery builds the
 * URL from a string resource and posts with requestType.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

import java.lang.reflect.Type;

public class ClaimInstantWinPrizeQuery extends CompositeQuery<ClaimInstantWinPrizeQuery.ClaimInstantWinPrizeResponse> {
  //===================================================================================================================
  //	Parsing details
  //===================================================================================================================
  public static final Type responseType = new TypeToken<ResponseMessage<ClaimInstantWinPrizeResponse>>() {}.getType();
  /**
   * Serialization type for the posted ClaimInstantWinPrizeRequest body.
   */
  public static final Type requestType = new TypeToken<ClaimInstantWinPrizeRequest>() {}.getType();

  @Override
  public final ResponseMessage<ClaimInstantWinPrizeResponse> performQuery() throws CustomConnectionException, RequestParsingWSException {
    // The URL is rebuilt on every call through buildPath.
    return postRequest(buildPath(), requestType);
  }

  //===================================================================================================================
  //	Transformation class hooks
  //===================================================================================================================
  private WsContestEntry contestEntry;
  /**
   * Read by initRequest when the request is built, not when the constructor runs.
   */
  private WsMemberAddressInfo memberAddressInfo;
  private ClaimInstantWinPrizeRequest request;

  @Override
  protected final BaseRequestObject getRequestObject() {
    return getRequest();
  }

  @Override
  protected final void initRequest() {
    request = new ClaimInstantWinPrizeRequest();
    // The whole WsContestEntry is sent as the claim token, not just its token string;
    // EnterInstantWinDrawQuery instead copies the token and campaign id separately.
    request.setClaimPrizeToken(contestEntry);
    // Stored by reference; a null value stays null, and Gson's default settings leave null fields
    // out of the JSON.
    request.setMemberInformation(memberAddressInfo);
  }

  private String buildPath(){
    try {
      return buildUrl(context.getString(R.string.claim_instant_win_prize));
    } catch (Exception e) {
      // Resource or URL failures are rethrown unchecked, outside performQuery's declared
      // exceptions.
      throw new RuntimeException(e);
    }
  }

  private ClaimInstantWinPrizeRequest getRequest() {
    return request;
  }

  //===============================================================================================================
  //	Constructor
  //===============================================================================================================
  public ClaimInstantWinPrizeQuery(Context gbisApplicationContext, Location gpsLocation, WsContestEntry contestEntry, WsMemberAddressInfo memberAddressInfo) {
    super(gbisApplicationContext, responseType, gpsLocation);
    this.contestEntry = contestEntry;
    this.memberAddressInfo = memberAddressInfo;
  }
  //===============================================================================================================
  //	Request and Response Entities
  //===============================================================================================================
  public static final class ClaimInstantWinPrizeResponse {
    /**
     * Gson leaves this false when Success is missing, so an absent field reads as a failed claim.
     */
    @SerializedName("Success") private boolean success;

    public final boolean isSuccess() {
      return success;
    }
  }

  public static final class ClaimInstantWinPrizeRequest extends BaseRequestObject {
    /**
     * Nested objects are serialized through their own Gson mappings inside this body.
     */
    @SerializedName("ClaimPrizeToken") private WsContestEntry claimPrizeToken;
    @SerializedName("MemberInformation") private WsMemberAddressInfo memberInformation;

    public final void setClaimPrizeToken(WsContestEntry claimPrizeToken) {
      this.claimPrizeToken = claimPrizeToken;
    }

    public final void setMemberInformation(WsMemberAddressInfo memberInformation) {
      this.memberInformation = memberInformation;
    }
  }
}
