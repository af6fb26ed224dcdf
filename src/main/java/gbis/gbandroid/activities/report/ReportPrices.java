/*
 * Runs a dialog where a member reports fuel prices for one station and sends them to the server.
 * onCreate builds a StationMessage from the "station" extra, wires the four price fields, and
 * shows the last reported prices. Those prices come from the intent extras first and from a
 * station-details fetch later; after a configuration change they come from the retained array
 * instead. The fetched PriceValidation becomes priceRanges, which tint fields when they lose focus
 * and feed the warning shown before submitting. Submission runs submitPricesClick, then
 * submitPrices and buildPriceMessage (which also parses the fields into the Double price fields),
 * then an optional warning, then SubmitPricesTask calling reportPrices, and finally
 * setResultIntent and finish.
 */
package gbis.gbandroid.activities.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.activities.report.pricekeyboard.PriceKeyboardDrawer;
import gbis.gbandroid.activities.report.pricekeyboard.ReportPriceKeyboardView;
import gbis.gbandroid.entities.FavReportMessage;
import gbis.gbandroid.entities.PriceValidation;
import gbis.gbandroid.entities.ReportMessage;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.entities.StationMessage;
import gbis.gbandroid.queries.ReportPricesFavoriteQuery;
import gbis.gbandroid.queries.ReportPricesQuery;
import gbis.gbandroid.queries.StationDetailsQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.views.CustomEditTextForPrices;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportPrices extends GBActivityDialog implements View.OnFocusChangeListener
{
	/**
	 * Placeholder text for a price field with no price. hasPriceInput, parsePrice,
	 * getExpectedDigits and onFocusChange all treat it the same as empty text.
	 */
	public static final String BLANK_PRICE = "---";
	/**
	 * isCompleteDecimal uses this to find the decimal point, and handleSpeechResult inserts its
	 * string form into spoken digits.
	 */
	public static final Character DECIMAL = '.';
	public static final String DECIMAL_STRING = DECIMAL.toString();
	
	/**
	 * Static gate for the custom price keyboard. initViews enables that keyboard only if this is
	 * true, the "customKeyboardPreference" setting is on, and the screen is not in landscape.
	 */
	private static boolean keyboardAllowed = true;
	/**
	 * Read only by handleSpeechResult, before it parses the first recognizer match.
	 */
	private static boolean showSpeechResults = false;	//shows all speech results in a toast
	
	/**
	 * Keys priceRanges. Each price field is tagged with one of these through setFuelType, so focus
	 * handling and hints can look up that field's range.
	 */
	public enum FuelType
	{
		Regular, Midgrade, Premium, Diesel;
	}

	/**
	 * Chosen in onCreate with Currency.valueOf on the station's country string. That string must
	 * exactly match a constant name, or valueOf throws IllegalArgumentException. The currency
	 * decides decimal places, nine-cent fields and how many digits go before the decimal point in
	 * speech input.
	 */
	public enum Currency
	{
		USA, CAN
	}

	/**
	 * Refreshed by loadPreferences, with "" as the default. An empty value sends submitPricesClick
	 * to the not-logged-in dialog instead of submitting.
	 */
	String memberId;
	/**
	 * Taken from the "favourite id" extra, where getInt gives 0 if the key is absent. A value of 0
	 * selects the normal report query and shows the comments field. Any other value selects the
	 * favourite query and hides comments.
	 */
	private int favouriteId;
	/**
	 * Payload of a normal report. saveCarIcon reads it only when favouriteId is 0, after
	 * reportPrices has assigned it.
	 */
	private ReportMessage reportMessage;
	private FavReportMessage favReportMessage;
	
	/**
	 * Car icon name and id loaded from preferences. Both are sent with every report, and
	 * saveCarIcon compares the name with the icon the server returns.
	 */
	private String carIcon;
	private int carIconId;
	Currency currency;
	
	/**
	 * Sent with both report queries, and converted through DateUtils.changeToServerType for the
	 * result intent.
	 */
	String timeSpotted;
	
	/**
	 * Set from the server reply in reportPrices. A value of 0 makes onPostExecute show the limit
	 * message instead of the points message.
	 */
	private int pointsAwarded;
	private StationMessage stationMessage;
	/**
	 * Filled by buildPriceMessage through parsePrice, so a blank or unparsable field holds -1.
	 * These values go to the server and into the result intent.
	 */
	private Double regularPrice, midgradePrice, premiumPrice, dieselPrice;

	CustomEditTextForPrices regularPriceEdit, midgradePriceEdit, premiumPriceEdit, dieselPriceEdit;
	private EditText commentsEdit;
	private Spinner timeSpinner;

	LinearLayout fieldsContainer;

	ViewGroup topParent;

	PriceKeyboardDrawer keyboardDrawer;
	ReportPriceKeyboardView keyboardView;
	
	Integer selectedTimeIndex = 0;
	
	/**
	 * Set in initViews. The menu-key handlers only act on the price keyboard drawer while this is
	 * true.
	 */
	boolean priceKeyboardInUse = true;
	
	/**
	 * Number of digits kept after the decimal point for each currency. handleSpeechResult
	 * truncates spoken prices to this scale; the powerOf values of 2 for USA and 1 otherwise match
	 * it.
	 */
	static final EnumMap<Currency, Integer> currencyScales = new EnumMap<Currency, Integer>(Currency.class);
	
	static
	{
		currencyScales.put(Currency.USA, 2);
		currencyScales.put(Currency.CAN, 1);
	}
	
	/**
	 * Stays null until setPriceRanges runs. While it is null, compareToRange returns null, so no
	 * tinting and no warnings happen before validation data arrives.
	 */
	private EnumMap<FuelType, HashMap<String, Double>> priceRanges = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Holds the array from onRetainNonConfigurationInstance: the four field texts at indices 0
		// to 3 and the StationMessage at 4. It is null on a fresh launch.
		Object arr[] = (Object[]) getLastNonConfigurationInstance();

		Bundle extras = getIntent().getExtras();

		// Loads member id and car icon before any submission can read them.
		loadPreferences();
		
		if (extras != null)
		{			
			Station station = extras.getParcelable("station");
			
			// A minimal message with name, brand, id and country only. Its prices and validation
			// come later, from the fetch or from retained state.
			stationMessage = new StationMessage();
			stationMessage.setStationName(station.getStationName());
			stationMessage.setGasBrandId(station.getGasBrandId());
			stationMessage.setStationId(station.getStationId());

			stationMessage.setCountry(station.getCountry());
			
			favouriteId = extras.getInt("favourite id");
			// currency must be set before initViews, because initViews marks the fields as
			// nine-cent fields only for USA.
			currency = Currency.valueOf(stationMessage.getCountry());

			initViews();
			
			// Configuration-change path: restores the typed texts and the earlier StationMessage
			// without querying the network again.
			if (arr != null)
			{				
				regularPriceEdit.setText((String) arr[0]);
				midgradePriceEdit.setText((String) arr[1]);
				premiumPriceEdit.setText((String) arr[2]);
				dieselPriceEdit.setText((String) arr[3]);
				// Replaces the freshly built message with the retained one, which may already
				// carry fetched prices and validation data.
				stationMessage = (StationMessage) arr[4];

				if (stationMessage != null)
				{
					double regPrice = stationMessage.getRegPrice();
					String regTime = stationMessage.getRegTimeSpotted();
					double midPrice = stationMessage.getMidPrice();
					String midTime = stationMessage.getMidTimeSpotted();
					double premPrice = stationMessage.getPremPrice();
					String premTime = stationMessage.getPremTimeSpotted();
					double diePrice = stationMessage.getDieselPrice();
					String dieTime = stationMessage.getDieselTimeSpotted();
					int offset = stationMessage.getTimeOffset();
					String country = stationMessage.getCountry();
					
					showPriceButtons(regPrice, regTime, midPrice, midTime, premPrice, premTime, diePrice, dieTime, offset);
					
					// Ranges are rebuilt only when the retained message carries validation data.
					// Otherwise priceRanges stays null.
					if (stationMessage.getPriceValidation() != null)
					{
						setPriceRanges(stationMessage.getPriceValidation());
					}
					
					// Re-tints the restored texts against the rebuilt ranges. Blank fields parse
					// to -1, so compareToRange returns null and their tint is left alone.
					updatePriceHint(regularPriceEdit);
					updatePriceHint(midgradePriceEdit);
					updatePriceHint(premiumPriceEdit);
					updatePriceHint(dieselPriceEdit);
				}
			}
			else
			{
				// A station id of 0 gives nothing to query, so only the extras' prices are shown.
				if (stationMessage.getStationId() != 0)
				{
					fetchStationDetails();
				}

				// Shows buttons right away from the extras. FetchStationTask.onPostExecute later
				// calls showPriceButtons again with the server's data.
				loadExtrasPrices();
			}
		}
		else
		{
			finish();
		}

		fieldsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

		setEditBoxHintConfiguration();

        // Only when "largeScreenBoolean" is explicitly false (its default is true) and the screen
        // is not in landscape does the dialog get stretched to fill the screen.
        if (!mPrefs.getBoolean("largeScreenBoolean", true) && mRes.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
			// Posts LayoutRelayoutTask to run 300 ms later on this thread's handler.
			new Handler().postDelayed(new LayoutRelayoutTask(this), 300);

			//make the dialog fill the screen
			getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			findViewById(R.id.dialog_top_parent).setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
			ViewGroup.LayoutParams params = fieldsContainer.getLayoutParams();
			params.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			fieldsContainer.setLayoutParams(params);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Reloads preferences so that a login or car-icon change made in another screen counts on
		// return. ADJUST_RESIZE makes the window shrink for the soft keyboard instead of being
		// covered by it.
		loadPreferences();
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		// Adds the report menu, whose settings item is handled in onOptionsItemSelected.
		inflater.inflate(R.menu.reportmenu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		boolean handled = false;
		// Only the report-settings item is handled here; every other id is passed to the
		// superclass. The superclass call on the first line runs for every item, but its return
		// value is discarded.
		switch (item.getItemId())
		{
			case R.id.option_menu_report_settings:
				launchSettings();
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	public Object onRetainNonConfigurationInstance()
	{
		// The order must match the reads in onCreate: indices 0 to 3 are the regular, midgrade,
		// premium and diesel texts, and index 4 is stationMessage.
		Object arr[] = new Object[5];

		arr[0] = regularPriceEdit.getText().toString();
		arr[1] = midgradePriceEdit.getText().toString();
		arr[2] = premiumPriceEdit.getText().toString();
		arr[3] = dieselPriceEdit.getText().toString();
		arr[4] = stationMessage;

		return arr;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		// The voice recognition request code is handled as a speech result. Any other code is left
		// to the superclass.
		case ReportPriceKeyboardView.VOICE_RECOGNITION_REQUEST_CODE:
			if (resultCode == RESULT_OK)
			{
				handleSpeechResult(data);
			}
			break;
		default:
			break;
		}
		
		// Runs for every request code, after any speech handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void setGBActivityDialogButtons()
	{
		// Supplies dialog_report_prices as the dialog's content layout.
		setGBViewInContentLayout(R.layout.dialog_report_prices, false);
	}

	private void initViews()
	{
		topParent = (ViewGroup) findViewById(R.id.dialog_top_parent);

		fieldsContainer = (LinearLayout) findViewById(R.id.report_fields_container);
		regularPriceEdit = (CustomEditTextForPrices) findViewById(R.id.report_regular_price_edittext);
		midgradePriceEdit = (CustomEditTextForPrices) findViewById(R.id.report_midgrade_price_edittext);
		premiumPriceEdit = (CustomEditTextForPrices) findViewById(R.id.report_premium_price_edittext);
		dieselPriceEdit = (CustomEditTextForPrices) findViewById(R.id.report_diesel_price_edittext);

		commentsEdit = (EditText) findViewById(R.id.report_comments);

		// One instance of each listener is shared by all four price fields.
		PriceTextWatcher priceWatcher = new PriceTextWatcher(this);
		PriceFocusListener priceFocusListener = new PriceFocusListener(this);
		PriceEditClickListener priceEditClick = new PriceEditClickListener(this);
		
		regularPriceEdit.setOnTextChangedListener(priceWatcher);
		midgradePriceEdit.setOnTextChangedListener(priceWatcher);
		premiumPriceEdit.setOnTextChangedListener(priceWatcher);
		dieselPriceEdit.setOnTextChangedListener(priceWatcher);
		
		// The activity's onFocusChange is attached to each price field alongside
		// PriceFocusListener, so both react when a field gains or loses focus.
		regularPriceEdit.registerOnFocusChangeListener(this);
		midgradePriceEdit.registerOnFocusChangeListener(this);
		premiumPriceEdit.registerOnFocusChangeListener(this);
		dieselPriceEdit.registerOnFocusChangeListener(this);
		
		regularPriceEdit.registerOnFocusChangeListener(priceFocusListener);
		midgradePriceEdit.registerOnFocusChangeListener(priceFocusListener);
		premiumPriceEdit.registerOnFocusChangeListener(priceFocusListener);
		dieselPriceEdit.registerOnFocusChangeListener(priceFocusListener);
 
		regularPriceEdit.setOnClickListener(priceEditClick);
		midgradePriceEdit.setOnClickListener(priceEditClick);
		premiumPriceEdit.setOnClickListener(priceEditClick);
		dieselPriceEdit.setOnClickListener(priceEditClick);
		
		// Focus order down the form: regular, midgrade, premium, diesel, then comments.
		regularPriceEdit.setNextFocusDownId(midgradePriceEdit.getId());
		midgradePriceEdit.setNextFocusDownId(premiumPriceEdit.getId());
		premiumPriceEdit.setNextFocusDownId(dieselPriceEdit.getId());
		dieselPriceEdit.setNextFocusDownId(commentsEdit.getId());
		
		// The fuel-type tag is how onFocusChange, updatePriceHint and handleSpeechResult find the
		// range for a field.
		regularPriceEdit.setFuelType(FuelType.Regular);
		midgradePriceEdit.setFuelType(FuelType.Midgrade);
		premiumPriceEdit.setFuelType(FuelType.Premium);
		dieselPriceEdit.setFuelType(FuelType.Diesel);
		
		// Only USA prices get the nine-cent behaviour; CAN fields are left unchanged.
		if (currency == Currency.USA)
		{
			applyNineCents(regularPriceEdit);
			applyNineCents(midgradePriceEdit);
			applyNineCents(premiumPriceEdit);
			applyNineCents(dieselPriceEdit);
		}
		
		addToEditTextList(regularPriceEdit);
		addToEditTextList(midgradePriceEdit);
		addToEditTextList(premiumPriceEdit);
		addToEditTextList(dieselPriceEdit);
		addToEditTextList(commentsEdit);
		
		// Favourite reports hide the comments field and its label, matching the favourite query,
		// which sends no comments.
		if (favouriteId != 0)
		{
			commentsEdit.setVisibility(View.GONE);
			((TextView) findViewById(R.id.report_comments_label)).setVisibility(View.GONE);
		}
		else
		{
			commentsEdit.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.report_comments_label)).setVisibility(View.VISIBLE);
		}

		commentsEdit.setOnFocusChangeListener(new CommentsFocusListener(this));

		timeSpinner = (Spinner) findViewById(R.id.report_time_spotted_spinner);

		// getTimeOptions returns two parallel lists. The display labels at index 0 fill the
		// spinner, and both lists go to the selection listener.
		List<List<String>> test = getTimeOptions();
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String> (this, R.layout.gb_spinner_item, test.get(0));
		timeAdapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setOnItemSelectedListener(new TimeSpottedSelectedListener(this, test));

		setGBActivityDialogTitle(stationMessage.getStationName());
		setGBActivityDialogStationIcon(stationMessage);
		
		keyboardDrawer = (PriceKeyboardDrawer) findViewById(R.id.keyboard_drawer);
		keyboardView = keyboardDrawer.getKeyboardView();
		
		keyboardDrawer.setOnDrawerStateChangedListener(new KeyboardDrawerStateListener(this));
		
		// The custom price keyboard needs all three conditions at once. Otherwise every price
		// field falls back to the system keyboard, and the menu-key handling stays inactive.
		if (keyboardAllowed && mPrefs.getBoolean("customKeyboardPreference", false) && mRes.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			priceKeyboardInUse = true;
			
			regularPriceEdit.usePriceKeyboard(true);
			midgradePriceEdit.usePriceKeyboard(true);
			premiumPriceEdit.usePriceKeyboard(true);
			dieselPriceEdit.usePriceKeyboard(true);
		}
		else
		{
			priceKeyboardInUse = false;
			
			regularPriceEdit.usePriceKeyboard(false);
			midgradePriceEdit.usePriceKeyboard(false);
			premiumPriceEdit.usePriceKeyboard(false);
			dieselPriceEdit.usePriceKeyboard(false);
		}
		
		Button submitButton = (Button) findViewById(R.id.report_submitprices_button);
		submitButton.setOnClickListener(new SubmitButtonClickListener(this));
	}
	
	/**
	 * Takes a digits-only string and returns how many digits go before the decimal point, or null
	 * when it cannot tell. USA always gives 1, so "359" becomes "3.59". For CAN, a first digit of
	 * 8 or 9 gives 2 once there are two digits ("899" becomes "89.9"). Any other first digit gives
	 * 3 once there are three ("1299" becomes "129.9"). CAN "12" gives null.
	 */
	private Integer getExpectedDigits(String input)
	{
		Integer expectedDigits = null;
		
		// Empty input or input containing the placeholder gives null, which also keeps parseInt on
		// the first character from running on an empty string.
		if (input.length() != 0 && !input.contains(BLANK_PRICE))
		{
			switch (currency)
			{
			case USA:
				if (input.length() > 0)
				{
					//one digit before the decimal place
					expectedDigits = 1;
				}
				break;
			case CAN:
				if (Integer.parseInt(input.substring(0, 1)) >= 8)
				{
					//starting with 8 or 9: two digits before the decimal place
					if (input.length() >= 2)
					{
						expectedDigits = 2;
					}
				}
				else
				{
					//otherwise three digits before the decimal place
					if (input.length() >= 3)
					{
						expectedDigits = 3;
					}
				}
				break;
			}
		}

		return expectedDigits;
	}

	/**
	 * True if any of the four fields holds something other than "" or the placeholder. It does not
	 * check that the text is a number; parsePrice handles that later.
	 */
	boolean hasPriceInput()
	{
		String regPrice, midPrice, premPrice, dieselPrice;

		regPrice = regularPriceEdit.getText().toString();
		midPrice = midgradePriceEdit.getText().toString();
		premPrice = premiumPriceEdit.getText().toString();
		dieselPrice = dieselPriceEdit.getText().toString();

		if ((regPrice.equals(BLANK_PRICE) || regPrice.equals("")) && (midPrice.equals(BLANK_PRICE) || midPrice.equals("")) &&
			(premPrice.equals(BLANK_PRICE) || premPrice.equals("")) && (dieselPrice.equals(BLANK_PRICE) || dieselPrice.equals("")))
		{
			return false;
		}
		else
			return true;
	}

	/**
	 * Returns -1 for the placeholder, empty text or anything Double.parseDouble rejects, since
	 * every exception is swallowed. For example, "3.599" gives 3.599 and "3..5" gives -1. Callers
	 * treat any value of 0 or below as no price.
	 */
	private static double parsePrice(String input)
	{
		double output = -1;

		if (!input.equals(BLANK_PRICE) && input.length()!=0)
		{
			try
			{ 
				output = Double.parseDouble(input);
			}
			catch (Exception e)
			{}
		}

		return output;
	}
	
	public void submitPricesClick()
	{
		// With no price typed, only an error message is shown and nothing else happens.
		if (!hasPriceInput())
		{
			showMessage(mRes.getString(R.string.report_prices_no_input_error));
		}
		else
		{
			// Reloads preferences so a login completed since the last load is seen before memberId
			// is checked.
			loadPreferences();

			if (!memberId.equals(""))
				submitPrices();
			else
				showNotLoggedInDialog();
		}
	}

	public void onFocusChange(View view, boolean isFocused) {
		if (view instanceof CustomEditTextForPrices) {
			CustomEditTextForPrices editText = (CustomEditTextForPrices) view;

			if (editText.getFuelType() != null) {
				// A blank field parses to -1, so compareToRange returns null for it.
				Double value = parsePrice(editText.getText().toString());

				Integer result = compareToRange(editText.getFuelType(), value);

				//gained focus
				if (isFocused) {
					// Entering an empty or placeholder field clears it for typing and resets its
					// tint to 0.
					if (editText.getText().toString().equals(BLANK_PRICE) || editText.getText().toString().equals("")) {
						editText.setText("");
						editText.setBackgroundHint(0);
					}
				}
				//lost focus
				else {
					// Leaving an empty field puts the placeholder back with tint 0.
					if (editText.getText().toString().equals("")) {
						editText.setText(BLANK_PRICE);
						editText.setBackgroundHint(0);
					} else {
						// The range tint is applied first. isCompleteDecimal can then override it
						// with tint 1: "3.5" (three characters) is flagged, while "3.59" keeps its
						// range tint.
						if (result != null) {
							editText.setBackgroundHintFromValidStatus(result);
						}

						//flag prices that are not a 4-5 character price with digits after the decimal place
						if (isCompleteDecimal(editText.getText().toString())) {
							editText.setBackgroundHint(1);
						}
					}
				}
			}
		}
	}

	/**
	 * Turns on the field's nine-cent setting; initViews calls this only for USA stations.
	 */
	private static void applyNineCents(CustomEditTextForPrices editText) {
		editText.setNineCents(true);
	}

	private static List<List<String>> getTimeOptions()
	{
		List<List<String>> matrix = new ArrayList<List<String>> (2);
		List<String> col0 = new ArrayList<String> ();
		List<String> col1 = new ArrayList<String> ();
		
		// The first option pairs the current-time label with the value "now". Earlier hours from
		// DateUtils.getPrevHours follow, stopping at the first null entry.
		col0.add(DateUtils.getTimeNow());
		col1.add("now");

		//get some values for the spinner
		Date[] lastThreeHours = DateUtils.getPrevHours();
		for (Date hour: lastThreeHours)
        {
			if (hour != null)
			{
		        col0.add(DateUtils.getTimeToString(hour));
		        col1.add(DateUtils.getTimeToValue(hour));
	        }
			else
			{
				break;
			}
        }

		matrix.add(col0);
		matrix.add(col1);
		
		return matrix;
	}

	private void saveCarIcon()
	{
		// only stores car icon to preferences if a report is
		// successful and its different from what was last stored
		if (favouriteId == 0)
		{
			// Normal reports skip the write when no icon was stored. Either branch writes the icon
			// name and id returned by the server, and only when they differ from the stored name.
			if (!carIcon.equals(""))
			{
				if (!carIcon.equals(reportMessage.getCarIcon()))
				{
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
					editor.putString("car", reportMessage.getCarIcon());
					editor.putInt("car_icon_id", reportMessage.getCarIconId());
					editor.commit();
				}
			}
		}
		else
		{
			// The favourite branch has no empty-icon check, so it writes whenever the server's
			// icon differs from the stored one.
			if (!carIcon.equals(favReportMessage.getCarIcon()))
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
				editor.putString("car", favReportMessage.getCarIcon());
				editor.putInt("car_icon_id", favReportMessage.getCarIconId());
				editor.commit();
			}
		}
	}

	void loadPreferences()
	{
		// Defaults: an empty icon name, icon id 0 and an empty member id, which means not logged
		// in.
		carIcon = mPrefs.getString("car", "");
		carIconId = mPrefs.getInt("car_icon_id", 0);
		memberId = mPrefs.getString("member_id", "");
	}

	private void showPriceButton(ViewGroup element, double price, String timeSpotted)
	{		
		// powerOf is the number of decimal places passed to doubleToScale: 2 for USA, which also
		// reveals the tenth-cent view, and 1 otherwise.
		int powerOf = 1;
		
		if (currency == Currency.USA)
		{
			element.findViewById(R.id.dialog_report_prices_button_price_tenth_cent).setVisibility(View.VISIBLE);
			
			powerOf = 2;
		}
		
		TextView priceText = (TextView) element.findViewById(R.id.dialog_report_prices_button_price);
		priceText.setText("" + VerifyFields.doubleToScale(price, powerOf));

		// The time label is set only when a non-empty time string is passed in; call sites pass ""
		// when no time is known.
		if (timeSpotted != "")
		{
			TextView time = (TextView) element.findViewById(R.id.dialog_report_prices_button_time);
			time.setText(timeSpotted);
		}
		
		element.setVisibility(View.VISIBLE);

		// In landscape the button's arrow is made invisible but still takes its space.
		if (mRes.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			element.findViewById(R.id.dialog_report_prices_button_arrow).setVisibility(View.INVISIBLE);
		}
	}
	
	private void showPriceButtons(double regPrice, String regTime, double midPrice, String midTime, double premPrice, String premTime, double diePrice, String dieTime, int offset)
	{
		ViewGroup regPriceButton = (ViewGroup) findViewById(R.id.report_regular_price_button);
		ViewGroup midPriceButton = (ViewGroup) findViewById(R.id.report_midgrade_price_button);
		ViewGroup premPriceButton = (ViewGroup) findViewById(R.id.report_premium_price_button);
		ViewGroup diePriceButton = (ViewGroup) findViewById(R.id.report_diesel_price_button);
		
		boolean buttonsVisible = false;
		
		int powerOf = 1;
		if (currency == Currency.USA)
		{
			powerOf = 2;
		}
		
		// A price of exactly 0 means the station has no reported price for that fuel, so its
		// button stays in its layout state and gets no click listener. Each non-empty time is
		// turned into relative text by compareDateToNow using the station's offset.
		if (regPrice != 0)
		{
			buttonsVisible = true;
			if (!regTime.equals(""))
			{
				showPriceButton(regPriceButton, regPrice, DateUtils.compareDateToNow(DateUtils.toDateFormat(regTime), offset));
			}
			else
			{
				showPriceButton(regPriceButton, regPrice, "");
			}
			
			// The listener carries the price and scale, so clicking the button can apply that last
			// reported price.
			regPriceButton.setOnClickListener(new RegularButtonClickListener(this, regPrice, powerOf));
		}
		if (midPrice != 0)
		{
			buttonsVisible = true;
			if (!midTime.equals(""))
				showPriceButton(midPriceButton, midPrice, DateUtils.compareDateToNow(DateUtils.toDateFormat(midTime), offset));
			else
				showPriceButton(midPriceButton, midPrice, "");
			
			midPriceButton.setOnClickListener(new MidgradeButtonClickListener(this, midPrice, powerOf));
		}
		if (premPrice != 0)
		{
			buttonsVisible = true;
			if (!premTime.equals(""))
				showPriceButton(premPriceButton, premPrice, DateUtils.compareDateToNow(DateUtils.toDateFormat(premTime), offset));
			else
				showPriceButton(premPriceButton, premPrice, "");
			
			premPriceButton.setOnClickListener(new PremiumButtonClickListener(this, premPrice, powerOf));
		}
		if(diePrice!=0)
		{
			buttonsVisible = true;
			if (!dieTime.equals(""))
				showPriceButton(diePriceButton, diePrice, DateUtils.compareDateToNow(DateUtils.toDateFormat(dieTime), offset));
			else
				showPriceButton(diePriceButton, diePrice, "");
			
			diePriceButton.setOnClickListener(new DieselButtonClickListener(this, diePrice, powerOf));
		}
		
		// In landscape the whole row is hidden when no fuel has a price, and shown again when at
		// least one does.
		if (mRes.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			View priceRow = (TableRow) findViewById(R.id.report_price_button_row);
			if (priceRow != null)
			{
				if (!buttonsVisible)
				{
					priceRow.setVisibility(View.GONE);
				}
				else
				{
					priceRow.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void loadExtrasPrices()
	{
		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			// Missing price extras read as 0.0, which keeps that fuel's button hidden. Time extras
			// are read only for non-zero prices.
			double regPrice = extras.getDouble("fuel regular");
			String regTime = (regPrice != 0) ? extras.getString("time spotted regular") : "";
			
			double midPrice = extras.getDouble("fuel midgrade");
			String midTime = (midPrice != 0) ? extras.getString("time spotted midgrade") : "";
			
			double premPrice = extras.getDouble("fuel premium");
			String premTime = (premPrice != 0) ? extras.getString("time spotted premium") : "";
			
			double diePrice = extras.getDouble("fuel diesel");
			String dieTime = (diePrice != 0) ? extras.getString("time spotted diesel") : "";
			
			int offset = extras.getInt("time offset");
			
			String country = currency.toString();
			
			showPriceButtons(regPrice, regTime, midPrice, midTime, premPrice, premTime, diePrice, dieTime, offset);
		}
	}

	//Keyboard related methods
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		
		// Menu key: consumed when the price keyboard is in use on a price field. On API level
		// DONUT or later, startTracking is called through reflection so that holding the key
		// reaches onKeyLongPress. Any reflection failure is ignored.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				handled = true;
				
				if (keyboardView.getTarget() instanceof CustomEditTextForPrices && priceKeyboardInUse)
				{
					//track the key so that onKeyLongPress gets called
					try
					{
						int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
					 
						if (currentapiVersion >= Build.VERSION_CODES.DONUT)
						{
							Method startTracking = event.getClass().getMethod("startTracking");
							startTracking.invoke(event);
						}
					}
					catch (Exception e)
					{}
				}
				else
				{
					handled = false;
				}
				break;
			// Search closes the keyboard drawer before the default handling runs.
			case KeyEvent.KEYCODE_SEARCH:
				keyboardDrawer.close();
				handled = super.onKeyDown(keyCode, event);
				break;
			// Back closes an open drawer and consumes the event. If the drawer is already closed,
			// control falls through to the default case, and the superclass handles back as usual.
			case KeyEvent.KEYCODE_BACK:
				handled = true;
				
				if (!keyboardDrawer.isClosed())
				{
					keyboardDrawer.close();
					break;
				}
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		
		return handled;
	}
	
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		boolean handled;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                // Holding Menu toggles the price keyboard drawer, but only under the same
                // conditions that started tracking in onKeyDown.
                handled = true;

                if (keyboardView.getTarget() instanceof CustomEditTextForPrices && priceKeyboardInUse)
                {
                	keyboardDrawer.toggle();
                }
                else
                {
                	handled = false;
                }
                break;
            default:
                handled = super.onKeyLongPress(keyCode, event);
                break;
        }
        
        return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				// onKeyDown consumed the down event, so a short press has to open the options menu
				// here. FLAG_CANCELED_LONG_PRESS is set once a long press fired, so toggling the
				// drawer does not also pop up the menu.
				if (keyboardView.getTarget() instanceof CustomEditTextForPrices && (priceKeyboardInUse))
				{
					if ((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0)
					{
						openOptionsMenu();
					}
				}
				break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void fetchStationDetails()
	{
		FetchStationTask theTask = new FetchStationTask(this);
		theTask.execute();
	}
	
	private void queryStationDetails()
	{
		// The type token gives the query the generic list type to build from the reply.
		Type type = new StationMessageTypeToken(this).getType();
		StationDetailsQuery<StationMessage> stationDetailsQuery = new StationDetailsQuery<StationMessage>(this, mPrefs, type);
		// Replaces stationMessage with the first element of the reply, which brings its prices and
		// price validation. The payload must hold at least one element.
		List<StationMessage> theList = (List<StationMessage>) stationDetailsQuery.getResponseObject(stationMessage.getStationId()).getPayload();
		stationMessage = theList.get(0);
	}

	final void submitPrices()
	{
		String validateMsg = "";

		// buildPriceMessage also fills regularPrice and the other three price fields. It must run
		// before submitPricesAsync, which sends those values.
		validateMsg = buildPriceMessage();
		
		// Any out-of-range line shows the yes/no warning first; with no such lines the prices are
		// submitted right away.
		if (validateMsg != null && !validateMsg.equals(""))
			showWarningDialog(validateMsg);
		else
			submitPricesAsync();
	}
	
	final void submitPricesAsync()
	{
		SubmitPricesTask loginTask = new SubmitPricesTask(this);
		// The same task object is handed to the loading dialog and then started. Its onPostExecute
		// dismisses the progress dialog.
		loadDialog(getString(R.string.dialog_message_loading), loginTask);
		loginTask.execute();
	}

	private boolean reportPrices()
	{
		// With no known location, the location is set to zeros so the queries always receive one.
		if (myLocation == null)
		{
			setMyLocationToZeros();
		}
		
		boolean returnBool = true;
		
		if (favouriteId == 0)
		{
			Type type = new ReportMessageTypeToken(this).getType();
			ReportPricesQuery<ReportMessage> reportQuery = new ReportPricesQuery<ReportMessage>(this, mPrefs, type);

			mResponseObject = reportQuery.getResponseObject(stationMessage.getStationId(), regularPrice, midgradePrice, premiumPrice, dieselPrice, carIcon, carIconId, timeSpotted, commentsEdit.getText().toString(), myLocation);
			reportMessage = (ReportMessage)mResponseObject.getPayload();
			
			// A normal report counts as failed only when all four returned price ids are 0. In
			// that case the error text is set and false is returned.
			if ((reportMessage.getRegPriceId().doubleValue() == 0.0) && (reportMessage.getMidPriceId().doubleValue() == 0.0) && (reportMessage.getPremPriceId().doubleValue() == 0.0) && (reportMessage.getDieselPriceId().doubleValue() == 0.0))
			{
				setMessage(mRes.getString(R.string.report_prices_error));
				returnBool = false;
			}
			else
			{
				pointsAwarded = reportMessage.getTotalPointsAwarded();
				// Points and the car icon are recorded only after a successful report.
				saveCarIcon(); // only stores car icon to preferences if a report is successful
			}
		}
		else
		{
			Type type = new FavReportMessageTypeToken(this).getType();
			ReportPricesFavoriteQuery<FavReportMessage> reportFavQuery = new ReportPricesFavoriteQuery<FavReportMessage>(this, mPrefs, type);
			
			mResponseObject = reportFavQuery.getResponseObject(stationMessage.getStationId(), favouriteId, regularPrice, midgradePrice, premiumPrice, dieselPrice, carIcon, carIconId, timeSpotted, myLocation);
			favReportMessage = (FavReportMessage)mResponseObject.getPayload();
			
			// A favourite report counts as failed when its returned min price id is 0.
			if ((favReportMessage.getMinPriceId().doubleValue() == 0.0) || (favReportMessage.getMinPriceId().doubleValue() == 0.0))
			{
				setMessage(mRes.getString(R.string.report_prices_error));
				returnBool = false;
			}
			else
			{
				pointsAwarded = favReportMessage.getTotalPointsAwarded();
				saveCarIcon(); // Only stores car icon to preferences if a report is successful
			}
		}
		
		return returnBool;
	}

	private void setResultIntent()
	{
		Intent result = new Intent();
		// station id
		result.putExtra("sm_id", stationMessage.getStationId());

		// Prices
		result.putExtra("fuel regular", regularPrice);
		result.putExtra("fuel midgrade", midgradePrice);
		result.putExtra("fuel premium", premiumPrice);
		result.putExtra("fuel diesel", dieselPrice);
		
		// Time Spotted
		result.putExtra("time spotted", DateUtils.changeToServerType(timeSpotted));

		setResult(3, result);
	}

	/**
	 * A dialog that asks the user if they are sure they want to report their
	 * price input.
	 */
	private void showWarningDialog(String errorMessage)
	{
	    // Called from submitPrices with one line per out-of-range price, built by
	    // buildPriceMessage.
	    CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
	    builder.setPositiveButton(getString(R.string.button_dialog_yes), new WarningYesListener(this));
	    builder.setNegativeButton(getString(R.string.button_dialog_no), new WarningNoListener(this));
	    builder.setTitle(getString(R.string.dialog_title_warning));
	    builder.setMessage(errorMessage);
	    builder.create().show();
	}

	/**
	 * A yes/no dialog shown when no member is logged in.
	 */
	void showNotLoggedInDialog()
	{
	    // Unlike the other dialogs here, this builder is created without the tracker.
	    CustomDialog.Builder builder = new CustomDialog.Builder(this);
	    builder.setPositiveButton(getString(R.string.button_dialog_yes), new NotLoggedInYesListener(this));
	    builder.setNegativeButton(getString(R.string.button_dialog_no), new NotLoggedInNoListener(this));
	    builder.setTitle(getString(R.string.dialog_title_report_not_logged_in));
	    builder.setMessage(R.string.report_prices_no_login_message);
	    builder.create().show();
	}
	
	/**
	 * Builds a range for each fuel from the validation data. For example, expected regular 3.50
	 * with an increase of 0.20 and a decrease of -0.30 gives max 3.70 and min 3.20. A midgrade
	 * offset of 0.10 then gives 3.30 to 3.80. Midgrade and premium shift the regular bounds by
	 * their offsets and store no "expected" value. Regular and diesel store one, which
	 * buildPriceMessage reads.
	 */
	private void setPriceRanges(PriceValidation validation)
	{
		double regularPrice, minReg, maxReg, excMidPrice, maxMid, minMid, excPremPrice, maxPrem, minPrem, dieselPrice, maxDiesel, minDiesel;
		HashMap<String, Double> temp = null;

		// Each call replaces the whole map, so ranges from an earlier station message are dropped.
		priceRanges = new EnumMap<FuelType, HashMap<String, Double>>(FuelType.class);

		regularPrice = validation.getExpectedRegularPrice();
		maxReg = regularPrice + validation.getCommonIncreaseRegular();
		minReg = regularPrice + validation.getCommonDecreaseRegular();

		//regular is saved as min, max, expected
		temp = new HashMap<String, Double>();
		temp.put("min", minReg);
		temp.put("max", maxReg);
		temp.put("expected", regularPrice);
		priceRanges.put(FuelType.Regular, temp);

		excMidPrice = validation.getOffsetMidgrade();
		maxMid = maxReg + excMidPrice;
		minMid = minReg + excMidPrice;

		//mid are saves as min, max
		temp = new HashMap<String, Double>();
		temp.put("min", minMid);
		temp.put("max", maxMid);
		priceRanges.put(FuelType.Midgrade, temp);

		excPremPrice = validation.getOffsetPremium();
		maxPrem = maxReg + excPremPrice;
		minPrem = minReg + excPremPrice;

		temp = new HashMap<String, Double>();
		temp.put("min", minPrem);
		temp.put("max", maxPrem);
		priceRanges.put(FuelType.Premium, temp);

		dieselPrice = validation.getExpectedDieselPrice();
		minDiesel = dieselPrice + validation.getCommonDecreaseDiesel();
		maxDiesel = dieselPrice + validation.getCommonIncreaseDiesel();

		//diesel is saved as min, max, expected price
		temp = new HashMap<String, Double>();
		temp.put("min", minDiesel);
		temp.put("max", maxDiesel);
		temp.put("expected", dieselPrice);
		priceRanges.put(FuelType.Diesel, temp);

	}

	/**
	 * Compares the supplied value to the range for the FuelType specified (gathered from {@link #setPriceRanges})
	 * and returns 1 for higher priced, -1 for lower priced, or 0 if the price is within its range.
	 * 
	 * @param type A FuelType (ie regular, midgrade, etc) that defines which range to compare to
	 * @param value The value to be compared to the range
	 * @return An int of 1 for higher priced, -1 for lower priced, 0 if the price is within its range, or
	 * null if data is invalid
	 */
	private Integer compareToRange(FuelType type, Double value)
	{
		// -1 is the parsePrice sentinel for no price, so it gets null like missing ranges and a
		// missing type.
		if (priceRanges == null || priceRanges.size() == 0 || value == -1 || value == null || type == null)
			return null;
		
		double max, min;
		
		// Both bounds count as in range: with max 3.70, a value of 3.70 gives 0 and 3.71 gives 1.
		max = priceRanges.get(type).get("max");
		min = priceRanges.get(type).get("min");
		
		if (value > max)
			return 1;
		else if (value < min)
			return -1;
		else
			return 0;
		
	}

	private String buildPriceMessage()
	{
		String validationMsg = "";
		String regPriceStr, midPriceStr, premPriceStr, diePriceStr;
		int status;
		int powerOf = 1;
		
		if (currency == Currency.USA)
			powerOf = 2;

		regPriceStr = regularPriceEdit.getText().toString();
		midPriceStr = midgradePriceEdit.getText().toString();
		premPriceStr = premiumPriceEdit.getText().toString();
		diePriceStr = dieselPriceEdit.getText().toString();

		// Side effect: these four fields hold exactly what submission and the result intent will
		// send.
		regularPrice = parsePrice(regPriceStr);
		midgradePrice = parsePrice(midPriceStr);
		premiumPrice = parsePrice(premPriceStr);
		dieselPrice = parsePrice(diePriceStr);

		// With no ranges, or fewer than four fuels in the map, no validation runs and the empty
		// message lets submission go straight through.
		if (priceRanges == null || priceRanges.size() < 4)
		{
			validationMsg = "";
		} 
		else
		{
			// An expected regular price of 0 skips the regular, midgrade and premium checks
			// together, because midgrade and premium ranges are derived from regular.
			if (priceRanges.get(FuelType.Regular).get("expected") != 0.0)
			{
				if (regularPrice > 0)
				{
					// compareToRange cannot return null here, since the ranges exist and the price
					// is positive, so unboxing into an int is safe.
					status = compareToRange(FuelType.Regular, regularPrice);
					validationMsg = buildValidationMessage(VerifyFields.doubleToScale(regularPrice, powerOf), status);
				}

				if (midgradePrice > 0)
				{
					status = compareToRange(FuelType.Midgrade, midgradePrice);
					validationMsg += buildValidationMessage(VerifyFields.doubleToScale(midgradePrice, powerOf), status);
				}
				if (premiumPrice > 0)
				{
					status = compareToRange(FuelType.Premium, premiumPrice);
					validationMsg += buildValidationMessage(VerifyFields.doubleToScale(premiumPrice, powerOf), status);
				}
			}
			
			// Diesel is checked separately and only when its own expected price is non-zero.
			if (dieselPrice > 0 && priceRanges.get(FuelType.Diesel).get("expected") != 0.0)
			{
				status = compareToRange(FuelType.Diesel, dieselPrice);
				validationMsg += buildValidationMessage(VerifyFields.doubleToScale(dieselPrice, powerOf), status);
			}
		}

		return validationMsg;
	}

	/**
	 * Returns false only for strings of four or five characters with a decimal point that is not
	 * the last character. "3.59" and "3.599" give false. "359" (no point), "3.5" (too short) and
	 * "129." (point last) give true.
	 */
	private static Boolean isCompleteDecimal(String price) {
		int index = price.indexOf(DECIMAL);
		//false only for a 4-5 character price with digits after the decimal place
		return !(price.length() <= 5 && price.length() >= 4 && index != -1 && ++index != price.length());
	}

	private String buildValidationMessage(BigDecimal price, int status)
	{
		String message = "";

		// Status 0 returns "", so in-range prices add nothing to the warning.
		if (status > 0)
		{
			message = price + String.format(getString(R.string.report_prices_validate_price), "high") + "\n";
		} 
		else if (status < 0)
		{
			message = price + String.format(getString(R.string.report_prices_validate_price), "low") + "\n";
		}

		return message;
	}
	
	void updatePriceHint(CustomEditTextForPrices price)
	{
		// A blank field gives -1, and a null status then leaves its tint unchanged.
		Double priceText = parsePrice(price.getText().toString());
		
		Integer result = compareToRange(price.getFuelType(), priceText);
		
		if (result != null)
		{
			price.setBackgroundHintFromValidStatus(result);
		}
	}
	
	/**
	 * Shows a dialog about the price recognized from the user's speech, either when it is
	 * incomprehensible or when it is questionable.
	 * 
	 * @param errorMessage The message shown in the dialog
	 * @param transcription The price recognized from the speech input
	 * @param positive Presents a positive button if true, otherwise the neutral button is the only option
	 */
	private void showSpeechDialog(String errorMessage, String transcription, boolean positive) {
		// A positive button that keeps the transcription is always set first. For an
		// incomprehensible result it is removed again, leaving only the neutral button.
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);

		builder.setPositiveButton(getString(R.string.report_prices_speechinput_dialog_positive), new SpeechPositiveListener(this, transcription));
		builder.setNeutralButton(getString(R.string.report_prices_speechinput_dialog_neutral), new SpeechNeutralListener(this));

		if (positive)
		{
			builder.setTitle(String.format(getString(R.string.report_prices_speechinput_title_questionable), transcription));
			builder.setMessage(errorMessage);
		}
		else
		{
			builder.setTitle(getString(R.string.report_prices_speechinput_title_incomprehensible));
			builder.setMessage(errorMessage);
			//Don't allow for a positive answer
			builder.setPositiveButton(null, null);
		}

		builder.create().show();
	}

	private void handleSpeechResult(Intent data)
	{
		if (showSpeechResults)
		{
			List<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			StringBuilder results = new StringBuilder();
			for (String str: result)
			{
				results.append(str).append(", ");
			}
			
			Toast.makeText(this, results.toString(), Toast.LENGTH_LONG).show();
		}
		
		// Only the recognizer's first match is used.
		List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

		String result = matches.get(0);

		//a digit 2-9 followed by "0 " and another digit: join the two digits, dropping the "0 "
		Pattern pattern = Pattern.compile("([2-9])(0\\s)(\\d)");
		Matcher matcher = pattern.matcher(result);

		if(matcher.find())
		{
			// The matched span is deleted and the joined digits are inserted at its start, so the
			// rest of the string keeps its order.
			StringBuffer sb = new StringBuffer(result);
			sb.replace(matcher.start(), matcher.end(), "");
			sb.insert(matcher.start(), matcher.group(1) + matcher.group(3));

			result = sb.toString();
		}

		//keep only the digits
		result = result.replaceAll("\\D+", "");

		//number of digits expected before the decimal place
		Integer expectedDigits = getExpectedDigits(result);

		//apply the .
		if (expectedDigits != null && expectedDigits != result.length())
		{
			//place the . at the expected location
			result = new StringBuilder(result).insert(expectedDigits, DECIMAL_STRING).toString();

			if (result.substring(expectedDigits + 1).length() > currencyScales.get(currency))
			{
				//cut off the digits beyond the currency's scale
				result = result.substring(0, expectedDigits + 1 + currencyScales.get(currency));
			}
		}

		//didn't say any digits
		if (result.equals(""))
		{
			showSpeechDialog(getString(R.string.report_prices_speechinput_message_incomprehensible), result, false);
		}
		else if (result.length() > 8)
		{
			showSpeechDialog(getString(R.string.report_prices_speechinput_message_incomprehensible), result, false);
		}
		else
		{
			if (isCompleteDecimal(result.toString()))
			{
				showSpeechDialog(getString(R.string.report_prices_speechinput_message_questionable), result, true);
			}
			else
			{
				Double resultNumber = parsePrice(result);

				//the price could not be parsed
				if (resultNumber < 0)
				{
					showSpeechDialog(getString(R.string.report_prices_speechinput_message_incomprehensible), result, false);
				}
				else
				{
					//ask again if the price is outside the expected range
					if (keyboardView.getTarget() instanceof CustomEditTextForPrices)
					{
						// The range check runs only when the target is a price field with a fuel
						// type; compareToRange returns null without ranges, so the value is
						// accepted.
						Integer rangeStatus = compareToRange(((CustomEditTextForPrices)keyboardView.getTarget()).getFuelType(), resultNumber);
						if (rangeStatus != null && rangeStatus != 0)
						{
							showSpeechDialog(getString(R.string.report_prices_speechinput_message_questionable), result, true);
						}
						else
						{
							keyboardView.getTarget().setText(result);
						}
					}
					else
					{
						keyboardView.getTarget().setText(result);
					}
				}
			}
		}
	}
	
	private final class SubmitPricesTask extends CustomAsyncTask
	{
		public SubmitPricesTask(GBActivity activityContext)
		{
			super(activityContext);
		}

		/**
		 * The report request runs inside the task, and its boolean decides what onPostExecute
		 * does.
		 */
		protected final boolean queryWebService()
		{
			return reportPrices();
		}

		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			try
			{
				// Any exception from dismissing the progress dialog is ignored, so the result
				// handling below still runs.
				progress.dismiss();
			}
			catch (Exception e)
			{

			}

			// On success a points message, or the limit message when no points were awarded, is
			// shown. Then the result intent is set and the dialog finishes. On failure the dialog
			// stays open.
			if (result)
			{
				if (pointsAwarded != 0)
				{
					ReportPrices.this.showMessage(String.format(mRes.getString(R.string.report_prices_sent_member), pointsAwarded));
				}
				else
				{
					ReportPrices.this.showMessage(ReportPrices.this.getString(R.string.report_prices_sent_member_limit));
				}

				setResultIntent();
				finish();
			}
		}
	}
	
	private final class FetchStationTask extends CustomAsyncTask
	{
		public FetchStationTask(GBActivity activityContext)
		{
			super(activityContext);
		}

		/**
		 * Always reports success. The buttons and ranges are then rebuilt from the replaced
		 * stationMessage.
		 */
		protected final boolean queryWebService()
		{
			queryStationDetails();
			return true;
		}

		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			
			if (result)
			{
				showPriceButtons(stationMessage.getRegPrice(), stationMessage.getRegTimeSpotted(),
						stationMessage.getMidPrice(), stationMessage.getMidTimeSpotted(), stationMessage.getPremPrice(),
						stationMessage.getPremTimeSpotted(), stationMessage.getDieselPrice(), stationMessage.getDieselTimeSpotted(),
						stationMessage.getTimeOffset());
				// Builds priceRanges only after the fetch, so range tinting and warnings start
				// working at this point.
				setPriceRanges(stationMessage.getPriceValidation());
			}
		}
	}

	@Override
	protected void setAdsAfterGPSServiceConnected()
	{

	}

	@Override
	protected String setAnalyticsPageName()
	{
		// The favourite page name is chosen by whether the key is present, not by its value,
		// unlike the favouriteId != 0 checks elsewhere.
		if (getIntent().getExtras().containsKey("favourite id"))
		{
			return getString(R.string.google_analytics_page_report_price_favorite);
		}
		else
		{
			return getString(R.string.google_analytics_page_report_price);
		}
	}
}
