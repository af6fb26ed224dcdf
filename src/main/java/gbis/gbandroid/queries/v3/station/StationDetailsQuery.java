/*
 * Fetches the full detail record for one station with a GET request. The constructor fixes the URL
 * path from the station id, createRequest turns that path into the request, and the reply envelope
 * is parsed into StationDetailsResponse using the type returned by getResponseType. The response
 * holds the station together with its ads, promotions, review settings, instant-win contests and
 * ratings.
 */
package gbis.gbandroid.queries.v3.station;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v2.WsListStationAd;
import gbis.gbandroid.entities.responses.v2.WsReviewSettings;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.entities.responses.v3.WsStationRating;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataManager;
import unnamed.HttpRequest;

public class StationDetailsQuery extends CompositeQuery<StationDetailsQuery.StationDetailsResponse>
{
	public static final Type responseType;
	public static final Type objectType;
	
	static
	{
		// The anonymous TypeToken subclass keeps the generic argument StationDetailsResponse
		// inside the envelope type, which a plain class literal would lose to erasure.
		responseType = new TypeToken<ResponseMessage<StationDetailsResponse>>(){}.getType();
		objectType = new TypeToken<Object>(){}.getType();
	}
	
	private Uri.Builder urlBuilder;
	private List<String> extraParams = new ArrayList<>();
	
	public StationDetailsQuery(DataManager dataManagerDelegate, Location userLocation, int stationId)
	{
		super(dataManagerDelegate, userLocation);

		// The id is written into the path as decimal text, so station 1234 gives the segments
		// "stations" then "1234" under the version-2 path.
		urlBuilder = buildVersionedPath(2, "stations", Integer.toString(stationId));
	}
	
	@Override
	protected Type getResponseType()
	{
		return responseType;
	}

	/**
	 * Gson fills each field from the JSON key named in its annotation, and a key absent from the
	 * reply leaves that field null, so callers must check each getter's result. The list getters
	 * return the stored list itself, not a copy.
	 */
	public static class StationDetailsResponse
	{
		@SerializedName("InlineAds")
		private List<WsListStationAd> inlineAds;
		
		@SerializedName("Station")
		private WsStation station;
		
		@SerializedName("EnterpriseAds")
		private List<WsPromotion> enterpriseAds;
		
		@SerializedName("ReviewSettings")
		private WsReviewSettings reviewSettings;
		
		@SerializedName("InstantWinContests")
		private List<WsInstantWinContest> instantWinContests;
		
		@SerializedName("StationRatings")
		private WsStationRating stationRatings;

		public List<WsListStationAd> getInlineAds()
		{
			return inlineAds;
		}

		public WsStation getStation()
		{
			return station;
		}

		public List<WsPromotion> getEnterpriseAds()
		{
			return enterpriseAds;
		}

		public WsReviewSettings getReviewSettings()
		{
			return reviewSettings;
		}

		public List<WsInstantWinContest> getInstantWinContests()
		{
			return instantWinContests;
		}

		public WsStationRating getStationRatings()
		{
			return stationRatings;
		}
	}
	
	@Override
	public HttpRequest createRequest() throws MalformedURLException
	{
		return buildGetRequest(urlBuilder.build().toString());
	}
}
