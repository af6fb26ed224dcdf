/*
 * Builds a GET for stations near a point or matching a zip, city or free-text search. Callers fill
 * a Builder, and build() hands it to the private constructor, which turns every setting into a
 * query parameter at once; createRequest then only turns the finished URL into a request. The
 * reply is parsed into ResponsePayload, a parcelable station collection, and getApiVersion reports
 * version 1 for this query.
 */
package gbis.gbandroid.queries.v3.station;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v2.WsStationCollection;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class StationsByLocationQuery extends CompositeQuery<StationsByLocationQuery.ResponsePayload>
{
	private static final String logTag2 = StationsByLocationQuery.class.getCanonicalName();
	
	public static final Type responseType;
	
	static
	{
		responseType = new TypeToken<ResponseMessage<ResponsePayload>>(){}.getType();
	}
	
	public static class Builder
	{
		private int max;
		private int searchType;
		private int fuelId;
		private Location location;
		private String[] searchArgs;
		/**
		 * Each include call appends one field name in call order; calling the same one twice adds
		 * the name twice.
		 */
		private List<String> includes = new ArrayList<>();
		
		public Builder(int fuelId, int max)
		{
			this.max = max;
			this.fuelId = fuelId;
		}
		
		public Builder setLocation(Location location)
		{
			this.location = location;
			return this;
		}
		
		public Builder setSearchType(int searchType)
		{
			this.searchType = searchType;
			return this;
		}
		
		/**
		 * The meaning of each position depends on the chosen search type; the constructor holds
		 * the mapping.
		 */
		public Builder setSearchArgs(String ... searchArgs)
		{
			this.searchArgs = searchArgs;
			return this;
		}
		
		public Builder includeInfo()
		{
			includes.add("info");
			return this;
		}
		
		public Builder includeFuelProducts()
		{
			includes.add("fuelproducts");
			return this;
		}
		
		public Builder includeFeatures()
		{
			includes.add("features");
			return this;
		}
		
		public StationsByLocationQuery build()
		{
			return new StationsByLocationQuery(this);
		}
	}
	
	public static class ResponsePayload extends WsStationCollection
	{
		/**
		 * Android rebuilds a parcelled ResponsePayload through this creator, which delegates to
		 * the Parcel constructor so the superclass reads fields back in the order its
		 * writeToParcel wrote them.
		 */
		public static final Parcelable.Creator<ResponsePayload> CREATOR = new Parcelable.Creator<ResponsePayload>() 
		{
			@Override
			public ResponsePayload createFromParcel(Parcel in)
			{
				return createPayload(in);
			}

			@Override
			public ResponsePayload[] newArray(int size)
			{
				return createPayloadArray(size);
			}
			
			public ResponsePayload createPayload(Parcel parcel)
			{
				return new ResponsePayload(parcel);
			}
			
			public ResponsePayload[] createPayloadArray(int length)
			{
				return new ResponsePayload[length];
			}
		};
		
		public ResponsePayload()
		{
		}
		
		protected ResponsePayload(Parcel in)
		{
			super(in);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
		}
	}
	
	private Uri.Builder urlBuilder;
	
	private StationsByLocationQuery(Builder builder)
	{
		// No user location is passed up; the search point, if any, goes only into the lat and lng
		// parameters below.
		super(App.getInstance().getDataManager(), null);
		
		this.urlBuilder = this.buildUri("stations");
		this.urlBuilder.appendQueryParameter("fuelid", Integer.toString(builder.fuelId));
		this.urlBuilder.appendQueryParameter("max", Integer.toString(builder.max));
		
		// The session's unit maps "km" to 2 and "miles" to 1; any other value leaves unit at 0,
		// and the distanceFormat parameter is then omitted.
		int unit = 0;
		String distanceUnit = this.session.getDistanceUnit();
		if (distanceUnit.equals("km"))
		{
			unit = 2;
		} 
		else if (distanceUnit.equals("miles"))
		{
			unit = 1;
		}
		
		if (unit > 0)
		{
			this.urlBuilder.appendQueryParameter("distanceFormat", Integer.toString(unit));
		}
		
		if (builder.location != null)
		{
			this.urlBuilder.appendQueryParameter("lat", Double.toString(builder.location.getLatitude()));
			this.urlBuilder.appendQueryParameter("lng", Double.toString(builder.location.getLongitude()));
		}
	
		// Type 2 reads zip then country, type 3 reads city, state then country, and any other type
		// sends args[0] as text. For type 3 with {"Austin", "TX"}, the URL gets
		// city=Austin&state=TX and no country. Country is skipped when null or empty, while the
		// other values are skipped only when null, so an empty zip, city, state or text is still
		// sent.
		if (builder.searchArgs != null && builder.searchArgs.length > 0)
		{
			switch (builder.searchType)
			{
			case 2:
				if (builder.searchArgs.length >= 1)
				{
					if (builder.searchArgs[0] != null)
					{
						this.urlBuilder.appendQueryParameter("zip", builder.searchArgs[0]);
					}
				}
				
				if (builder.searchArgs.length >= 2)
				{
					if (!TextUtils.isEmpty(builder.searchArgs[1]))
					{
						this.urlBuilder.appendQueryParameter("country", builder.searchArgs[1]);
					}
				}
				break;
				
			case 3:
				if (builder.searchArgs.length >= 1)
				{
					if (builder.searchArgs[0] != null)
					{
						this.urlBuilder.appendQueryParameter("city", builder.searchArgs[0]);
					}
				}
				
				if (builder.searchArgs.length >= 2)
				{
					if (builder.searchArgs[1] != null)
					{
						this.urlBuilder.appendQueryParameter("state", builder.searchArgs[1]);
					}
				}
				
				if (builder.searchArgs.length >= 3)
				{
					if (!TextUtils.isEmpty(builder.searchArgs[2]))
					{
						this.urlBuilder.appendQueryParameter("country", builder.searchArgs[2]);
					}
				}
				break;
				
			default:
				if (builder.searchArgs.length >= 1)
				{
					if (builder.searchArgs[0] != null)
					{
						this.urlBuilder.appendQueryParameter("text", builder.searchArgs[0]);
					}
				}
				break;
			}
		}

		// The include names are added after all search parameters, once the URL is otherwise
		// complete.
		urlBuilder = appendFields(urlBuilder, builder.includes);
	}

	@Override
	protected Type getResponseType()
	{
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException
	{
		return buildGetRequest(urlBuilder.build().toString());
	}
	
	@Override
	protected int getApiVersion()
	{
		return 1;
	}
}
