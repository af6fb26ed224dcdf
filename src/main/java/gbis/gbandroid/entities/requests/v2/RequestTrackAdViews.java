/*
 * Holds a growing list of ad-view records for a tracking request, each record naming an ad, a
 * station, a UTC date string and the user's location under Gson keys such as AdId and StationId.
 */
package gbis.gbandroid.entities.requests.v2;

import com.google.gson.annotations.SerializedName;

import com.solbetor.mobile.common.entities.GbLocation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>Title: RequestTrackAdViews</p>
 *
 * <p>Description: Used to track location ads views</p>
 *
 */
public class RequestTrackAdViews
{
  private ArrayList<AdView> adViews;
  
  public RequestTrackAdViews()
  {
    // Created here so addAdViews never meets a null list.
    adViews = new ArrayList<>();
  }
  
  /**
   * @param adViews the ad views to add
   */
  public final void addAdViews(Collection<AdView> adViews)
  {
    // Appends, so repeated calls accumulate and duplicates are kept; a null collection throws
    // NullPointerException.
    this.adViews.addAll(adViews);
  }
  
  public static class AdView
  {
    @SerializedName("AdId")
    public int adId = -1;
    @SerializedName("DateUTC")
    public String dateUtc = "";
    @SerializedName("StationId")
    public int stationId = -1;
    @SerializedName("UserLocation")
    public GbLocation userLocation = null;
  }
}
