/*
 * Base map activity that fetches nearby stations and turns each one into a price pin on the map.
 * queryMapWebService fills listMessages and zoomLevelFlag for the current center and visible span.
 * locateOnMap then sorts that list and rebuilds the map's overlay list with one MapStationOverlay
 * per station, putting myLocationOverlay back at the end. Each pin is composed from the shared pin
 * bitmaps decoded in onCreate and a brand logo from a weak cache, which onDestroy clears.
 * showPinFront and MapOverlayItemMarkerAsyncTask later change single pins in place, and subclasses
 * decide when pins load through loadMapPins.
 */
package gbis.gbandroid.activities.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivityMap;
import gbis.gbandroid.entities.ListMessage;
import gbis.gbandroid.entities.MapResults;
import gbis.gbandroid.queries.MapQuery;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.utils.CustomMapPin;
import gbis.gbandroid.views.MapStationOverlay;
import gbis.gbandroid.views.StationsMapView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base activity for maps that show station price pins.
 */
public abstract class MapStationsBase extends GBActivityMap
{
	
	protected StationsMapView mapView;
	protected List<ListMessage> listMessages;
	protected MapStationOverlay itemizedoverlay;
	protected List<Overlay> mapOverlays;
	protected OverlayItem overlayitem;
	protected MyOwnLocationOverlay myLocationOverlay;
	/**
	 * Set by showMoreStationsMessage: true when the service reports more stations than it returned
	 * for this view.
	 */
	protected boolean zoomLevelFlag;
	/**
	 * Map point sent to the web service; getMapDistance sets it to the current map center when it
	 * is still null.
	 */
	protected GeoPoint center;
	
	protected Bitmap mappinDefault;
	public Bitmap mappinPress;
	protected Bitmap mappinFocus;
	public Bitmap logoDefault;
	
	/**
	 * Logos keyed by gas brand id; as a weak map, an entry may be dropped after garbage collection
	 * once its key is not referenced elsewhere, so loadLogo treats a miss as a reload.
	 */
	private WeakHashMap<Integer, Bitmap> logoCache = new WeakHashMap<Integer, Bitmap>();
	
	
/************************************************************************************************************
 * 	
 * 	Lifecycle methods 
 * 	
 ***********************************************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		// The four base bitmaps are decoded once here and shared by every pin that locateOnMap
		// builds.
		mappinDefault = BitmapFactory.decodeResource(mRes, R.drawable.mappin_default);
		mappinPress = BitmapFactory.decodeResource(mRes, R.drawable.mappin_press);
		mappinFocus = BitmapFactory.decodeResource(mRes, R.drawable.mappin_focus);
		logoDefault = BitmapFactory.decodeResource(mRes, R.drawable.logo_generic);
	}
	
	@Override
	protected void onDestroy()
	{
			super.onDestroy();
			
			if(logoCache != null)
			logoCache.clear();
	}
	
/************************************************************************************************************
 * 	
 * 	Other methods 
 * 	
 ***********************************************************************************************************/
	
	protected void queryMapWebService()
	{
		// Needs center and mapView to be set; the request covers the area around center sized by
		// the visible latitude and longitude spans.
		Type responseType = new StationsMapResultsType(this).getType();
		MapQuery<MapResults> queryMap = new MapQuery<MapResults>(this, mPrefs, responseType);	
		mResponseObject = queryMap.getResponseObject(center, mapView.getLatitudeSpan(), mapView.getLongitudeSpan());
		
		// The payload is cast to MapResults to match the response type built above; its message
		// list is the data every later pin method reads.
		MapResults mapResults = (MapResults) mResponseObject.getPayload();
		listMessages = mapResults.getListMessage();
		
		showMoreStationsMessage(mapResults.getTotalStations());
		
	}
	
	protected void showMoreStationsMessage(int totalStations)
	{
		// For example, 120 total stations with 50 returned sets the flag, while an equal or
		// smaller total clears it.
		if(totalStations > listMessages.size())
			zoomLevelFlag=true;
		else
			zoomLevelFlag=false;
	}
	
	protected void locateOnMap()
	{
		this.locateOnMap(true);
	}
	
	protected void locateOnMap(boolean setFocus)
	{
		// Sorting first fixes the overlay order: after PriceComparator and the reverse, prices
		// 3.5, 0, 2.9 become 0, 3.5, 2.9, so the cheapest pins are added last and drawn over the
		// others.
		sortMessagesByPrice();
		
		if(mapView == null)
		{
			mapView = (StationsMapView) findViewById(R.id.map_mapview);
		}
	
		// This is the map view's live overlay list, so the edits below directly change what is
		// drawn.
		mapOverlays = this.mapView.getOverlays();
		
		List<MapStationOverlay> itemizedoverlaysToAdd = new ArrayList<MapStationOverlay>();
		
		/* Device display info */
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		
		GeoPoint point;
	
		try
		{
			for (ListMessage message : listMessages)
			{
				StateListDrawable drawable = new StateListDrawable();
				
				// Load brand logo
				Bitmap brandLogo = loadLogo(message.getGasBrandId());
				

				// A zero price gets an empty label, and its pin always gets focused and selected
				// states whatever setFocus says.
				if(message.getPrice()!=0)
				{
					// USA prices are scaled to two decimals and all others to one before they
					// become pin labels.
					if(message.getCountry().equals("USA"))
					{
						BigDecimal priceValue = VerifyFields.doubleToScale(message.getPrice(), 2);
						if(setFocus)
						{
							drawable.addState(new int[] {android.R.attr.state_focused}, new CustomMapPin(mappinFocus, brandLogo, priceValue.toString(), density));
							drawable.addState(new int[] {android.R.attr.state_selected}, new CustomMapPin(mappinPress, brandLogo, priceValue.toString(), density));
						}
						// The empty state set matches any state, so it has to come after the
						// focused and selected entries or it would shadow them.
						drawable.addState(new int[] { }, new CustomMapPin(mappinDefault, brandLogo, priceValue.toString(), density));
					}
					else
					{
						BigDecimal priceValue = VerifyFields.doubleToScale(message.getPrice(), 1);
						if(setFocus)
						{
							drawable.addState(new int[] {android.R.attr.state_focused}, new CustomMapPin(mappinFocus, brandLogo, priceValue.toString(), density));
							drawable.addState(new int[] {android.R.attr.state_selected}, new CustomMapPin(mappinPress, brandLogo, priceValue.toString(), density));
						}
						drawable.addState(new int[] { }, new CustomMapPin(mappinDefault, brandLogo, priceValue.toString(), density));
					}
				}
				else
				{
					BigDecimal priceValue = VerifyFields.doubleToScale(message.getPrice(), 2);
					drawable.addState(new int[] {android.R.attr.state_focused}, new CustomMapPin(mappinFocus, brandLogo, "", density));
					drawable.addState(new int[] {android.R.attr.state_selected}, new CustomMapPin(mappinPress, brandLogo, "", density));
					drawable.addState(new int[] { }, new CustomMapPin(mappinDefault, brandLogo, "", density));
				}
					
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				
				/* Shift bitmap pin x = -13, y = -height */
				drawable.setBounds(-13, 0 - height, width - 13, 0);
				
				// Each station gets its own overlay holding a single item, which is what lets
				// showPinFront move one pin in the draw order.
				itemizedoverlay = new MapStationOverlay(drawable, message, MapStationsBase.this, setFocus, mTracker);
				// GeoPoint takes microdegrees, so latitude 40.123456 becomes 40123456.
				point = new GeoPoint(((int) (message.getLatitude() * (1E6))),
						((int) (message.getLongitude() * (1E6))) );
				
				// The snippet holds the station id as text; showPinFront finds pins by this value.
				overlayitem = new OverlayItem(point, message.getStationName(), Integer.toString(message.getStationId()) );
				itemizedoverlay.addOverlay(overlayitem);
				
				if(!mapOverlays.contains(itemizedoverlay))
					itemizedoverlaysToAdd.add(itemizedoverlay);
				else
					mapOverlays.remove(itemizedoverlay);
			}
				
			// Walking backwards keeps the remaining indices valid while removing; every overlay
			// except the location marker is cleared before the new pins are added.
			for(int i = mapOverlays.size() - 1; i >= 0; i--)
			{
				if(!mapOverlays.get(i).equals(myLocationOverlay))
				{
					mapOverlays.remove(i);
				}	
			}

			int length = itemizedoverlaysToAdd.size();
			
			for(int i = 0; i < length; i++)
				this.mapOverlays.add(itemizedoverlaysToAdd.get(i));
			
			// Removing and re-adding moves the location marker to the end of the list, so it is
			// drawn over the station pins.
			this.mapOverlays.remove(myLocationOverlay);
			this.mapOverlays.add(myLocationOverlay);	
			
			mapView.invalidate();
		}
		catch (Exception ex)
		{
			// A failure is only printed; overlays already removed or added before it stay that
			// way.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Try to get {@link Bitmap} from cache and if it's there
	 * return it. Otherwise load it from the application and cache it,
	 * falling back to the default logo when none is available.
	 */
	private Bitmap loadLogo(int gasBrandId)
	{
		Bitmap brandLogo;
		
		// Brand ids with no logo are never stored, so each call for them asks the application
		// again and then falls back to logoDefault.
		if(logoCache.containsKey(gasBrandId))
		{
			brandLogo = logoCache.get(gasBrandId);
		}
		else
		{
			brandLogo = GBApplication.getInstance().getLogo(gasBrandId);
			
			if(brandLogo != null)
			{
				logoCache.put(gasBrandId, brandLogo);
			}
			else
			{
				brandLogo = logoDefault;
			}
		}	
		
		
		
		return brandLogo;
	}
		
	
	
	/**
	 * Moves the pin for the given station to the top and shows it as focused; nothing happens when
	 * no pin matches.
	 */
	public void showPinFront(ListMessage m)
	{
		int indexToRemove = 0;
		MapStationOverlay focusOver = null;
		
		boolean foundRemoval = false;
		
		final int length = mapOverlays.size();
		
		final List<Overlay> overlays = mapOverlays;
		
		for (int i = 0; i < length; i++)
		{
			final Overlay over = overlays.get(i);
			
			
			/* Find the station overlay matching the message's station id */
			if(!over.equals(myLocationOverlay))
			{
				// Every overlay other than the location marker is taken to be a MapStationOverlay
				// whose first item holds the station id as its snippet, as locateOnMap builds
				// them.
				MapStationOverlay stationOver = (MapStationOverlay) over;
						
				String overSnippet = stationOver.getItem(0).getSnippet();
								
				if(overSnippet.equals(Integer.toString(m.getStationId())))
				{
					indexToRemove = i;
					foundRemoval = true;
					focusOver = stationOver;
					break;
				}
			}
		}

			if(foundRemoval)
			{
				// Moving the overlay to the end makes it drawn last, above the other pins and also
				// above the location marker.
				overlays.remove(indexToRemove);
				overlays.add(focusOver);
				// The item's marker is put in its focused state and set back as the item's marker.
				focusOver.getItem(0).setMarker(focusOver.getItem(0).getMarker(OverlayItem.ITEM_STATE_FOCUSED_MASK));
			}
	}
	
	/**
	 * Returns how far the map center has moved from center, which is zero when center was only now
	 * taken from the map.
	 */
	public double getMapDistance()
	{
		double latDistance = 0;
		double longDistance = 0;
		double totalMeters = 0;
		
		if(mapView == null)
		{
			mapView = (StationsMapView) findViewById(R.id.map_mapview);
		}
		
		if(center == null)
			center = mapView.getMapCenter();
		
		// These are differences of absolute microdegree values; a 1000-unit latitude change with
		// no longitude change gives a root of 1000, and the scaling below gives 1000 * 111 / 0.001
		// / 1E6 = 111.
		latDistance = Math.abs(center.getLatitudeE6()) - Math.abs(mapView.getMapCenter().getLatitudeE6());
		longDistance = Math.abs(center.getLongitudeE6()) - Math.abs(mapView.getMapCenter().getLongitudeE6());
		
		totalMeters = Math.sqrt((Math.pow(latDistance, 2) + Math.pow(longDistance, 2)));
		totalMeters = totalMeters * 111 / 0.001 / 1E6;
		
		return totalMeters;		
	}
	
	private void sortMessagesByPrice()
	{
		Collections.sort(listMessages, new PriceComparator());
		Collections.reverse(listMessages);
	}	
	
	public abstract void loadMapPins();
	
	private final class PriceComparator implements Comparator
	{

			@Override
			public final int compare(final Object lhs, final Object rhs)
			{
				return comparePrices((ListMessage) lhs, (ListMessage) rhs);
			}
			
			private final static int comparePrices(final ListMessage lhs, final ListMessage rhs)
			{
				// Zero prices sort after all non-zero ones, non-zero prices sort in ascending
				// order, and two zeros compare as equal.
				if(lhs.getPrice() == 0 && rhs.getPrice() != 0)
					return 1;
				
				else if (rhs.getPrice() == 0 && lhs.getPrice() != 0)
					return -1;
		
				else
					return Double.compare(lhs.getPrice(), rhs.getPrice());
			}
			
	}
	
	/**
	 * Downloads a marker {@link Bitmap} and sets it on an overlay item.
	 *
	 */
	public class MapOverlayItemMarkerAsyncTask extends AsyncTask<String, Void, Bitmap>
	{
		/**
		 * Marker that gets the downloaded image; the map view is redrawn once it is set.
		 */
		private OverlayItem overlayItem;
		private StationsMapView mapView;
		
		public MapOverlayItemMarkerAsyncTask(OverlayItem overlayItem, StationsMapView mapView)
		{
			this.overlayItem = overlayItem;
			this.mapView = mapView;
		}
		
		@Override
		protected Bitmap doInBackground(final String... params)
		{
			Bitmap bitmap = null;
			InputStream in;
			
			// params[0] is the image URL; an IOException gives null, and onPostExecute then leaves
			// the marker unchanged.
			try 
			{
				in = openStream(params[0]);
				bitmap = BitmapFactory.decodeStream(in, null, null);
				in.close();
			}
			
			catch (IOException e1) 
			{
				
				bitmap = null;
			}
			
			return bitmap;
		}
		
	    private static InputStream openStream(String url) throws IOException
	    {

	        HttpGet get = new HttpGet( URI.create( url ) );
	    
		    HttpClient httpClient = new DefaultHttpClient();
		    try
		    {
		    	HttpEntity entity = httpClient.execute(get).getEntity();
		    
		    	// The entity is buffered into memory here so the returned stream can still be read
		    	// after the finally block shuts the client's connection manager down.
		    	BufferedHttpEntity buff = new BufferedHttpEntity(entity);
		    	return buff.getContent();
		    }
		    finally
		    {
		    	httpClient.getConnectionManager().shutdown();
		    }
	    }
	    
	    @Override
	    protected void onPostExecute(Bitmap result)
	    {
	    	if(result != null)
			{
	    		Drawable d = new BitmapDrawable(result);
				// These bounds center the image horizontally on the point with its bottom edge on
				// it, so a 30 by 50 image gets (-15, -50, 15, 0).
				d.setBounds(-d.getIntrinsicWidth()/2, -d.getIntrinsicHeight(),
						d.getIntrinsicWidth()/2, 0);
	    		overlayItem.setMarker(d);
	    		mapView.invalidate();
			}
	    }
		
	}

}
