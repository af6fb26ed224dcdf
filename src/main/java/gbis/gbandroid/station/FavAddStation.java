/*
 * Adds the station described by the launching Intent's extras to one of the member's favourite
 * lists. onCreate reads the member id and extras, then either reuses a list retained across a
 * configuration change or fetches the lists on FavListProgressThread. favListHandler then opens
 * the chooser built by showFavList. The positive button starts FavAddStationProgressThread, whose
 * result goes to favAddStationHandler; on success that handler returns RESULT_OK and closes.
 * Worker threads write listMessages, addStationMessage and userMessage. The handlers read them
 * only after the thread's single message arrives on the main thread.
 */
package gbis.gbandroid.station;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomProgressDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.favaddstationwebservice.FavAddStationAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favaddstationwebservice.FavAddStationMessage;
import gbis.gbandroid.utils.xmlparser.favlistwebservice.FavListAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favlistwebservice.FavListMessage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

public class FavAddStation extends Activity 
{

	/**
	 * Parsed reply from the add call. A list id of 0 is treated as failure by
	 * favAddStationHandler.
	 */
	private FavAddStationMessage addStationMessage;
	private String memberId;
	/**
	 * Set through setMessage, often from worker threads, and shown as a long toast by showMessage.
	 */
	private String userMessage;
	/**
	 * favListName and favListId are either copied from a tapped list row or, when no row is
	 * checked, set to the typed "other" name with id 0.
	 */
	private String favListName;
	private String stationName;
	private String city;
	private String address;
	private int smId;
	private double latitude;
	private double longitude;
	private int favListId;
	private SharedPreferences prefs;
	private List<FavListMessage> listMessages;
	/**
	 * Starts as a plain Dialog in onCreate so that the first isShowing check in loadDialog has an
	 * object to call.
	 */
	private Dialog progress;
	/**
	 * The list chooser. onRetainNonConfigurationInstance checks it to decide whether to keep
	 * listMessages.
	 */
	private Dialog dialog;

	final Handler favAddStationHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			boolean result = msg.getData().getBoolean("result");
			// On success the toast shows either the added or the error text. On failure it shows
			// whatever the thread set. showMessage runs in every case, even after finish.
			if(result)
			{
				try {
					progress.dismiss();
				}
				catch(Exception e)
				{

				}
				// A zero list id means the server did not add the station. The activity stays open
				// and only the error text is shown.
				if(addStationMessage.getLisId() != 0)
				{
					setMessage(getString(R.string.station_fav_added));
					setResult(RESULT_OK);
					finish();
				}
				else
				{
					setMessage(getString(R.string.station_fav_error));
				}
			}
			else
			{
				try {
					progress.dismiss();
				}
				catch(Exception e)
				{

				}
			}
			showMessage();
		}
	};

	/**
	 * Handles the list fetch. Success opens the chooser; failure shows the thread's message and
	 * closes the activity.
	 */
	final Handler favListHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			boolean result = msg.getData().getBoolean("result");
			if(result)
			{
				try {
					progress.dismiss();
				}
				catch(Exception e)
				{

				}
				showFavList();
			}
			else
			{
				try {
					progress.dismiss();
				}
				catch(Exception e)
				{

				}
				showMessage();
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// prefs must be assigned before getPreferences reads member_id.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		progress = new Dialog(this);
		getPreferences();
		try
		{
			// With no extras, getExtras returns null and the next line throws. The catch below
			// then reports result code 9 and closes. A missing "sm_id" reads as 0, and missing
			// doubles read as 0.0.
			Bundle extras = getIntent().getExtras();
			stationName = extras.getString("station_nm");
			smId = extras.getInt("sm_id");
			city = extras.getString("city");
			address = extras.getString("station address");
			latitude = extras.getDouble("center latitude");
			longitude = extras.getDouble("center longitude");
			@SuppressWarnings("unchecked")
			List<FavListMessage> data = (List<FavListMessage>) getLastNonConfigurationInstance();
			// A non-null value means the chooser was open before a configuration change, so the
			// fetch is skipped and the same lists are shown again.
			if (data != null) 
			{
				listMessages = data;
				showFavList();
			} 
			else
			{
				getFavList();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			setResult(9);
			finish();
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() 
	{
		final List<FavListMessage> savedOrientation;
		// Keeps the lists only while the chooser is showing, and dismisses it so the new instance
		// can rebuild it. Otherwise null is returned and onCreate fetches again.
		if (dialog != null && dialog.isShowing()) 
		{
			savedOrientation = listMessages;
			dialog.dismiss();
		} 
		else
		{
			savedOrientation = null;
		}
		return savedOrientation;
	}
	
	private boolean checkConnection()
	{
		return ConnectionUtils.isConnectedToAny(this);
	}

	private void addStationToFav()
	{
		loadDialog(getString(R.string.dialog_message_loading_fav_add_station));
		FavAddStationProgressThread favStationThread = new FavAddStationProgressThread(favAddStationHandler);
		favStationThread.start();
	}

	private void getFavList()
	{
		loadDialog(getString(R.string.dialog_message_loading_fav_list));
		FavListProgressThread favListThread = new FavListProgressThread(favListHandler);
		favListThread.start();
	}

	private void showFavList()
	{
		// Builds the chooser. Row 0 is the "other" header, where a new list name can be typed, and
		// the remaining rows are the list names in listMessages order.
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
		final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_list_with_title, null);
		final ListView listView = (ListView)layout.findViewById(R.id.dialog_list);
		final TextView title = (TextView)layout.findViewById(R.id.dialog_list_title);
		//View custom checkbox item
		final View otherItem = inflater.inflate(R.layout.dialog_list_other_item, null);
		final EditText otherEditText = (EditText)otherItem.findViewById(R.id.dialog_list_other_item);
		final CheckBox otherCheckBox = (CheckBox)otherItem.findViewById(R.id.dialog_list_other_item_checkbox);
		final TextView otherText = (TextView)otherItem.findViewById(R.id.dialog_list_other_item_label);

		dialogBuilder.setTitle(stationName);

		Field f;
		try
		{

			// Looks up a drawable field named "logo_" plus the lowercased station name with
			// spaces, hyphens and apostrophes removed. For example, "Corner Gas-Stop" becomes
			// logo_cornergasstop. Any failure, such as no such field, falls back to the generic
			// logo.
			f = R.drawable.class.getField("logo_".concat((stationName.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""))));
			dialogBuilder.setIcon(getResources().getDrawable(f.getInt(null)));
		}
		catch (Exception e)
		{
			dialogBuilder.setIcon(getResources().getDrawable(R.drawable.logo_generic));
		}

		dialogBuilder.setContentView(layout);
		title.setText(getString(R.string.dialog_title_fav_station_add_station));
		otherText.setText(getString(R.string.station_fav_other));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ListAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_dropdown_item, getListsName());
		dialogBuilder.setPositiveButton(getString(R.string.button_fav_add_station), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// No checked row means the "other" path: the typed text becomes the list name with
				// id 0. Otherwise the values set in onItemClick are kept.
				if(listView.getCheckedItemPosition() == AdapterView.INVALID_POSITION)
				{
					favListName = otherEditText.getText().toString();
					favListId = 0;
				}
				dialog.dismiss();
				addStationToFav();
			}
		});
		dialogBuilder.setNegativeButton(getString(R.string.button_dialog_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});

		//listener for edittext field when click on other item contained in this field
		otherEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Focusing the typed field unchecks the current row, so the positive button then
				// takes the "other" path.
				if(hasFocus)
				{
					listView.setItemChecked(listView.getCheckedItemPosition(), false);
				}
			}
		});
		
		otherItem.setOnTouchListener(new View.OnTouchListener() 
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Acts only on finger lift. It reveals the text field, ticks its box, hides the
				// title and opens the keyboard. Returning true consumes every touch, so the list
				// never treats the header as a clicked item.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					otherEditText.setVisibility(View.VISIBLE);
					otherCheckBox.setChecked(true);
					title.setVisibility(View.GONE);
					otherEditText.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(otherEditText, 0);
				}
				return true;
			}
		});
		
		// Added before setAdapter, which older ListView versions require for header views.
		listView.addHeaderView(otherItem, null, true);
		listView.setAdapter(arrayAdapter);
		dialog = dialogBuilder.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
					favListName = (String)listView.getItemAtPosition(position);
					// The header occupies position 0, so list data is offset by one. Tapping the
					// first named list gives position 1 and reads listMessages.get(0).
					favListId = listMessages.get(position-1).getListId();
					((CheckedTextView)view).setChecked(true);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(otherEditText.getWindowToken(), 0);
					otherEditText.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					otherCheckBox.setChecked(false);
			}
		});
		// Backing out of the chooser closes the whole activity.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				finish();
			}
		});
		dialog.show();
	}

	private String[] getListsName()
	{
		// Names keep listMessages order, so adapter rows line up with listMessages once the header
		// offset is applied.
		final String list [] = new String [listMessages.size()];
		int i = 0;
		for(FavListMessage msg : listMessages)
		{
			list[i] = msg.getListName();
			i++;
		}
		return list;
	}

	private String formFavListURL()
	{
		try
		{
			// The member id alone is encrypted, Base64-encoded and URL-encoded into the member_id
			// parameter.
			String url = "http://"	+ getText(R.string.host).toString()
					+ getText(R.string.fav_station_list_path).toString() 
					+ "?member_id="
					+ URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(memberId)));
			return url;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void parseFavListXML(String url)
	{
		FavListAndroidSaxFeedParser parser;
		try
		{
			parser = new FavListAndroidSaxFeedParser(url);
			listMessages = parser.parse();
		}
		catch (Throwable e)
		{
			// Any Throwable becomes the server-error text plus an unchecked exception, which
			// FavListProgressThread turns into a false result.
			setMessage(getString(R.string.server_error));
			throw new RuntimeException();
		}
	}

	private void queryFavListWebService()
	{
		String url = formFavListURL();
		parseFavListXML(url);		
	}

	private String formFavAddStationURL()
	{
		try
		{
			// Ten pipe-separated fields in a fixed order. For example, a new list "Work" yields
			// "m7|0|name|city|address|0|40.5|-73.2|Work|" followed by the timestamp. A null field
			// is appended as the text "null".
			String query = new StringBuilder()
			.append(memberId)
			.append("|")
			.append(favListId)
			.append("|")
			.append(stationName)
			.append("|")
			.append(city)
			.append("|")
			.append(address)
			.append("|")
			.append(smId)
			.append("|")
			.append(latitude)
			.append("|")
			.append(longitude)
			.append("|")
			.append(favListName)
			.append("|")
			.append(DateUtils.getTimeStampQueries())
			.toString();

			String url = "http://" + getText(R.string.host).toString() +
			getText(R.string.fav_station_add_station_path).toString() + "?q=" +
			URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(query)));

			return url;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

	}

	private void parseFavAddStationXML(String url) throws SocketTimeoutException
	{			
		// Runs on the worker thread. A timeout propagates so the thread can choose the timeout
		// text.
		FavAddStationAndroidSaxFeedParser parser = new FavAddStationAndroidSaxFeedParser(url);
		addStationMessage = parser.parse();
	}

	private void queryFavAddStationWebService() throws SocketTimeoutException
	{
		String url = formFavAddStationURL();
		parseFavAddStationXML(url);				
	}

	private void showMessage()
	{
		CustomToast toast = new CustomToast(this, userMessage, Toast.LENGTH_LONG);
		toast.show();
	}

	private void setMessage(String msg)
	{
		userMessage = msg;
	}

	private void getPreferences()
	{		
		memberId = prefs.getString("member_id", "");
	}

	private void loadDialog(String text)
	{
		// A new progress dialog is built only when none is showing, so a second call while one is
		// open keeps the old text.
		if(!progress.isShowing())
		{
			CustomProgressDialog.Builder dialogBuilder = new CustomProgressDialog.Builder(this);
			dialogBuilder.setMessage(text);
			progress = dialogBuilder.create();
			progress.setCancelable(true);
			progress.show();
		}
	}

	private class FavAddStationProgressThread extends Thread
	{
		Handler mHandler;

		FavAddStationProgressThread(Handler h)
		{
			mHandler = h;
		}

		public void run()
		{
			// Always sends exactly one message from finally. A timeout gets its own text, and
			// every other exception is reported as a server error.
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();

			try
			{
				if(!checkConnection())
				{
					setMessage(getString(R.string.internet_error));
					b.putBoolean("result", false);
				}
				else
				{				
					queryFavAddStationWebService();
					b.putBoolean("result", true);
				}
			}
			catch (SocketTimeoutException e)
			{
				b.putBoolean("result", false);
				setMessage(getString(R.string.timeout_error));
			}
			catch (Exception e)
			{
				setMessage(getString(R.string.server_error));
				b.putBoolean("result", false);
			}
			finally
			{
				msg.setData(b);
				mHandler.sendMessage(msg);

			}
		}
	}

	private class FavListProgressThread extends Thread 
	{
		Handler mHandler;

		FavListProgressThread(Handler h) 
		{
			mHandler = h;
		}

		public void run() 
		{
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			try 
			{
				// Unlike the add thread, a missing connection is thrown into the catch below,
				// which only sets false. The internet-error text set here is kept.
				if(!checkConnection()) 
				{
					setMessage(getString(R.string.internet_error));
					throw new RuntimeException();
				}
				queryFavListWebService();
				b.putBoolean("result", true);

			} 
			catch (Exception e) 
			{
				b.putBoolean("result", false);
			} 
			finally 
			{
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}
	}
}
