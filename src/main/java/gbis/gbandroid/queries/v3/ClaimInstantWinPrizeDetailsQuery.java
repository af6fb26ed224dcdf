/*
 * Fetches prize-claim details for an instant-win contest entry and returns a success flag, the
 * WsClaimPrizeDetails and the UI content. buildPath first adds the entry's campaign id and token
 * as URL parameters, then builds the URL from a string resource, and performQuery passes it to
 * getResponse instead of posting a body. initRequest creates an empty
 * ClaimInstantWinPrizeDetailsRequest that getRequestObject returns. The constructor keeps the
 * contest entry and hands context, responseType and location to CompositeQuery; buildPath reads
 * that entry on every performQuery call.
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
 * Retrieves some verbiage on prize details
 */
public class ClaimInstantWinPrizeDetailsQuery extends CompositeQuery<ClaimInstantWinPrizeDetailsQuery.ClaimInstantWinPrizeDetailsResponse> {

  //===================================================================================================================
  //=== Members
  //===================================================================================================================
  private WsContestEntry contestEntry;

  //===================================================================================================================
  //	Parsing details
  //===================================================================================================================
  public static final Type responseType = new TypeToken<ResponseMessage<ClaimInstantWinPrizeDetailsResponse>>() {}.getType();

  @Override
  public final ResponseMessage<ClaimInstantWinPrizeDetailsResponse> performQuery() throws CustomConnectionException, RequestParsingWSException {
    // Only the path is passed; the response type was given to CompositeQuery in the constructor.
    return getResponse(buildPath());
  }

  //===================================================================================================================
  //	Transformation class hooks
  //===================================================================================================================
  private ClaimInstantWinPrizeDetailsRequest detailsRequest;

  @Override
  protected final BaseRequestObject getRequestObject() {
    return getRequest();
  }

  private String buildPath(){
    // Added before buildUrl is called; the int campaign id is turned into text, so 42 becomes
    // "42". A null contestEntry throws a NullPointerException here.
    addUrlParameter("campaignId", Integer.toString(contestEntry.getCampaignId()));
    // The token is passed as the entry holds it, including null.
    addUrlParameter("token", contestEntry.getToken());
    try {
      return buildUrl(context.getString(R.string.claim_instant_win_prize_details));
    } catch (Exception e) {
      // Resource or URL failures are rethrown unchecked, outside performQuery's declared
      // exceptions.
      throw new RuntimeException(e);
    }
  }

  private ClaimInstantWinPrizeDetailsRequest getRequest() {
    return detailsRequest;
  }

  @Override
  protected final void initRequest() {
    // Each call replaces any earlier request with a new, field-less object.
    detailsRequest = new ClaimInstantWinPrizeDetailsRequest();
  }

  //===============================================================================================================
  //	Constructor
  //===============================================================================================================
  public ClaimInstantWinPrizeDetailsQuery(Context gbisApplicationContext, Location gpsLocation, WsContestEntry contestEntry) {
    super(gbisApplicationContext, responseType, gpsLocation);
    // Kept by reference, so later changes to the entry show up in the next buildPath call.
    this.contestEntry = contestEntry;
  }

  //===================================================================================================================
  //	Request/Response contracts
  //===================================================================================================================
  public static final class ClaimInstantWinPrizeDetailsResponse {
    /**
     * Gson leaves this false when Success is missing; the two object fields below stay null in
     * that case.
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

  /**
   * Has no fields of its own; the data travels in the URL parameters instead.
   */
  public static final class ClaimInstantWinPrizeDetailsRequest extends BaseRequestObject {
  }
}
