/*
 * Shows the member's favourite fuel stations as a list that can be switched between saved lists
 * and paged 50 rows at a time, and lets the member add or remove lists, remove stations and report
 * prices. Every server call runs on its own worker thread that builds a URL, parses the reply into
 * a field and sends a message carrying a "result" flag to a Handler on the activity's thread,
 * which then updates the views. Loading is chained: showList fetches the lists, the spinner
 * selection fetches one page of stations, and paging or removals fetch that page again. The page,
 * list position, total count and the retained Bundle are shared across these steps, so the
 * handlers depend on the workers having written their fields before the message is sent.
 */
package gbis.gbandroid.favourites;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import gbis.gbandroid.GBActivity;
import gbis.gbandroid.R;
import gbis.gbandroid.SearchBar;
import gbis.gbandroid.station.ReportPrices;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.favaddlistwebservice.FavAddListAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favaddlistwebservice.FavAddListMessage;
import gbis.gbandroid.utils.xmlparser.favlistwebservice.FavListAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favlistwebservice.FavListMessage;
import gbis.gbandroid.utils.xmlparser.favremovelistwebservice.FavRemoveListAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favremovelistwebservice.FavRemoveListMessage;
import gbis.gbandroid.utils.xmlparser.favremovestationwebservice.FavRemoveStationAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favremovestationwebservice.FavRemoveStationMessage;
import gbis.gbandroid.utils.xmlparser.favstationwebservice.FavStationAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favstationwebservice.FavStationMessage;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity keeps the parsed server replies in fields so that each handler can read what its
 * worker thread wrote before sending the message.
 */
public class Favourites extends GBActivity {
	
	/**
	 * Number of stations requested per page; it is sent as per_page and is used both for the page
	 * range label and to decide when the paging buttons appear.
	 */
	private static final int PER_PAGE = 50;
	
	/**
	 * Holds the latest station-loading thread; a new one is made for each load and the older
	 * reference is dropped.
	 */
	private ProgressThread favStationThread;
	/**
	 * One-based page number sent to the server; setDefaultListSettings resets it to 1 and the next
	 * and previous buttons move it by one.
	 */
	private int page;
	/**
	 * Index into listMessages of the list currently shown; formFavStationURL reads the list id
	 * from that index, so listMessages must already be loaded.
	 */
	private int listPosition;
	/**
	 * Total number of stations in the selected list as reported by the server, which can exceed
	 * the up to PER_PAGE rows held in stationMessages.
	 */
	private int totalStations;
	private ArrayAdapter<String> adapter;
	private Spinner listSpinner;
	private ListView lv;
	/**
	 * Rows of the current page; the station adapters wrap this same list, so removing an item
	 * through the removal adapter also removes it here.
	 */
	private List<FavStationMessage> stationMessages;
	/**
	 * Lists returned by the list query; the spinner, the remove-list dialog and the station URL
	 * all index into it by position.
	 */
	private List<FavListMessage> listMessages;
	private FavAddListMessage addListMessage;
	private FavRemoveListMessage removeListMessage;
	private FavRemoveStationMessage removeStationMessage;
	/**
	 * The dialog most recently created by this activity (context menu, add list, remove list or
	 * remove stations); the handlers dismiss whichever one it holds.
	 */
	private Dialog dialog;
	/**
	 * Kept as a field so favRemoveStationHandler can find the row view and adapter of the open
	 * remove-stations dialog.
	 */
	private ListView removeStationsListView;
	/**
	 * Bundle retained across a configuration change; while it is non-null the next load keeps the
	 * restored page instead of resetting to page 1, and handler sets it back to null after that
	 * load.
	 */
	private Object data;
	private String fuelPreference;
	private String memberId;
	/**
	 * Request code for the price report activity, matched in onActivityResult.
	 */
	private static final int REPORT_PRICE = 3;
	/**
	 * Result code that ReportPrices is expected to return when a price was reported, carrying the
	 * new prices in its extras.
	 */
	private static final int RESULT_REPORT = 3;
	
	/**
	 * Receives the outcome of a station page load; on success it binds the rows and, after a
	 * rotation, restores which paging buttons are visible for the restored page.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			boolean result = msg.getData().getBoolean("result");

			if(result) {
				showFavStation();
				
				try {
					progress.dismiss();	
					
					// Only when state was restored: a fresh load already has its buttons set by
					// setDefaultListSettings and the click listeners.
					if (data != null) {
							
						
						// With fewer than PER_PAGE stations everything fits on one page, so the
						// paging bar and its stroke are hidden.
						if(totalStations<PER_PAGE){
							LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.favourite_list_buttons_layout);						
							buttonsLayout.setVisibility(View.GONE);
							findViewById(R.id.favourite_list_buttons_stroke).setVisibility(View.GONE);	
						}else{	
							
							// True on the last page; for 120 stations (119 / 50) + 1 = 3, so the
							// next button disappears on page 3.
							if (page == ((totalStations-1)/PER_PAGE) + 1) {
									RelativeLayout nextButton = (RelativeLayout) findViewById(R.id.favourite_list_next_button);
									nextButton.setVisibility(View.INVISIBLE);
								}
							
							
							// Any page after the first gets its previous button back, since the
							// restored layout starts with it invisible.
							if (page != 1) {
								RelativeLayout previousButton = (RelativeLayout) findViewById(R.id.favourite_list_previous_button);
								previousButton.setVisibility(View.VISIBLE);
							}
							
						}
					}	
				} catch (Exception e) {
					// nothing
				}
			} else {
				 showMessage();
				 progress.dismiss();
			}
			// Cleared on both outcomes so later spinner selections reset paging to page 1.
			data = null;
			
		}
	};
	
	/**
	 * Receives the outcome of the list query: shows the lists in the spinner when there are any,
	 * or a no-stations message and footer when the member has none.
	 */
	final Handler favListHandler = new Handler() {
		public void handleMessage(Message msg) {
			boolean result = msg.getData().getBoolean("result");

			if(result) {
				
				try {
								
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}
				// An empty reply is a success with zero lists, which gets its own message instead
				// of an empty spinner.
				if (listMessages.size() > 0) {
					
					showFavList();
				} else {
					setMessage(getString(R.string.fav_station_no_stations));
											
					showMessage();

					setAddStationsMessage();
				}
			} else {
				
				try {
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}		
				showMessage();
			}
		}
	};
	
	/**
	 * Receives the outcome of adding a list; a non-zero list id in the reply counts as success and
	 * triggers a reload of the lists so the new one appears in the spinner.
	 */
	final Handler favAddListHandler = new Handler() {
		public void handleMessage(Message msg) {
			boolean result = msg.getData().getBoolean("result");

			if(result) {
				
				try {
								
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}
				// A zero id from the parsed reply is treated as the server refusing the new list.
				if (addListMessage.getLisId() != 0) {		
					showList();	
					setMessage(getString(R.string.fav_station_add_list_success));
				} else {
					setMessage(getString(R.string.fav_station_add_list_error));
				}
			} else {
				
				try {
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}		
			}
			// Runs on both outcomes; on failure the worker thread already set the error text
			// before sending the message.
			showMessage();
			dialog.dismiss();
		}
	};
	
	/**
	 * Receives the outcome of removing a list; a non-zero id means the list was removed and the
	 * lists are fetched again.
	 */
	final Handler favRemoveListHandler = new Handler() {
		public void handleMessage(Message msg) {
			boolean result = msg.getData().getBoolean("result");

			if(result) {
				
				try {
								
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}
				// A zero id from the parsed reply is treated as a refused removal.
				if (removeListMessage.getLisId() != 0) {		
					showList();
					setMessage(getString(R.string.fav_station_remove_list_success));					
				} else {
					setMessage(getString(R.string.fav_station_remove_list_error));
				}
			} else {
				
				try {
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}		
			}		
			showMessage();
			dialog.dismiss();
		}
	};
	
	/**
	 * Receives the outcome of removing one station from the remove-stations dialog, using the row
	 * position the worker passed back to find that row's adapter item and view.
	 */
	final Handler favRemoveStationHandler = new Handler() {
		public void handleMessage(Message msg) {
			int position = msg.getData().getInt("position");
			
			// getChildAt takes an index among the visible rows, so the adapter position is offset
			// by the first visible position; with position 7 and first visible 5 it looks up child
			// 2, and a row scrolled off screen yields null.
			View v = removeStationsListView.getChildAt(position - removeStationsListView.getFirstVisiblePosition());
			boolean result = msg.getData().getBoolean("result");
			
			if(result) {
				
				try {
								
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}
				// A non-zero confirmation means the server removed the favourite.
				if (removeStationMessage.getConfirmation() != 0) {		
					FavRemoveStationAdapter adapter = ((FavRemoveStationAdapter) removeStationsListView.getAdapter());					
					
					// ArrayAdapter.remove also removes the item from the list it wraps, which is
					// stationMessages.
					adapter.remove((FavStationMessage) adapter.getItem(position));
					adapter.notifyDataSetChanged();
					
					// Closing the dialog once no stations are left avoids showing an empty removal
					// list.
					if (adapter.isEmpty()) {
						dialog.dismiss();
					}
				} else {
					setMessage(getString(R.string.fav_station_remove_station_error));
					showMessage();
					// Hides the row's spinner that removeStation showed so the member can try
					// again; skipped when the row is not on screen.
					if (v != null) {
						((ProgressBar) v.findViewById(R.id.list_progress)).setVisibility(View.INVISIBLE);
					}					
				}
				
			} else {
				
				try {
					progress.dismiss();
				} catch (Exception e) {
					// nothing
				}	
				showMessage();
				if (v != null) {
					((ProgressBar) v.findViewById(R.id.list_progress)).setVisibility(View.INVISIBLE);
				}
			}		
		}
	};
	
	/**
	 * Chooses the layout by comparing display height and width, wires the paging buttons, reads
	 * preferences, restores page and list position from a retained Bundle and starts the list
	 * load.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) { 
        
        super.onCreate(savedInstanceState);
        
        // Verify if data was retained
        data = getLastNonConfigurationInstance();
        
        DisplayMetrics dmetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dmetrics);              
        
        // Height greater than width selects the portrait layout; equal or wider selects the
        // landscape one.
        if ((getWindowManager().getDefaultDisplay().getHeight()) > (getWindowManager().getDefaultDisplay().getWidth())) {  
        	
	        // Inflate our UI from its XML layout description
	        setContentView(R.layout.favlist);
        } else {
        	
        	setContentView(R.layout.favlist_landscape);
        }
                     
        
         //Implement Buttons
        populateButtons();          
        
        // Must run before showList, since building the list URL needs memberId.
        getPreferences();
        
        // populateButtons already reset page to 1, so the retained values must be applied after
        // it.
        if (data != null) {
        
         listPosition = ((Bundle)data).getInt("listPosition");   
         page = ((Bundle)data).getInt("page");
        
        } 
        
        showList();  
        
    }
	
	/**
	 * Preferences are read again on each resume so a changed fuel type or member id is used by the
	 * next load and the next row render.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		getPreferences ();
		
		if (data == null) {   
		
		} 
		
	}
	
	/**
	 * Routes the search key to the city or zip search screen, and returning true reports the
	 * request as handled.
	 */
	public boolean onSearchRequested() {
		showCityZipSearch();
		return true;
	}
	
	/**
	 * Finds the paging buttons, attaches their click handlers, resets paging to page 1 and
	 * installs the spinner focus listener; onCreate needs it before any load result arrives.
	 */
	private void populateButtons () {
		
		final RelativeLayout buttonNext20 = (RelativeLayout) findViewById(R.id.favourite_list_next_button);
    	final RelativeLayout buttonPrev20 = (RelativeLayout) findViewById(R.id.favourite_list_previous_button);
    	final Spinner listSpinner = (Spinner) findViewById(R.id.favourite_list_spinner);
				
		SpinnerFocusListener spinnerFocusListener = new SpinnerFocusListener();		
    	    	    	
    	buttonNext20.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View v) { 

    				// The page is advanced before the load so formFavStationURL sends the new page
    				// number.
    				page++;

    				showFavorites();
 
    				if (buttonPrev20.getVisibility() == View.INVISIBLE) {
    					
    					buttonPrev20.setVisibility(View.VISIBLE);
    				} 
    				// Same last-page test as in handler: with 75 stations (74 / 50) + 1 = 2, so
    				// reaching page 2 hides next.
    				if (page == ((totalStations-1)/PER_PAGE) + 1) {
    					
    					buttonNext20.setVisibility(View.INVISIBLE);	 
    				}
    			}
    	    	});
    	    	    	    	
    	buttonPrev20.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View v) { 

    				// Decremented before reloading so the request asks for the earlier page.
    				page--;

    				showFavorites();
     				  
    				// Page 1 has nothing before it, so previous is hidden; next is shown again
    				// because a page after this one exists.
    				if (page == 1) {
    					
    					buttonPrev20.setVisibility(View.INVISIBLE);
    				} 
    				if (buttonNext20.getVisibility() == View.INVISIBLE) {
    					
    					buttonNext20.setVisibility(View.VISIBLE);	 
    				}		
    			}
    	    	});  	    

    	
    	// Sets the initial button visibility and page 1 after the listeners exist.
    	setDefaultListSettings();    	
    	
    	// Focus changes on the spinner are forwarded to the station list by SpinnerFocusListener.
    	listSpinner.setOnFocusChangeListener(spinnerFocusListener);        
        
    }
    
	/**
	 * Keeps the list position and page across a rotation; onCreate reads them back from
	 * getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {	
		Bundle savedOrientation = new Bundle();
		
		savedOrientation.putInt("listPosition", listPosition);
		savedOrientation.putInt("page", page);
	    
	    return savedOrientation;		
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.favoptionmenu, menu);
	    return true;
	}
	
	/**
	 * Maps the option menu entries to the add-list, remove-list and remove-stations dialogs; any
	 * other item returns false so the framework can handle it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    boolean result = false;

         switch (item.getItemId()) {
         case R.id.option_menu_fav_add_list:
        	 showAddList();
             result = true;
             break;
         case R.id.option_menu_fav_remove_list:
        	 showRemoveList();
             result = true;
             break;
         case R.id.option_menu_fav_remove_station:
        	 showRemoveStations();
             result = true;
             break;           
         
         }  
	
	    return result;
	}
	
	/**
	 * Builds the long-press dialog for a station: its title is the station name, its icon a brand
	 * drawable looked up by name, and its entries either report prices or open the removal dialog.
	 */
	private void showContextMenu (FavStationMessage station, final int position) {    	
    	final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.contextmenu_list, null);
        /* Identifies the image */
        Field f;
        
        builder.setTitle(station.getStationName());
        try {
        	// Builds the drawable field name from the station name in lower case with spaces,
        	// hyphens and apostrophes removed, so "Corner Gas-Stop" looks up logo_cornergasstop; a
        	// missing field throws and falls to the generic logo.
        	f = R.drawable.class.getField("logo_" + station.getStationName().toLowerCase().replaceAll(" ", "").replaceAll("-","").replaceAll("'", ""));
        	/* the ID is obtained using reflection */       	
        	builder.setIcon(res.getDrawable(f.getInt(null)));
        }
        catch(Exception e) {
        	/* in case of error the default image is used */
        	builder.setIcon(res.getDrawable(R.drawable.logo_generic));
        }
        builder.setContentView(layout);
        
        // Stored in the shared dialog field so the item listener below can dismiss it.
        dialog = builder.create();
        
        final ListView listView = (ListView) layout.findViewById(R.id.contextmenu_list);
        
        String[] items = res.getStringArray(R.array.contextMenuFavItems);        
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.contextmenuitem_list, items);
		listView.setAdapter(arrayAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				
					dialog.dismiss();
					// Entry 0 reports prices for the pressed row and entry 1 opens the
					// remove-stations dialog; other positions only close the menu.
					switch (pos) {
					case 0:					
						reportPrices (position);						
						break;
					case 1:					
						showRemoveStations();						
						break;						
                  }  
			}
		});
		
		dialog.show();
		
    }
    
	/**
	 * Only a REPORT_PRICE request that came back with RESULT_REPORT updates the list; cancels and
	 * other codes are ignored.
	 */
	@Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle bundle = null; 
        switch (requestCode) {
        case REPORT_PRICE:
        	// A cancelled report returns no extras, so it is filtered out before reading the
        	// intent.
        	if (resultCode != RESULT_CANCELED) {                  
                switch (resultCode) {
                case RESULT_REPORT:                 	
                	bundle = intent.getExtras();
                	priceReported (bundle);
                break; 
                }           
            }
        	break;
        }
    }
    
    /**
     * Copies a reported price into the matching station on the current page and redraws the list,
     * without another server request.
     */
    private void priceReported (Bundle data) {
    	int smId = data.getInt("sm_id");
    	boolean flag = false;
    	
    	// Stations are matched by id from the report's "sm_id"; the flag stops the loop after the
    	// first match.
    	for (int i=0; i < stationMessages.size() && !flag; i++) {
    		
			if (stationMessages.get(i).getStationId() == smId) {
				
				// Only the price for the member's chosen fuel is copied, chosen by comparing the
				// preference with entries 0 to 3 of the fuelValues array.
				if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[0])) {
					// A zero value means that grade was not reported, so the stored price is kept.
					if (data.getDouble("fuel regular") != 0) {
						stationMessages.get(i).setRegPrice(Double.toString(data.getDouble("fuel regular")));
					}
				} else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[1])) {
					if (data.getDouble("fuel midgrade") != 0) {
						stationMessages.get(i).setMidPrice(Double.toString(data.getDouble("fuel midgrade")));
					}
				} else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[2])) {
					if (data.getDouble("fuel premium") != 0) {
						stationMessages.get(i).setPremPrice(Double.toString(data.getDouble("fuel premium")));
					}
				} else if (fuelPreference.equals(res.getStringArray(R.array.fuelValues)[3])) {
					if (data.getDouble("fuel diesel") != 0) {
						stationMessages.get(i).setDieselPrice(Double.toString(data.getDouble("fuel diesel")));
					}
				}
				// Set once the station is found, even if no price was copied, so the search ends
				// there.
				flag = true;
			}
		}
    	
    	// The row adapter wraps stationMessages, so notifying it is enough to show the new price.
    	lv = ((ListView) findViewById(android.R.id.list)); 
    	((FavStationAdapter) lv.getAdapter()).notifyDataSetChanged(); 
    }
	
	/**
	 * Puts the paging controls in their first-page state: next visible, previous hidden and the
	 * whole bar hidden until showFavStation finds more than PER_PAGE stations.
	 */
	private void setDefaultListSettings() {
		
    	((RelativeLayout) findViewById(R.id.favourite_list_next_button)).setVisibility(View.VISIBLE);
    	((RelativeLayout) findViewById(R.id.favourite_list_previous_button)).setVisibility(View.INVISIBLE);
    	((LinearLayout) findViewById(R.id.favourite_list_buttons_layout)).setVisibility(View.GONE);
    	findViewById(R.id.favourite_list_buttons_stroke).setVisibility(View.GONE);
        // Starting over at page 1 is what a new list selection needs, since a later list may have
        // fewer pages.
        page = 1;
	}
	
	/**
	 * Builds the list query URL from the host and path strings, passing memberId through
	 * FieldEncryption.encryptTripleDES and encode64 and then URL-encoding it.
	 */
	private String formFavListURL() {
		try {
			String baseURL = "http://" +
			getText(R.string.host).toString() +
			getText(R.string.fav_station_list_path).toString() +
			"?member_id=" + 
			java.net.URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(memberId)));
			
			return baseURL;
		} catch (java.io.UnsupportedEncodingException e) {
			// Any failure is rethrown unchecked; in a worker thread it lands in the generic catch
			// and is reported as a server error.
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Replaces listMessages with the parsed reply; a timeout propagates so the worker can show the
	 * timeout text.
	 */
	private void parseFavListXML(String url) throws SocketTimeoutException {
		
		FavListAndroidSaxFeedParser parser = new FavListAndroidSaxFeedParser(url);
		
		listMessages = parser.parse(); 
	}
	
	
	/**
	 * Builds the URL for one page of stations in the list at the given index, sending the encoded
	 * member id, the list id, the current page and PER_PAGE.
	 */
	private String formFavStationURL(int listPosition) {
		try {
			String baseURL = "http://" +
			getText(R.string.host).toString() +
			getText(R.string.fav_station_by_list_path).toString() +
			"?member_id=" + 
			java.net.URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(memberId))) +
			"&list_id=" + listMessages.get(listPosition).getListId() +
			"&page=" + page + 
			"&per_page=" + PER_PAGE;
			
			return baseURL;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Replaces the page rows and the total count from the same reply, so showFavStation sees a
	 * matching rows and range label.
	 */
	private void parseFavStationXML(String url) throws SocketTimeoutException {
		
		FavStationAndroidSaxFeedParser parser = new FavStationAndroidSaxFeedParser(url);
		
		stationMessages = parser.parse();
		
		// The total covers the whole list and drives the paging buttons and the range label.
		totalStations = parser.parseTotalStations();		
	}
		
	/**
	 * Runs on a worker thread; the result is read by favListHandler from listMessages.
	 */
	private void queryFavListWebService ()throws SocketTimeoutException {
		
		String url = formFavListURL();
		parseFavListXML(url);
	}
	
	/**
	 * Reads listPosition and page at call time, so both must be set before the worker starts.
	 */
	private void queryFavStationWebService ()throws SocketTimeoutException {
		
		String url = formFavStationURL(listPosition);
		parseFavStationXML(url);
	}
	
	/**
	 * Builds the add-list URL; the request is a pipe-separated string of member id, list name, a
	 * literal 0 and a timestamp, passed through the same encryption, base64 and URL-encoding as
	 * the member id.
	 */
	private String formFavAddListURL(String listName) {
		try {
			// A list name that itself contains "|" would add a field to this string, since nothing
			// here escapes it.
			String xml = memberId + "|" + 
			listName + "|" + 
			"0" + "|" +
			DateUtils.getTimeStampQueries();
			
			String baseURL = "http://" +
			getText(R.string.host).toString() +
			getText(R.string.fav_station_add_list_path).toString() +
			"?q=" +
			java.net.URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(xml)));
			
			return baseURL;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stores the parsed reply for favAddListHandler, which checks its list id.
	 */
	private void parseFavAddListXML(String url) throws SocketTimeoutException {
		
		FavAddListAndroidSaxFeedParser parser = new FavAddListAndroidSaxFeedParser(url);
		
		addListMessage = parser.parse(); 
	}
	
	/**
	 * Runs on a worker thread started by addList.
	 */
	private void queryFavAddListWebService (String listName)throws SocketTimeoutException {
		
		String url = formFavAddListURL(listName);
		parseFavAddListXML(url);
	}
	
	/**
	 * Builds the remove-list URL from the pipe-separated string member id, list id and timestamp,
	 * encoded like the other requests.
	 */
	private String formFavRemoveListURL(int listId) {
		try {
			String xml = memberId + "|" + 
			listId + "|" +
			DateUtils.getTimeStampQueries();
			
			String baseURL = "http://" +
			getText(R.string.host).toString() +
			getText(R.string.fav_station_remove_list_path).toString() +
			"?q=" +
			java.net.URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(xml)));
			
			return baseURL;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stores the parsed reply for favRemoveListHandler, which checks its list id.
	 */
	private void parseFavRemoveListXML(String url) throws SocketTimeoutException {
		
		FavRemoveListAndroidSaxFeedParser parser = new FavRemoveListAndroidSaxFeedParser(url);		
		
		removeListMessage = parser.parse(); 
	}
	
	/**
	 * Runs on a worker thread started by removeList.
	 */
	private void queryFavRemoveListWebService (int listId)throws SocketTimeoutException {
		
		String url = formFavRemoveListURL(listId);
		parseFavRemoveListXML(url);
	}
	
	/**
	 * Builds the remove-station URL from the pipe-separated string member id, the station's
	 * favourite id and a timestamp, encoded like the other requests.
	 */
	private String formFavRemoveStationURL(int memberFavId) {
		try {				
			String xml = memberId + "|" + 
			memberFavId + "|" +
			DateUtils.getTimeStampQueries();
			
			String baseURL = "http://" +
			getText(R.string.host).toString() +
			getText(R.string.fav_station_remove_station_path).toString() +
			"?q=" +
			java.net.URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(xml)));
			
			return baseURL;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stores the parsed reply for favRemoveStationHandler, which checks its confirmation value.
	 */
	private void parseFavRemoveStationXML(String url) throws SocketTimeoutException {
		
		FavRemoveStationAndroidSaxFeedParser parser = new FavRemoveStationAndroidSaxFeedParser(url);
		
		removeStationMessage = parser.parse(); 
	}
	
	/**
	 * Runs on a worker thread started by removeStation.
	 */
	private void queryFavRemoveStationWebService (int memberFavId)throws SocketTimeoutException {
		
		String url = formFavRemoveStationURL(memberFavId);
		parseFavRemoveStationXML(url);
	}
	
	/**
	 * Fills the spinner with the list names and attaches the listener that loads the stations of
	 * whichever list is selected.
	 */
	private void showFavList() {
				
		listSpinner = (Spinner) findViewById(R.id.favourite_list_spinner);
		adapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_item, getListsName());
		
		adapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
		listSpinner.setAdapter(adapter);
		
		// Spinner reports an initial selection after its adapter is set, so this listener is also
		// what loads the first list after showList.
		listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	
		    	// After a rotation the restored page must survive this first selection, so the
		    	// reset is skipped while data is still set.
		    	if (data == null) {
			    	
			    	setDefaultListSettings ();
		    	}
		    	
		    	listPosition = position;
		    	
		        // Avoids stacking a second loading dialog when one is still showing.
		        if (progress == null || !progress.isShowing())
				{
					loadDialog(getString(R.string.dialog_message_loading_favorites));
				}
		    	
				// The result goes to handler, which binds the rows and updates paging.
				favStationThread = new ProgressThread(handler);
				favStationThread.start();               
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    	// do nothing
		    	
		    }	    
		});
				
	}
	
	/**
	 * Sets the fuel label to the display name of the preferred grade; a preference matching none
	 * of the four types leaves the label unchanged.
	 */
	private void setLabels() {
		if (fuelPreference.equals(getText(R.string.regular_type).toString())) {
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getText(R.string.regular_name));
		}	else if (fuelPreference.equals(getText(R.string.midgrade_type).toString())) {
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getText(R.string.midgrade_name));
		}	else if (fuelPreference.equals(getText(R.string.premium_type).toString())) {
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getText(R.string.premium_name));
		}	else if (fuelPreference.equals(getText(R.string.diesel_type).toString())) {
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getText(R.string.diesel_name));
		}
	}
	
	/**
	 * Binds the current page of stations to the main list, wires tap and long-press actions, and
	 * updates the paging bar and the range label from page and totalStations.
	 */
	private void showFavStation() {
		
		
		
		FavStationAdapter adapter = new FavStationAdapter (this, R.layout.favrowlist, stationMessages);
		
		setLabels();		
		

		// The row adapter shares stationMessages, so later changes to that list appear after
		// notifyDataSetChanged.
		lv = ((ListView) findViewById(android.R.id.list)); 
		lv.setAdapter(adapter);   
       
       // A tap opens the price report screen for that row.
       lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void  onItemClick(AdapterView<?> parent, View view, int position, long id) {
				reportPrices (position);				
			}
		});
       
       // Returning true consumes the long press so it is not also handled as a tap.
       lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showContextMenu ((FavStationMessage) parent.getItemAtPosition(position), position);  						
				
				return true;
			}
		});
		
		// Zero stations shows the none text instead of a range.
		if(totalStations != 0){			
		
			// The paging bar appears only when the list has more than one page.
			if(totalStations>PER_PAGE){
			
				LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.favourite_list_buttons_layout);						
				buttonsLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.favourite_list_buttons_stroke).setVisibility(View.VISIBLE);
					
			}
			
			// Page numbers are one-based; page 3 starts at row (3 - 1) * 50 + 1 = 101.
			int fromNumber = ((page - 1) * PER_PAGE) + 1;
			int toNumber = 1;
			
			// The last page stops at the total: with 120 stations page 3 runs 101 to 120, while
			// page 2 ends at 51 + 50 - 1 = 100.
			if (fromNumber + PER_PAGE > totalStations) {
					
				toNumber =  totalStations;
					
			} else {
					
				toNumber = fromNumber + PER_PAGE - 1;
			}
			TextView stationsText = (TextView) findViewById(R.id.favourite_list_displaying_label);
			
			stationsText.setText(String.format(getString(R.string.fav_station_displaying_text), fromNumber, toNumber, totalStations));	
		
		
		} else {
			
			((TextView) findViewById(R.id.favourite_list_displaying_label)).setText(getString(R.string.fav_station_displaying_none_text));
		}		
		
	}
	
	/**
	 * Copies the list names in listMessages order, so a spinner or dialog position equals the
	 * listMessages index.
	 */
	private String[] getListsName() {
		String[] list = new String[listMessages.size()];
		
		int i = 0;
		
		for (FavListMessage msg : listMessages) {
			list[i] = msg.getListName();
			i++;
		}
		
		return list;
	}
	
	/**
	 * Starts the list query; favListHandler fills the spinner, which then triggers the station
	 * load.
	 */
	private void showList() {
		
		loadDialog(getString(R.string.dialog_message_loading_fav_list));
		
		FavListProgressThread favListThread = new FavListProgressThread(favListHandler);
		favListThread.start(); 
	}
	
	/**
	 * Reloads the current page for the current list and page number.
	 */
	private void showFavorites() {
		
		loadDialog(getString(R.string.dialog_message_loading_favorites));
		
		favStationThread = new ProgressThread(handler);
		favStationThread.start(); 
	}
	
	/**
	 * Starts the add-list request; favAddListHandler reports the outcome and reloads the lists on
	 * success.
	 */
	private void addList(String listName) {
		
		loadDialog(getString(R.string.dialog_message_loading_fav_list));
		
		FavAddListProgressThread favAddListThread = new FavAddListProgressThread(favAddListHandler, listName);
		favAddListThread.start(); 
	}
	
	/**
	 * Starts the remove-list request for a server list id, not a spinner position.
	 */
	private void removeList(int listId) {
		
		loadDialog(getString(R.string.dialog_message_loading_fav_remove_list));
		
		FavRemoveListProgressThread favRemoveListThread = new FavRemoveListProgressThread(favRemoveListHandler, listId);
		favRemoveListThread.start(); 
	}
	
	/**
	 * Shows the row's own progress bar instead of the shared loading dialog so the remove-stations
	 * dialog stays usable, then starts the removal thread.
	 */
	private void removeStation(View v, int memberFavId, int position) {		

		((ProgressBar) v.findViewById(R.id.list_progress)).setVisibility(View.VISIBLE);
				
		// The row position travels with the request so the handler can find the same item and view
		// when the reply arrives.
		FavRemoveStationProgressThread favRemoveStationThread = new FavRemoveStationProgressThread(favRemoveStationHandler, memberFavId, position);
		favRemoveStationThread.start(); 
	}
	
	/**
	 * Shows a dialog asking for a new list name; an empty name gives a message instead of a
	 * request.
	 */
	private void showAddList() {
	    CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);	    
	    LayoutInflater inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
	    final View layout = inflater.inflate(R.layout.dialog_edittext, null);
	    final EditText listName = (EditText) layout.findViewById(R.id.dialog_edittext); 
	    
	    dialogBuilder.setTitle(getString(R.string.dialog_title_fav_station_add_list));
	    dialogBuilder.setContentView(layout);
	    dialogBuilder.setPositiveButton(getString(R.string.button_fav_add_station), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	String name = listName.getText().toString();
	        	
	        	// Only the exact empty string is refused; a name of spaces is sent as is.
	        	if (name.equals("")) {
	        		setMessage(getString(R.string.fav_station_add_list_no_input));
	        		showMessage();	        		
	        	} else {	        	
	        		addList(name);	
	        	}
	            dialog.dismiss();            
	        }
	    });
	    dialogBuilder.setNegativeButton(getString(R.string.button_dialog_cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();	
	        }
	    });

	    // Stored in the shared field so favAddListHandler can dismiss it.
	    dialog = dialogBuilder.create();

	    dialog.show();
	}
	
	/**
	 * Shows the list names as a single-choice list; confirming removes the checked list by its
	 * server id.
	 */
	private void showRemoveList() {
		
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);       
        LayoutInflater inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_list, null);
        final ListView listView = (ListView) layout.findViewById(R.id.dialog_list);        
        
        dialogBuilder.setTitle(getString(R.string.dialog_title_fav_station_remove_list));
        dialogBuilder.setContentView(layout);
        
        // Single choice mode is what makes getCheckedItemPosition below return the pressed row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
       
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
								        (this,
								        		R.layout.gb_spinner_dropdown_item,
								        		getListsName()); 
        
        listView.setAdapter(arrayAdapter);
        
        dialogBuilder.setPositiveButton(getString(R.string.button_fav_remove_list), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {	        				
	        	
	        	int checkedPosition = listView.getCheckedItemPosition();
	        	// nothing to remove when no list was selected
	        	if (checkedPosition != ListView.INVALID_POSITION) {
	        		// getListsName kept the order of listMessages, so the checked position indexes
	        		// the same list.
	        		removeList(listMessages.get(checkedPosition).getListId());
	        	}
	        			        	
	            dialog.dismiss();
	            
	        }
	    });
	    dialogBuilder.setNegativeButton(getString(R.string.button_dialog_cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });

	    dialog = dialogBuilder.create();
	    
        dialog.show();
	}
	
	/**
	 * Shows the stations of the current page, each with a remove button; cancelling the dialog
	 * reloads the page so the main list reflects the removals.
	 */
	private void showRemoveStations() {		
		
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);       
        LayoutInflater inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_list, null);
        removeStationsListView = (ListView) layout.findViewById(R.id.dialog_list);        
        
        dialogBuilder.setTitle(getString(R.string.dialog_title_fav_station_remove_station));
        dialogBuilder.setContentView(layout);
        
        removeStationsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
       
        // Wraps stationMessages itself, so removals made here also change the list the main
        // adapter shows.
        FavRemoveStationAdapter arrayAdapter = new FavRemoveStationAdapter (this, R.layout.favrowdelete, stationMessages);
        		
        removeStationsListView.setAdapter(arrayAdapter);
        
	    dialog = dialogBuilder.create();	    
        dialog.show();
	    
        // Only a cancel triggers the reload; the dismiss done by favRemoveStationHandler when the
        // list empties does not.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				showFavorites();
			}
		});
	}
		
	/**
	 * Shows a no-stations footer under an empty list when the member has no lists; the footer
	 * count check keeps repeated calls from adding it twice.
	 */
	private void setAddStationsMessage(){
		
		lv = ((ListView) findViewById(android.R.id.list));
		
		// The footer is added only once per ListView.
		if (lv.getFooterViewsCount() == 0) {
		
			FavStationAdapter adapter = new FavStationAdapter (this, R.layout.favrowlist, new ArrayList<FavStationMessage>());
		
			LayoutInflater vi = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			View footerNoStations = vi.inflate(R.layout.listrow_no_items, lv, false);
			
			((TextView) footerNoStations.findViewById(R.id.list_row_no_items_message)).setText(getString(R.string.fav_station_no_stations_footer_title));
			((TextView) footerNoStations.findViewById(R.id.list_row_no_items_click)).setText(getString(R.string.fav_station_no_stations_footer_message));
			// Added before setAdapter, which older ListView versions require for footers; the
			// empty adapter makes the footer the only row.
			lv.addFooterView(footerNoStations, null, true); 
			lv.setAdapter(adapter);
		
		} 
		
	}
	
	/**
	 * Missing preferences become empty strings, which match none of the fuel types checked
	 * elsewhere.
	 */
	private void getPreferences () {
		fuelPreference = prefs.getString("fuelPreference", "");
		memberId = prefs.getString("member_id", "");
	}	
	
	/**
	 * Opens the price report screen for the station at the given row, passing its id, name,
	 * country, favourite id and current prices with empty spotted times.
	 */
	private void reportPrices(int position) {
		FavStationMessage stationMessage = stationMessages.get(position);
		
		Intent i = new Intent(this, ReportPrices.class);        
		i.putExtra("sm_id",  stationMessage.getStationId());
		i.putExtra("station_nm", stationMessage.getStationName());
		i.putExtra("currency",  stationMessage.getCountry());
		i.putExtra("favourite id", stationMessage.getMemberFavId());
		i.putExtra("fuel regular", stationMessage.getRegPrice());
		i.putExtra("time spotted regular", "");
		i.putExtra("fuel midgrade", stationMessage.getMidPrice());
		i.putExtra("time spotted midgrade", "");
		i.putExtra("fuel premium", stationMessage.getPremPrice());
		i.putExtra("time spotted premium", "");
		i.putExtra("fuel diesel", stationMessage.getDieselPrice());
		i.putExtra("time spotted diesel", "");	           
			   
		// REPORT_PRICE ties the returned result to priceReported in onActivityResult.
		startActivityForResult(i, REPORT_PRICE);
	}
	
	/**
	 * Opens the search screen without waiting for a result.
	 */
	private void showCityZipSearch() {
		Intent i = new Intent(this, SearchBar.class);
		startActivity(i);			
	}
	
	/**
	 * Worker that loads one page of stations off the activity's thread and always reports back to
	 * the given handler.
	 */
	private class ProgressThread extends Thread {

		// Class variables
		Handler mHandler;
		
		// Constructor
		ProgressThread( Handler h) {
			mHandler = h;
		}
		
		/**
		 * Sets the error text before sending so the handler can show it; the finally block sends
		 * the message on every path, so the loading dialog is always dismissed.
		 */
		public void run() {
			
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();			
			
			try {
				// check if the device is connected to the internet			
				if(!checkConnection()) {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				} else {
					// Fills stationMessages and totalStations, which the handler reads after this
					// message arrives.
					queryFavStationWebService();
					b.putBoolean("result", true);
				}
				
			} catch (SocketTimeoutException e) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);			
			} finally {
				// Pass boolean that says if everything was OK
				msg.setData(b);
				
				// Send message
				mHandler.sendMessage(msg);
			}			
		}
	}
	
	/**
	 * Worker that fetches the member's lists into listMessages and reports to favListHandler.
	 */
	private class FavListProgressThread extends Thread {

		// Class variables
		Handler mHandler;
		
		// Constructor
		FavListProgressThread( Handler h) {
			mHandler = h;
		}
		
		public void run() {
			
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();			
			
			try {
				// check if the device is connected to the internet			
				if(!checkConnection()) {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				} else {
					queryFavListWebService();
					b.putBoolean("result", true);
				}
				
			} catch (SocketTimeoutException e) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);			
			} finally {
				// Pass boolean that says if everything was OK
				msg.setData(b);
				
				// Send message
				mHandler.sendMessage(msg);
			}			
		}
	}
	
	/**
	 * Worker that sends an add-list request for the name it was built with and reports to
	 * favAddListHandler.
	 */
	private class FavAddListProgressThread extends Thread {

		// Class variables
		Handler mHandler;	
		String mListName;
		
		// Constructor
		FavAddListProgressThread( Handler h, String listName) {
			mHandler = h;			
			mListName = listName;
		}
		
		public void run() {
			
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();			
			
			try {
				// check if the device is connected to the internet			
				if(!checkConnection()) {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				} else {
					queryFavAddListWebService(mListName);
					b.putBoolean("result", true);
				}
				
			} catch (SocketTimeoutException e) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);			
			} finally {
				// Pass boolean that says if everything was OK
				msg.setData(b);
				
				// Send message
				mHandler.sendMessage(msg);
			}			
		}
	}
	
	/**
	 * Worker that sends a remove-list request for one list id and reports to favRemoveListHandler.
	 */
	private class FavRemoveListProgressThread extends Thread {

		// Class variables
		Handler mHandler;	
		int mListId;
		
		// Constructor
		FavRemoveListProgressThread( Handler h, int listId) {
			mHandler = h;			
			mListId = listId;
		}
		
		public void run() {
			
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();			
			
			try {
				// check if the device is connected to the internet			
				if(!checkConnection()) {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				} else {
					queryFavRemoveListWebService(mListId);
					b.putBoolean("result", true);
				}
				
			} catch (SocketTimeoutException e) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);			
			} finally {
				// Pass boolean that says if everything was OK
				msg.setData(b);
				
				// Send message
				mHandler.sendMessage(msg);
			}			
		}
	}
	
	/**
	 * Worker that removes one favourite station and reports the outcome together with the row
	 * position it came from.
	 */
	private class FavRemoveStationProgressThread extends Thread {

		// Class variables
		Handler mHandler;	
		int mMemberFavId;
		int mPosition;
		
		// Constructor
		FavRemoveStationProgressThread( Handler h, int memberFavId, int position) {
			mHandler = h;			
			mMemberFavId = memberFavId;
			mPosition = position;
		}
		
		public void run() {
			
			// Putting the position in before the try means the message carries it whether the
			// request succeeds or fails.
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();			
			// the handler needs the row position on failure too
			b.putInt("position", mPosition);
			
			try {
				// check if the device is connected to the internet			
				if(!checkConnection()) {
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				} else {
					queryFavRemoveStationWebService(mMemberFavId);
					b.putBoolean("result", true);
					
				}
				
			} catch (SocketTimeoutException e) {
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			} catch (Exception e) {
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);			
			} finally {
				// Pass boolean that says if everything was OK
				msg.setData(b);
				
				// Send message
				mHandler.sendMessage(msg);
			}			
		}
	}
	
	/**
	 * Renders the main station rows: name, address, city, the price of the preferred fuel rounded
	 * by country, an update note and a match status.
	 */
	private  class FavStationAdapter extends ArrayAdapter<FavStationMessage> {

        private List<FavStationMessage> items;
        private int textViewResourceId;

        public FavStationAdapter(Context context, int textViewResourceId,  List<FavStationMessage> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.textViewResourceId = textViewResourceId;
        }

        /**
         * Reuses recycled rows through ViewHolder so the child views are looked up only when a row
         * is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                ViewHolder holder;
                if (v == null) {
                	
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(textViewResourceId, null);
                    holder = new ViewHolder();
                    holder.stationName = (TextView) v.findViewById(R.id.favourite_station_name);
                    holder.address =  (TextView) v.findViewById(R.id.favourite_station_address);
                    holder.city =  (TextView) v.findViewById(R.id.favourite_station_city);
                    holder.price =  (TextView) v.findViewById(R.id.favourite_station_price);
                    holder.update =  (TextView) v.findViewById(R.id.favourite_station_fuel_update);
                    holder.status =  (TextView) v.findViewById(R.id.favourite_station_msl_match_status);
                    
                    v.setTag(holder);
                    
                } else {
                	holder = (ViewHolder) v.getTag(); 
                }
                
                	// Rows are read from the list passed in, which is stationMessages for the main
                	// list.
                	FavStationMessage it = items.get(position);
                
                    if (it != null) {
                    	                        
                            holder.stationName.setText(it.getStationName());                            
                            holder.address.setText(it.getAddress());
							holder.city.setText(it.getCity());
                            
                            // "USA" prices keep two decimals and all others one; with
                            // ROUND_HALF_UP "3.456" shows as 3.46 for USA and 3.5 otherwise.
                            int decimals;
                            
                            if (it.getCountry().equals("USA")) {
                           	 decimals = 2;
                           } else {
                        		   decimals = 1;
                           }
                            
                            // Each price string is parsed into a BigDecimal and rounded to the
                            // chosen scale for the preferred grade.
                            if (fuelPreference.equals(getText(R.string.regular_type).toString())) {
                            	holder.price.setText(String.valueOf(new BigDecimal(it.getRegPrice()).setScale(decimals, BigDecimal.ROUND_HALF_UP)));
                            } else if (fuelPreference.equals(getText(R.string.midgrade_type).toString())) {
								holder.price.setText(String.valueOf(new BigDecimal(it.getMidPrice()).setScale(decimals, BigDecimal.ROUND_HALF_UP)));
							} else if (fuelPreference.equals(getText(R.string.premium_type).toString())) {
								holder.price.setText(String.valueOf(new BigDecimal(it.getPremPrice()).setScale(decimals, BigDecimal.ROUND_HALF_UP)));
							} else if (fuelPreference.equals(getText(R.string.diesel_type).toString())) {
								holder.price.setText(String.valueOf(new BigDecimal(it.getDieselPrice()).setScale(decimals, BigDecimal.ROUND_HALF_UP)));
							} 
                            
                            // The displayed price is parsed back; a value of zero means no price
                            // is known, so "--" and the no-prices note replace it.
                            if (Float.parseFloat((((TextView) v.findViewById(R.id.favourite_station_price)).getText()).toString()) ==0) {
                            	holder.price.setText("--");
                            	holder.update.setText(getString(R.string.list_no_prices));
                            } else {
                            	holder.update.setText(getString(R.string.list_update));
                            }
                            
                            // Values -4, -3, -2 and 0 show "Not Matched", -1 shows "Changed", and
                            // 1 and 2 show "Matched"; any other value leaves the text the row
                            // already had.
                            switch (it.getMslMatchStatus()) {
                            case -4: holder.status.setText("Not Matched");
                    			break;
                            case -3: holder.status.setText("Not Matched");
                    			break;
                            case -2: holder.status.setText("Not Matched");
                    			break;
                            case -1: holder.status.setText("Changed");
                    			break;
                            case 0: holder.status.setText("Not Matched");
                    			break;
                            case 1: holder.status.setText("Matched");
                    			break;
                            case 2: holder.status.setText("Matched");
                    			break;
                            }
                            
                           
                    }
                    return v;
        }

}
	
	/**
	 * Caches one row's text views and is stored in the row's tag by FavStationAdapter.
	 */
	static class ViewHolder {
    	TextView stationName;
    	TextView address;
        TextView city;
        TextView price;
        TextView update;
        TextView status;         
    }
	
	/**
	 * Renders rows of the remove-stations dialog, each with a remove button that starts the
	 * removal for that row.
	 */
	private  class FavRemoveStationAdapter extends ArrayAdapter<FavStationMessage> {

        private List<FavStationMessage> items;
        private int textViewResourceId;

        public FavRemoveStationAdapter(Context context, int textViewResourceId,  List<FavStationMessage> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.textViewResourceId = textViewResourceId;
        }

        /**
         * The progress bar is hidden on every bind because a recycled row may still show it from
         * an earlier removal.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(textViewResourceId, null);
                }
                
                final FavStationMessage it = items.get(position);
                
                    if (it != null) {
                    	// The row view is captured so the button can show its progress bar and
                    	// favRemoveStationHandler can hide it again.
                    	final View view = v;
                    	
                    	((TextView) v.findViewById(R.id.favourite_station_name)).setText(it.getStationName());
                        
                    	((TextView) v.findViewById(R.id.favourite_station_address)).setText(it.getAddress());
                        
                        ((TextView) v.findViewById(R.id.favourite_station_city)).setText(it.getCity());
                        
                        ((ProgressBar) v.findViewById(R.id.list_progress)).setVisibility(View.INVISIBLE);
                        
                        ((Button) v.findViewById(R.id.favourite_station_remove_button)).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Passes the favourite id the server needs and the adapter
								// position the handler uses to remove the row.
								removeStation (view, it.getMemberFavId(), position);								
							}
						});
                            
                    }
                    return v;
        }

}
	
	/**
	 * Links keyboard focus between the list spinner and the station list; exceptions are
	 * swallowed, for example when the list has no rows and getChildAt(0) returns null.
	 */
	private class SpinnerFocusListener implements View.OnFocusChangeListener {
		
		public void onFocusChange(View v, boolean hasFocus) {

			try {
				// On gaining focus the first visible row is made focusable so focus can move from
				// the spinner into the list.
				if (hasFocus) { 
					lv.getChildAt(0).setFocusable(true); 
				}
				else {
						// On losing focus the station list takes focus.
						lv.requestFocus();
					}
				} catch (Exception e) {
								// nothing
							}

					}

	}

}
