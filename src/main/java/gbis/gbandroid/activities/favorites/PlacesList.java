package gbis.gbandroid.activities.favorites;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivitySearch;
import gbis.gbandroid.views.CustomDialog;

/**
 * Activity that shows the list of saved Places, which can be sorted by name or frequency.
 * If the list is empty, a footer with a message and instructions is added to it.
 * The inner PlacesCursorAdapter binds each place to its row. In edit mode, 'remove' and
 * 'edit' buttons are shown on the list items; 'edit' launches a dialog to change the
 * Place's name.
 */
public class PlacesList extends GBActivitySearch{
	
	//	Cursor to populate Places List
	Cursor cursor;
	
	/*
	 * flag to check if this activity is launched from widget
	 */
	boolean fromWidget;
	
	/**
	 * flag to check if list is in edit mode
	 */
	private boolean editMode;
	
	//	ListView that shows the list of places
	private ListView listView;
	
	//	CursorAdapter that handles every item of the ListView
	PlacesCursorAdapter adapter;
	
	/*	
	 * (non-Javadoc)
	 * 
	 * @see gbis.gbandroid.activities.base.GBActivity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_with_title);
		
		final Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// When there are no extras, the flag stays false.
        	fromWidget = extras.getBoolean("WidgetCall", false);
        }
        
        setupViews();
		setupListView();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume(){
		super.onResume();
		refreshPlaces();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The cursor is closed on every stop and rebuilt by refreshPlaces() in onResume(), so each
		// visible period works on a fresh cursor. Any code that uses the cursor between onStop()
		// and onResume() sees it closed.
		cursor.close();
	}

	/*	
	 *  (non-Javadoc)
	 * @see gbis.gbandroid.activities.base.GBActivitySearch#onCreateOptionsMenu(android.view.Menu)
	 * 
	 * Creates optionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.placesoptionmenu, menu);
		return true;
	}
	/**
	 * If list is empty hide options menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from showing while there are no places. This relies on
		// onResume() having set the cursor before any menu is prepared.
		if(cursor.getCount()>0)
			return true;
		else
			return false;
	}
	/*	
	 *  (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		super.onOptionsItemSelected(item);
	    switch (item.getItemId()) {
	    case R.id.option_menu_places_sort:{
	    	//	Change the cursor by a new one sorted by name or frequency, depends on last
			//	state
	    	if(item.getTitle().equals(getString(R.string.button_places_sort_by_name))){
	    		adapter.setSortOrder(1);
	    		item.setTitle(R.string.button_places_sort_by_frequency);
	    	}else{
	    		adapter.setSortOrder(0);
	    		item.setTitle(R.string.button_places_sort_by_name);
	    	}
        	break;
        }
	    case R.id.option_menu_places_edit_delete:{
	    	//	Enters or leaves edit mode
	    	toggleEditMode();
	    	break;
	    }
	    case R.id.option_menu_places_settings:{
	    	launchSettings();
	    	break;
	    }
	    case R.id.option_menu_places_clean_list:{
	    	//	Asks before clearing the places list
	    	showClearDialog();
        	break;
        }
	    default:{	
	    	retVal = super.onOptionsItemSelected(item);
	    	break;
	    }
	    }
	    return retVal;
	}
	
	/*	
	 *  (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:{
        	// Back first leaves edit mode and only closes the list when not editing. Returning
        	// true marks the key as consumed.
        	if(editMode)
        		//	If in edit mode, return normal mode
        		toggleEditMode();
        	else
        		finish();
        	break;
        }
        default:
        	retVal = super.onKeyDown(keyCode, event);
       		break;
        }
        return retVal;
    }
	
	/**
	 * Static class that holds the list of useful widgets on each list item
	 */
	static final class RowViewHolder {
		//	TextView that holds the name of the Place
		TextView nameView;
		
		//	TextView that holds the value of the Place, 
		//	that is, the location that was used to search
		TextView locationView;
		
		//	Remove button
		Button removeButton;
		
		//	Edit button
		Button editButton;
		
		//	Layout that holds the edit and remove button
		RelativeLayout buttonsLayout;
	}
	
	/**
	 * This adapter handles the life of each item in this ListActivity, this 
	 * includes the creation of its view and the binding of its data. The data
	 * comes from a cursor that holds all the places on db.
	 * 
	 */
	final class PlacesCursorAdapter extends CursorAdapter {
		
		/**
		 * Creates the adapter over the given cursor
		 */
		
		public PlacesCursorAdapter(Context context, Cursor c) {
			//	Autorequery must be true, later code will determine
			//	when a requery should be done
			super(context, c, true);
		}
		/**
		 * Creates a new view with its widgets already stored on a static class,
		 * to avoid looking them up every time its data changes.
		 */
		@Override
		public final View newView(Context context, Cursor cursor, ViewGroup parent) {
			final LayoutInflater inflater = mInflater;
			final View view = inflater.inflate(R.layout.listrow_edit_delete, null);
			final RowViewHolder tag = new RowViewHolder();
			tag.nameView = (TextView) view.findViewById(R.id.places_name);
			tag.locationView = (TextView) view.findViewById(R.id.places_location);
			tag.removeButton = (Button) view.findViewById(R.id.places_remove_button);
			tag.editButton = (Button) view.findViewById(R.id.places_edit_button);
			tag.buttonsLayout = (RelativeLayout) view.findViewById(R.id.places_buttons_layout);
			view.setTag(tag);
			return view;
		}
		/**
		 * Holds data of the itemList. 
		 */
		@Override
		public final void bindView(View view, Context context, Cursor cursor) {
			final RowViewHolder tag = (RowViewHolder) view.getTag();
			final String name = cursor.getString(cursor.getColumnIndex("table_column_name"));
			final String cityZip = cursor.getString(cursor.getColumnIndex("table_column_city_zip"));
			final long id = cursor.getLong(cursor.getColumnIndex("_id"));
			tag.nameView.setText(name);
			// A null or empty city/zip means the place was saved from a GPS search, so the GPS
			// label is shown in its place.
			if (cityZip != null && (!cityZip.equals(""))){
				tag.locationView.setText(String.format(getString(R.string.places_search_term),cityZip));
			}else{
				tag.locationView.setText(String.format(getString(R.string.places_search_term), getString(R.string.places_search_term_gps)));
			}
			// Rows are recycled, so the listeners are reset on every bind. Each one captures the
			// name and _id of the row being bound now, not of the view's earlier row.
			if(editMode){
				tag.buttonsLayout.setVisibility(View.VISIBLE);

				//	Sets listeners when clicking buttons of the item
				final View.OnClickListener editButtonOnClickListener = new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						showEditDialog(name, id);
					}
				};
				tag.editButton.setOnClickListener(editButtonOnClickListener);
				tag.removeButton.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						deleteSearchTerm(id);
						refreshPlaces();
						// If Places cursor is not null, it changes current adapter cursor.
						// If null, it just goes to the last activity.
						if(PlacesList.this.cursor == null){
				    		finish();
				    	}else{
				    		adapter.changeCursor(PlacesList.this.cursor);
				    	}
					}
				});
			}else{
				tag.buttonsLayout.setVisibility(View.GONE);
			}
		}
		/**
		 * Setter of sort order
		 * @param order - 0 for 'sort by name' or 1 for sort by frequency
		 */
		public final void setSortOrder(int order) {
			cursor = getAllPlaces(order);
			adapter.changeCursor(cursor);
		}
	}
	
	private void setupViews() {
		//	Header 
		final TextView title = (TextView) findViewById(R.id.list_with_title_title);
		title.setText(getString(R.string.dialog_title_places));
		//	Button to cancel edit mode
		final Button cancelButton = (Button) findViewById(R.id.list_with_title_button);
		cancelButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				toggleEditMode();
			}
		});
	}
	private void setupListView(){
		//	Sets adapter of ListView
		listView = (ListView) findViewById(R.id.list_with_title_list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//	When clicking the place container, launch a search with that stored.
				//	search term
				final TextView locationView = (TextView) view.findViewById(R.id.places_location);
				final EditText text = (EditText) findViewById(R.id.option_bar_search_field);
				launchSearch(text, locationView.getText().toString());
			}
		});
	}
	
	final void refreshPlaces() {
		// This always reloads with sort order 0, so a resume or a row removal drops any sort order
		// chosen from the menu.
		final Cursor oldCursor = cursor;
		cursor = getAllPlaces(0);
		// A new adapter is built on each refresh, so bindView() calls made after this see this
		// cursor. Listeners are bound to this adapter through the adapter field.
		adapter = new PlacesCursorAdapter(this, cursor);
		addEmptyFooter();
		listView.setAdapter(adapter);
		if (oldCursor != null && oldCursor != cursor)
			oldCursor.close();
	}
	/**
	 * If list is empty, add footer and notify the user sort of instructions or message.
	 */
	private void addEmptyFooter() {
		// The footer is added at most once: the footer count check keeps repeated refreshes from
		// stacking copies. It goes in before setAdapter(), which older ListView versions require
		// for footers. It is never removed here, even when places are added later.
		if((cursor.getCount() <= 0) && listView.getFooterViewsCount()==0){
			final LayoutInflater li = mInflater;
			View v;
			v = li.inflate(R.layout.listrow_no_items, listView, false);
			TextView text = (TextView) v.findViewById(R.id.list_row_no_items_message);
			text.setText(R.string.places_no_places_found);
			text = (TextView) v.findViewById(R.id.list_row_no_items_click);
			text.setText(R.string.places_no_places_found_instructions);
			listView.addFooterView(v,null,false);
		}
	}
	
	/**
	 * Simply changes the state of 'edit mode'
	 */
	final void toggleEditMode() {
		editMode = !editMode;
		
		// Rebinding every visible row is what shows or hides the edit and remove buttons, because
		// bindView() reads editMode.
		adapter.notifyDataSetChanged();
		
		if(editMode){
			((Button)findViewById(R.id.list_with_title_button)).setVisibility(View.VISIBLE);
		}else{
			((Button)findViewById(R.id.list_with_title_button)).setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Creates and shows a dialog to allow the user to change the
	 * name of a certain item
	 * @param originalName - Name of the place to be changed
	 * @param id - ID of the place element in the database
	 */
	final void showEditDialog(final String originalName, final long id) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		final View view = mInflater.inflate(R.layout.dialog_edittext, null);
		final TextView labelText = (TextView) view.findViewById(R.id.dialog_label);
		final EditText editText = (EditText) view.findViewById(R.id.dialog_edittext);

		builder.setTitle(getString(R.string.dialog_title_places));
		builder.setContentView(view);
		labelText.setText(getString(R.string.dialog_places_label));
		editText.setText(originalName);

		builder.setPositiveButton(getString(R.string.button_edit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				updateSearchTerm(id, editText.getText().toString());
				// The same cursor is requeried and passed back so the renamed row is rebound.
				cursor.requery();
				adapter.changeCursor(cursor);
				dialog.dismiss();
			}
		});

		builder.create().show();		
	}
	
	/**
	 * Creates a clear dialog with the options Yes, No.
	 * "Yes" will remove all items from current list
	 */
	private void showClearDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton(
			getString(R.string.button_dialog_yes),
			new DialogInterface.OnClickListener(){
				/*
				 * When clicking yes, all items are removed from current list
				 */
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Every row is read and deleted by its _id first, and the cursor is requeried
					// only after the loop. Because of this order, the cursor keeps its old rows
					// until every row has been visited.
					for(int i=0; i<adapter.getCount(); i++){
						cursor.moveToPosition(i);
						deleteSearchTerm(cursor.getLong(cursor.getColumnIndex("_id")));
					}
					cursor.requery();
					adapter.changeCursor(cursor);
					dialog.dismiss();
				}
			}
		);
		builder.setNegativeButton(getString(R.string.button_dialog_no),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	
		builder.setTitle(getString(R.string.dialog_title_warning));
		builder.setMessage(R.string.dialog_places_clear_message);
		builder.create().show();
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
	
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_stations_saved_searches);
	}
}
