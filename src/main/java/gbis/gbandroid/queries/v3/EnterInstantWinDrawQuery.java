/*
 * Submits a contest entry's token and campaign id for an instant-win drawing and returns the
 * outcome: a success flag, claim-prize details and UI content. The constructor keeps the
 * WsContestEntry. initRequest creates a new EnterInstantWinDrawRequest and copies the two values
 * into it as the Token and CampaignId JSON fields, and getRequestObject returns that object.
 * performQuery posts it with requestType to a URL built from a string resource.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsClaimPrizeDetails;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.entities.responses.v3.WsUiContent;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

import java.lang.reflect.Type;

/**
 * Enters a given token for an instant win drawing
 */
public class EnterInstantWinDrawQuery extends CompositeQuery<EnterInstantWinDrawQuery.EnterInstantWinDrawResponse> {
  //===============================================================================================================
  //	Members
  //===============================================================================================================
  private WsContestEntry contestEntry;
  //===============================================================================================================
  //	Parsing details
  //===============================================================================================================
  public static final Type responseType = new TypeToken<ResponseMessage<EnterInstantWinDrawResponse>>() {}.getType();
  /**
   * Serialization type for the posted EnterInstantWinDrawRequest body.
   */
  public static final Type requestType = new TypeToken<EnterInstantWinDrawRequest>() {}.getType();

  @Override
  public final ResponseMessage<EnterInstantWinDrawResponse> performQuery() throws CustomConnectionException, RequestParsingWSException {
    // The URL is rebuilt on every call through buildPath.
    return postRequest(buildPath(), requestType);
  }

  //===============================================================================================================
  //	Transformation class hooks
  //===============================================================================================================
  private EnterInstantWinDrawRequest request;

  @Override
  protected final BaseRequestObject getRequestObject() {
    return getRequest();
  }

  @Override
  protected final void initRequest() {
    request = new EnterInstantWinDrawRequest();
    // Values are copied when initRequest runs, so later changes to contestEntry reach the request
    // only if initRequest runs again. A null contestEntry throws a NullPointerException here.
    request.setToken(contestEntry.getToken());
    // The int copies directly; if this line never ran, the field would stay 0.
    request.setCampaignId(contestEntry.getCampaignId());
  }

  private String buildPath(){
    try {
      return buildUrl(context.getString(R.string.enter_instant_win));
    } catch (Exception e) {
      // Resource or URL failures are rethrown unchecked, outside performQuery's declared
      // exceptions.
      throw new RuntimeException(e);
    }
  }

  private EnterInstantWinDrawRequest getRequest() {
    return request;
  }

  //===============================================================================================================
  //	Constructor
  //===============================================================================================================
  public EnterInstantWinDrawQuery(Context gbisApplicationContext, Location gpsLocation, WsContestEntry contestEntry) {
    super(gbisApplicationContext, responseType, gpsLocation);
    // Stored by reference and read only when initRequest runs.
    this.contestEntry = contestEntry;
  }
  //===============================================================================================================
  //	Request and Response Entities
  //===============================================================================================================
  public static final class EnterInstantWinDrawResponse {
    /**
     * Gson leaves this false when Success is missing; the two object fields stay null in that
     * case.
     */
    @SerializedName("Success") private boolean success;
    @SerializedName("ClaimPrizeDetails") private WsClaimPrizeDetails claimPrizeDetails;
    @SerializedName("UIContent") private WsUiContent uiContent;

    public final WsClaimPrizeDetails getClaimPrizeDetails() {
      return claimPrizeDetails;
    }

    public final WsUiContent getUiContent() {
      return uiContent;
    }

    public final boolean isSuccess() {
      return success;
    }
  }

  public static final class EnterInstantWinDrawRequest extends BaseRequestObject {
    @SerializedName("Token") private String token;
    /**
     * A primitive int is always written, so an unset id goes out as 0 rather than being left out.
     */
    @SerializedName("CampaignId") private int campaignId;

    public final void setCampaignId(int campaignId) {
      this.campaignId = campaignId;
    }

    public final void setToken(String token) {
      this.token = token;
    }
  }
}
