/*
 * Runs a screen where a user reports current fuel prices for one station. onCreate reads the
 * station and last-known prices from the intent, sets a ReportView layout, wires the four price
 * fields and the time spinner in populateButtons, then starts StationProgressThread, whose
 * stationHandler refills the price buttons from a fresh station response. As the user types, each
 * field's text watcher inserts the decimal point for the currency and moves focus on. Pressing
 * Report runs sendReport on a ReportProgressThread; its handler shows userMessage, returns the
 * prices through sendDataToList and finishes. The worker threads and the UI thread share fields
 * such as userMessage, mReportMessage, mStationMessage and totalPointsAwarded, which each worker
 * writes before it posts its message.
 */
package gbis.gbandroid.station;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.MemberLogin;
import gbis.gbandroid.R;
import gbis.gbandroid.Settings;
import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.favreportwebservice.FavReportAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.favreportwebservice.FavReportMessage;
import gbis.gbandroid.utils.xmlparser.reportwebservice.ReportAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.reportwebservice.ReportMessage;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.stationwebservice.StationMessage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that takes one station's price report. Its result, when a report is accepted, carries
 * the submitted prices back to the caller.
 */
public class ReportPrices extends Activity {

    /**
     * Values stored in screenOrientation by ReportView. fillPrices hides the price button row only
     * in landscape, and only when no known price was shown.
     */
    private static final int SCREEN_PORTRAIT = 0;
    private static final int SCREEN_LANDSCAPE = 1;

    /**
     * Result code set by sendDataToList after an accepted report, unlike RESULT_CANCELED, which
     * ReportView.onSizeChanged sets.
     */
    private static final int RESULT_REPORT = 3;

    private Resources res;

    /**
     * Both are reloaded from preferences by getPreferences. An empty memberId means nobody is
     * logged in, so Report opens the visitor dialog instead of sending.
     */
    private String memberId;
    private String authId;

    /**
     * Holds the value string, not the label, of the selected spinner entry, e.g. "now" for the
     * first entry. It is sent as the tme parameter and converted by DateUtils.changeToServerType
     * for the result intent.
     */
    private String timeSpotted;
    /**
     * sendReport assigns all four before any request, using -1.0 for a field that is blank or
     * shows "---". The same values go into the URL and back to the caller.
     */
    private Double rPrice, mPrice, pPrice, dPrice;

    /**
     * smId is encrypted into the report and station queries. A nonzero memberFavId switches to the
     * favourite report path and hides the comments field.
     */
    private int smId;
    private int memberFavId;

    private String currency;
    private String car;
    /**
     * car and carIconId come from preferences and are sent with the main report.
     * storeCarInPreferences overwrites them when the server returns a different car.
     */
    private int carIconId;
    private String stationNm;

    private ReportMessage mReportMessage;
    private FavReportMessage mFavReportMessage;
    /**
     * Taken from the accepted report response. Zero selects the limit message instead of the
     * message that includes the points count.
     */
    private int totalPointsAwarded;

    /**
     * Written by setMessage from both worker and UI threads. It is shown only by a later
     * showMessage call, so a message must be set before that call.
     */
    private String userMessage;

    /**
     * deleteKeyPressed is set on a hardware DEL key-down with deleteTimes = 3. While it is set,
     * the text watchers call removeDecimalPoint instead of formatting. decimalsLength is the
     * number of digits allowed after the point: 2 for USA and 1 otherwise.
     */
    private boolean deleteKeyPressed;
    private int deleteTimes;
    private int decimalsLength;
    private int screenOrientation;

    /**
     * Set just before the not-logged-in dialog is shown, so the next keyboard-closing resize in
     * ReportView.onSizeChanged does not finish the activity.
     */
    private boolean alertMessageShown;

    /**
     * Created only when the user picks Yes in the not-logged-in dialog. onSizeChanged acts only
     * once it is non-null.
     */
    private MemberLogin mLogin;

    /**
     * From the intent extras. Only the main report URL sends them, as lat and long.
     */
    private double lat;
    private double lon;

    private SharedPreferences prefs;

    /**
     * Written on the StationProgressThread by parseStationXML and read by stationHandler on the UI
     * thread after that thread's message arrives.
     */
    private StationMessage mStationMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // These are the four field texts saved by onRetainNonConfigurationInstance before a
            // configuration change, in the order regular, midgrade, premium, diesel. The value is
            // null on a fresh start.
            String[] data = (String[]) getLastNonConfigurationInstance();

            res = getResources();

            deleteKeyPressed = false;

            Bundle extras = getIntent().getExtras();
            // prefs must be assigned before getPreferences runs, because that method reads from
            // it.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getPreferences();

            // Without extras no layout is set and no listeners are wired. Only the station fetch
            // below is started.
            if (extras != null) {
                smId = extras.getInt("sm_id");
                currency = extras.getString("currency");
                stationNm = extras.getString("station_nm");
                memberFavId = extras.getInt("favourite id");
                lat = extras.getDouble("my latitude");
                lon = extras.getDouble("my longitude");

                String regTmeSpotted = "";
                String midTmeSpotted = "";
                String premTmeSpotted = "";
                String diesTmeSpotted = "";

                // A price of 0 means the station has no known price for that grade. Its
                // time-spotted extra is read only for a nonzero price, so the display string stays
                // empty otherwise.
                double mRegPrice = extras.getDouble("fuel regular");
                if (mRegPrice != 0) {
                    regTmeSpotted = extras.getString("time spotted regular");
                }
                double mMidPrice = extras.getDouble("fuel midgrade");
                if (mMidPrice != 0) {
                    midTmeSpotted = extras.getString("time spotted midgrade");
                }
                double mPremPrice = extras.getDouble("fuel premium");
                if (mPremPrice != 0) {
                    premTmeSpotted = extras.getString("time spotted premium");
                }
                double mDiesPrice = extras.getDouble("fuel diesel");
                if (mDiesPrice != 0) {
                    diesTmeSpotted = extras.getString("time spotted diesel");
                }
                // Passed to DateUtils.compareDateToNow so the spotted times are shown relative to
                // now.
                int timeOffset = extras.getInt("time offset");

                // The layout must be set before populateButtons and fillPrices look up views.
                // ReportView also reads currency and sets decimalsLength and screenOrientation, so
                // currency must be read first.
                setContentView(new ReportView(this));
                populateButtons();
                fillPrices(mRegPrice, regTmeSpotted, mMidPrice, midTmeSpotted, mPremPrice, premTmeSpotted, mDiesPrice,
                        diesTmeSpotted, timeOffset, currency);

                // The saved texts are set after the watchers are attached, so they pass through
                // the same formatting as typed input.
                if (data != null) {
                    ((EditText) findViewById(R.id.report_regular_price_edittext)).setText(data[0]);
                    ((EditText) findViewById(R.id.report_midgrade_price_edittext)).setText(data[1]);
                    ((EditText) findViewById(R.id.report_premium_price_edittext)).setText(data[2]);
                    ((EditText) findViewById(R.id.report_diesel_price_edittext)).setText(data[3]);
                }
            }
            // The station query runs off the UI thread. stationHandler receives its outcome and,
            // on success, replaces the price buttons with the fresher values.
            new StationProgressThread(stationHandler).start();
        } catch (Exception e) {
            // Any setup failure is only printed, and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are re-read on every resume so a login or car change made elsewhere is used
        // by the next report.
        getPreferences();
        ((TextView) findViewById(R.id.report_station_name)).setFocusableInTouchMode(true);
        // Resize mode makes the window shrink and grow with the soft keyboard.
        // ReportView.onSizeChanged watches that growth.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.reportmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here and reported as consumed. Every other item goes
        // to the framework.
        switch (item.getItemId()) {
            case R.id.option_menu_report_settings:
                launchSettings();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /*
     * Executes when the report popup window is first opened.
     */
    private void populateButtons() {
        // These views belong to the layout inflated by ReportView, so this method must run after
        // setContentView.
        Button reportButton = (Button) findViewById(R.id.report_button);
        Button cancelButton = (Button) findViewById(R.id.report_station_close);

        final EditText regularPrice = ((EditText) findViewById(R.id.report_regular_price_edittext));
        final EditText midgradePrice = ((EditText) findViewById(R.id.report_midgrade_price_edittext));
        final EditText premiumPrice = ((EditText) findViewById(R.id.report_premium_price_edittext));
        final EditText dieselPrice = ((EditText) findViewById(R.id.report_diesel_price_edittext));

        ImageView gasLogo = ((ImageView) findViewById(R.id.report_station_icon));

        final Spinner listSpinner = ((Spinner) findViewById(R.id.report_time_spotted_spinner));

        // A single focus listener instance is shared by all four price fields.
        final EditTextListener focusListener = new EditTextListener();

        reportButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Re-read on each click so that a login finished through MemberLogin since
                // onCreate is seen.
                getPreferences();

                if (!memberId.equals("")) {

                    if (!checkConnection()) {
                        setMessage(getString(R.string.internet_error));
                        showMessage();
                    } else {
                        // The Handler is created on the UI thread, so handleMessage runs there
                        // even though the report itself runs on the worker thread.
                        new ReportProgressThread(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // A false result means the thread caught an exception and already
                                // stored the timeout or server error text in userMessage.
                                if (!msg.getData().getBoolean("result")) {
                                    showMessage();
                                } else if (msg.getData().getBoolean("sent")) {

                                    // For example, 5 points formats the sent-member text with 5;
                                    // zero points uses the limit text instead.
                                    if (totalPointsAwarded != 0) {
                                        setMessage(String.format(res.getString(R.string.report_prices_sent_member), totalPointsAwarded));
                                    } else {
                                        setMessage(res.getString(R.string.report_prices_sent_member_limit));
                                    }

                                    // The result must be set before finish so that the calling
                                    // activity receives it.
                                    sendDataToList();
                                    showMessage();
                                    finish();
                                }
                            }
                        }).start();
                    }
                } else {
                    setAlertMessage();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        final View parent = (View) cancelButton.getParent();
        final Button cancelButtonTmp = cancelButton;
        // The hit rect is only valid after layout, so the work is posted to run later. The close
        // button's touch area grows by 15 px on each side; for example, a 0..40 span becomes
        // -15..55.
        parent.post(new Runnable() {
            public void run() {
                final Rect r = new Rect();
                cancelButtonTmp.getHitRect(r);
                r.top -= 15;
                r.left -= 15;
                r.right += 15;
                r.bottom += 15;
                parent.setTouchDelegate(new TouchDelegate(r, cancelButtonTmp));
            }
        });

        /*
         * Handles the screen when the keyboard's "next" button is clicked.
         */
        regularPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // IME_NULL comes from a hardware Enter key with a KeyEvent. Its key-down is consumed
            // and only its key-up moves focus on, as the NEXT action does. Any other action is
            // handed back to the view's own handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                        if (event.getAction() == KeyEvent.ACTION_UP)
                            break;
                        else
                            return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        break;
                    default:
                        v.onEditorAction(actionId);
                        return true;
                }
                midgradePrice.requestFocus();
                return true;
            }
        });

        /*
         * When the user presses a hard key.
         */
        regularPrice.setOnKeyListener(new OnKeyListener() {
            // The DEL key-down arms delete mode before the text change reaches the watcher. Any
            // other key-down, and every key-up, clears it. Returning false lets the key still edit
            // the field.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            deleteKeyPressed = true;
                            deleteTimes = 3;
                            break;
                        default:
                            deleteKeyPressed = false;
                            break;
                    }
                } else {
                    deleteKeyPressed = false;
                }
                return false;
            }
        });

        /*
         * Whenever the regular price field changes.
         */
        regularPrice.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editText) {
                // Routes every change, including changes this code makes itself, through the
                // shared formatting and focus logic.
                RegularPriceListener(editText, regularPrice);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        /*
         * Handles the screen when the keyboard's "next" button is clicked.
         */
        midgradePrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Same Enter and NEXT handling as the regular field, but focus moves to the premium
            // field.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                        if (event.getAction() == KeyEvent.ACTION_UP)
                            break;
                        else
                            return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        break;
                    default:
                        v.onEditorAction(actionId);
                        return true;
                }
                premiumPrice.requestFocus();
                return true;
            }
        });

        /*
         * When the user presses a hard key.
         */
        midgradePrice.setOnKeyListener(new OnKeyListener() {
            // Same delete tracking as the regular field. The flag and counter are shared by all
            // four fields.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            deleteKeyPressed = true;
                            deleteTimes = 3;
                            break;
                        default:
                            deleteKeyPressed = false;
                            break;
                    }
                } else {
                    deleteKeyPressed = false;
                }
                return false;
            }
        });

        /*
         * Whenever the midgrade price field changes.
         */
        midgradePrice.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editText) {
                MidgradePriceListener(editText, midgradePrice);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        /*
         * Handles the screen when the keyboard's "next" button is clicked.
         */
        premiumPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Same Enter and NEXT handling, with focus moving to the diesel field.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                        if (event.getAction() == KeyEvent.ACTION_UP)
                            break;
                        else
                            return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        break;
                    default:
                        v.onEditorAction(actionId);
                        return true;
                }
                dieselPrice.requestFocus();
                return true;
            }
        });

        /*
         * When the user presses a hard key.
         */
        premiumPrice.setOnKeyListener(new OnKeyListener() {
            // Same delete tracking as the other price fields.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            deleteKeyPressed = true;
                            deleteTimes = 3;
                            break;
                        default:
                            deleteKeyPressed = false;
                            break;
                    }
                } else {
                    deleteKeyPressed = false;
                }
                return false;
            }
        });

        /*
         * Whenever the premium price field changes.
         */
        premiumPrice.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editText) {
                PremiumPriceListener(editText, premiumPrice);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        /*
         * Handles the screen when the keyboard's "next" button is clicked.
         */
        dieselPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Same Enter and NEXT handling. After the last price field, focus moves to the time
            // spinner.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                        if (event.getAction() == KeyEvent.ACTION_UP)
                            break;
                        else
                            return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        break;
                    default:
                        v.onEditorAction(actionId);
                        return true;
                }
                listSpinner.requestFocus();
                return true;
            }
        });

        /*
         * When the user presses a hard key.
         */
        dieselPrice.setOnKeyListener(new OnKeyListener() {
            // Same delete tracking as the other price fields.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            deleteKeyPressed = true;
                            deleteTimes = 3;
                            break;
                        default:
                            deleteKeyPressed = false;
                            break;
                    }
                } else {
                    deleteKeyPressed = false;
                }
                return false;
            }
        });

        /*
         * Whenever the diesel price field changes.
         */
        dieselPrice.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editText) {
                DieselPriceListener(editText, dieselPrice);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Index 0 holds the display labels and index 1 holds the matching values, aligned by
        // position.
        final List<List<String>> timeList = getTimeList();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_item, timeList.get(0));
        adapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
        listSpinner.setAdapter(adapter);
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes the value list, so label k always sends value k.
                timeSpotted = timeList.get(1).get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Favourite reports send no comments, so that field and its label are hidden. Otherwise
        // moving down from the comments goes straight to the Report button.
        if (memberFavId != 0) {
            ((EditText) findViewById(R.id.report_comments)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.report_comments_label)).setVisibility(View.GONE);
        } else {
            ((EditText) findViewById(R.id.report_comments)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.report_comments_label)).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.report_comments)).setNextFocusDownId(reportButton.getId());
        }

        regularPrice.setOnFocusChangeListener(focusListener);
        midgradePrice.setOnFocusChangeListener(focusListener);
        premiumPrice.setOnFocusChangeListener(focusListener);
        dieselPrice.setOnFocusChangeListener(focusListener);

        // USA fields get their own background. Vertical padding is set to zero and horizontal
        // padding is kept.
        if (currency.equals("USA")) {
            setNineCentsImage(regularPrice);
            setNineCentsImage(midgradePrice);
            setNineCentsImage(premiumPrice);
            setNineCentsImage(dieselPrice);
        }

        ((TextView) findViewById(R.id.report_station_name)).setText(stationNm);

        try {
            // The logo is found by reflection from the station name: lowercase, with spaces,
            // hyphens and apostrophes removed. For example, "Hill's Fuel-Stop" looks up
            // logo_hillsfuelstop. If no such field exists, or any other failure occurs,
            // logo_generic is used.
            Field f = R.drawable.class.getField("logo_"
                    + stationNm.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("'", ""));
            gasLogo.setImageDrawable(res.getDrawable(f.getInt(null)));
        } catch (Exception e) {
            gasLogo.setImageDrawable(res.getDrawable(R.drawable.logo_generic));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once without setting a result and returns false. Other keys go to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {

        // Order must match the data[0..3] reads in onCreate: regular, midgrade, premium, diesel.
        String[] saveOrientation = new String[4];

        saveOrientation[0] = ((EditText) findViewById(R.id.report_regular_price_edittext)).getText().toString();
        saveOrientation[1] = ((EditText) findViewById(R.id.report_midgrade_price_edittext)).getText().toString();
        saveOrientation[2] = ((EditText) findViewById(R.id.report_premium_price_edittext)).getText().toString();
        saveOrientation[3] = ((EditText) findViewById(R.id.report_diesel_price_edittext)).getText().toString();

        return saveOrientation;
    }

    /**
     * Created with the activity on the UI thread, so fillPrices runs there. On a false result, or
     * if filling throws, the buttons keep the values from the intent extras.
     */
    final Handler stationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getBoolean("result")) {
                try {
                    // The response's own country picks the decimal places here, not the currency
                    // extra.
                    fillPrices(mStationMessage.getRegPrice(), mStationMessage.getRegTimeSpotted(), mStationMessage
                            .getMidPrice(), mStationMessage.getMidTimeSpotted(), mStationMessage.getPremPrice(),
                            mStationMessage.getPremTimeSpotted(), mStationMessage.getDieselPrice(), mStationMessage
                                    .getDieselTimeSpotted(), mStationMessage.getTimeOffset(), mStationMessage.getCountry());
                } catch (Exception e) {
                    // empty
                }
            }
        }
    };

    /*
     * Sets a decimal point to the correct position if the
     * user has not yet put one as they type.
     */
    private void setDecimalPoint(Editable editText) {
        // Examples for USA: "3" becomes "3." and "34" becomes "3.4". For CAN: "45" (over 30)
        // becomes "45.", "456" becomes "45.6", "123" becomes "123." and "1234" becomes "123.4".
        // Editing the Editable here re-enters afterTextChanged with the new text.
        int length = editText.length();

        try {
            if (length > 0 && !editText.toString().contains(".")) {
                // && binds tighter than ||, so this reads as (three characters, CAN, first two
                // digits over 30) or (four characters, CAN). The point is inserted before the last
                // digit.
                if (editText.length() == 3 && currency.equals("CAN")
                        && Integer.parseInt(editText.subSequence(0, 2).toString()) > 30 && editText.charAt(2) != '.'
                        || editText.length() == 4 && currency.equals("CAN") && editText.charAt(3) != '.') {
                    Editable etext = editText.insert(editText.length() - 1, ".");
                    int position = etext.length();
                    Selection.setSelection(etext, position);
                } else if (
                /* USA with one number */
                editText.length() == 1 && currency.equals("USA")
                /* CAN with two numbers and greater than 30 */
                || editText.length() == 2 && currency.equals("CAN") && Integer.parseInt(editText.toString()) > 30
                /* CAN with three numbers and no decimal point */
                || editText.length() == 3 && currency.equals("CAN") && editText.charAt(2) != '.') {
                    Editable etext = editText.append(".");
                    int position = etext.length();
                    Selection.setSelection(etext, position);
                } else if (editText.length() == 2 && currency.equals("USA")) {
                    Editable etext = editText.insert(1, ".");
                    int position = etext.length();
                    Selection.setSelection(etext, position);
                }
            } else if (length > 0 && editText.toString().contains(".")) {
                // A second point typed at the end is removed, so "3.4." goes back to "3.4".
                if (editText.toString().charAt(editText.length() - 1) == '.'
                        && editText.toString().substring(0, editText.length() - 1).contains(".")) {
                    editText.delete(editText.length() - 1, editText.length());
                }
            }
        } catch (Exception e) {
            // empty
        }
    }

    /*
     * Removes a decimal point to the correct position if the
     * user deletes it.
     */
    private void removeDecimalPoint(Editable editText) {
        // Deleting "3.4" to "3." strips the now-trailing point too, leaving "3". That removal
        // re-enters the watcher, which then counts down.
        if (editText.length() > 1 && editText.charAt(editText.length() - 1) == '.') {
            editText.delete(editText.length() - 1, editText.length());
        } else {
            // Counts watcher calls during delete mode that remove no point. The third one ends
            // delete mode, even if no key-up has arrived.
            deleteTimes--;
            if (deleteTimes == 0)
                deleteKeyPressed = false;
        }
    }

    private void RegularPriceListener(Editable editText, View v) {
        // With the flag clear, the text is formatted first. Then the point's position shows
        // whether the price is complete.
        if (!deleteKeyPressed) {
            setDecimalPoint(editText);
            try {
                // With USA (two decimals), "3.45" has its point at index 4-1-2 = 1, so focus moves
                // to midgrade. "3.456" fails that test, but its point is at 5-2-2 = 1, so the
                // extra digit is dropped. For short text such as "3.4", the index is negative,
                // charAt throws, and nothing happens.
                if (editText.length() > 1 && editText.charAt(editText.length() - 1 - decimalsLength) == '.') {
                    ((EditText) findViewById(R.id.report_midgrade_price_edittext)).requestFocus();
                } else if (editText.length() > 1 && editText.charAt(editText.length() - 2 - decimalsLength) == '.') {
                    editText.delete(editText.length() - 1, editText.length());
                }
            } catch (Exception e) {
                // empty
            }
        } else {
            removeDecimalPoint(editText);
        }
    }

    private void MidgradePriceListener(Editable editText, View v) {
        // Same logic as the regular field, but a complete price moves focus to the premium field.
        if (!deleteKeyPressed) {
            setDecimalPoint(editText);
            try {
                if (editText.length() > 1 && editText.charAt(editText.length() - 1 - decimalsLength) == '.') {
                    ((EditText) findViewById(R.id.report_premium_price_edittext)).requestFocus();
                } else if (editText.length() > 1 && editText.charAt(editText.length() - 2 - decimalsLength) == '.') {
                    editText.delete(editText.length() - 1, editText.length());
                }
            } catch (Exception e) {
                // empty
            }
        } else {
            removeDecimalPoint(editText);
        }
    }

    private void PremiumPriceListener(Editable editText, View v) {
        // Same logic as the regular field, but a complete price moves focus to the diesel field.
        if (!deleteKeyPressed) {
            setDecimalPoint(editText);
            try {
                if (editText.length() > 1 && editText.charAt(editText.length() - 1 - decimalsLength) == '.') {
                    ((EditText) findViewById(R.id.report_diesel_price_edittext)).requestFocus();
                } else if (editText.length() > 1 && editText.charAt(editText.length() - 2 - decimalsLength) == '.') {
                    editText.delete(editText.length() - 1, editText.length());
                }
            } catch (Exception e) {
                // empty
            }
        } else {
            removeDecimalPoint(editText);
        }
    }

    private void DieselPriceListener(Editable editText, View v) {
        // Same logic as the regular field. A complete diesel price moves focus to the spinner
        // through requestFocusFromTouch, which also works in touch mode.
        if (!deleteKeyPressed) {
            setDecimalPoint(editText);
            try {
                if (editText.length() > 1 && editText.charAt(editText.length() - 1 - decimalsLength) == '.') {
                    ((Spinner) findViewById(R.id.report_time_spotted_spinner)).requestFocusFromTouch();
                } else if (editText.length() > 1 && editText.charAt(editText.length() - 2 - decimalsLength) == '.') {
                    editText.delete(editText.length() - 1, editText.length());
                }
            } catch (Exception e) {
                // empty
            }
        } else {
            removeDecimalPoint(editText);
        }
    }

    /*
     * Sets the main report url.
     */
    private String formReportURL(Double regPrice, Double midPrice, Double premPrice, Double diesPrice) {

        // Each non-null price adds its own parameter with a trailing &. For example, 3.45 and -1.0
        // give "reg=3.45&mid=-1.0&...", and the fixed parameters follow.
        String reportURL = "";

        if (regPrice != null)
            reportURL = reportURL.concat("reg=" + regPrice + "&");
        if (midPrice != null)
            reportURL = reportURL.concat("mid=" + midPrice + "&");
        if (premPrice != null)
            reportURL = reportURL.concat("prem=" + premPrice + "&");
        if (diesPrice != null)
            reportURL = reportURL.concat("dies=" + diesPrice + "&");

        try {
            // The member and station ids are Triple DES encrypted, then Base64 encoded, then
            // URL-encoded. The car values go in unencoded. source is fixed at 3 and ip is sent
            // empty. The comments are read from the field at the moment the URL is built.
            reportURL = "http://" + getText(R.string.host).toString() + getText(R.string.report_path).toString() + "?"
                    + reportURL
                    + "m="
                    + URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(memberId)),
                            "UTF-8") + "&car=" + car + "&car_icon_id=" + carIconId + "&smid="
                    + URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(Integer.toString(smId))),
                            "UTF-8") + "&source=3&tme="
                    + URLEncoder.encode(timeSpotted, "UTF-8") + "&comments="
                    + URLEncoder.encode(((EditText) findViewById(R.id.report_comments)).getText().toString(),
                            "UTF-8") + "&ip=&a="
                    + URLEncoder.encode(authId, "UTF-8") + "&lat=" + lat + "&long=" + lon;

            return reportURL;

        } catch (UnsupportedEncodingException e) {
            // Both catches wrap the failure in a RuntimeException, which ReportProgressThread
            // reports as a server error. A null timeSpotted or authId makes encode throw and ends
            // up here.
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
     * Sets the favourite report url.
     */
    private String formFavReportURL(Double regPrice, Double midPrice, Double premPrice, Double diesPrice) {

        // Builds the same price prefix as formReportURL.
        String reportURL = "";

        if (regPrice != null)
            reportURL = reportURL.concat("reg=" + regPrice + "&");
        if (midPrice != null)
            reportURL = reportURL.concat("mid=" + midPrice + "&");
        if (premPrice != null)
            reportURL = reportURL.concat("prem=" + premPrice + "&");
        if (diesPrice != null)
            reportURL = reportURL.concat("dies=" + diesPrice + "&");

        try {
            // Unlike the main report, only member_id is encrypted, fav_id is sent as a plain
            // number, and no car, comments or coordinates are sent.
            reportURL = "http://" + getText(R.string.host).toString()
                    + getText(R.string.fav_report_path).toString() + "?" + reportURL
                    + "member_id="
                    + URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(memberId)),
                            "UTF-8") + "&fav_id="
                    + memberFavId + "&source=3"

                    + "&tme="
                    + URLEncoder.encode(timeSpotted, "UTF-8")
                    + "&ip=&a="
                    + URLEncoder.encode(authId, "UTF-8");

            return reportURL;

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void parseReportXML(String url) throws SocketTimeoutException {
        ReportAndroidSaxFeedParser parser = new ReportAndroidSaxFeedParser(url);
        // The result replaces mReportMessage, which queryReportWebService and
        // storeCarInPreferences then read. A SocketTimeoutException passes up to
        // ReportProgressThread, which shows the timeout text.
        mReportMessage = parser.parse();
    }

    private void parseFavReportXML(String url) throws SocketTimeoutException {
        FavReportAndroidSaxFeedParser parser = new FavReportAndroidSaxFeedParser(url);
        // Stores the favourite report response for queryReportWebService and
        // storeCarInPreferences.
        mFavReportMessage = parser.parse();
    }

    private boolean queryReportWebService(Double regPrice, Double midPrice, Double premPrice, Double diesPrice)
            throws SocketTimeoutException {

        boolean result = false;

        // memberFavId selects the endpoint. Only the matching message field is refreshed by this
        // call.
        if (memberFavId == 0) {
            String url = formReportURL(regPrice, midPrice, premPrice, diesPrice);
            parseReportXML(url);

            // A zero id for all four grades means no price was accepted. Any nonzero id counts as
            // success.
            if (mReportMessage.getRegPriceId() == 0 && mReportMessage.getMidPriceId() == 0
                    && mReportMessage.getPremPriceId() == 0 && mReportMessage.getDieselPriceId() == 0) {
                setMessage(res.getString(R.string.report_prices_error));
                result = false;
            } else {
                totalPointsAwarded = mReportMessage.getTotalPointsAwarded();
                // Runs only after an accepted report, so the car is saved only from a successful
                // response.
                storeCarInPreferences();
                result = true;
            }

        } else {
            String url = formFavReportURL(regPrice, midPrice, premPrice, diesPrice);
            parseFavReportXML(url);

            // A zero min price id is treated as a rejected favourite report.
            if (mFavReportMessage.getMinPriceId() == 0 || mFavReportMessage.getMinPriceId() == 0) {
                setMessage(res.getString(R.string.report_prices_error));
                result = false;
            } else {
                totalPointsAwarded = mFavReportMessage.getTotalPointsAwarded();
                storeCarInPreferences();
                result = true;
            }
        }

        return result;
    }

    private String formStationURL() {

        try {
            // The station id, member id, auth id and a timestamp are joined with "|". For example,
            // station 42 with no login gives "42|||" followed by the timestamp. The whole string
            // is encrypted, Base64 encoded and URL-encoded into the single q parameter.
            String army = Integer.toString(smId) + "|" + memberId + "|" + authId + "|"
                    + DateUtils.getTimeStampQueries();

            String path = getText(R.string.station_path).toString();
            String host = getText(R.string.host).toString();

            String url = "http://" + host + path + "?q="
                    + URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(army)));

            return url;

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void parseStationXML(String url) throws SocketTimeoutException {
        StationAndroidSaxFeedParser parser = new StationAndroidSaxFeedParser(url);
        // The worker thread writes mStationMessage here. stationHandler reads it only after the
        // thread's message is posted.
        mStationMessage = parser.parse();
    }

    private void queryStationWebService() throws SocketTimeoutException {

        // Re-reads the ids so the query uses the current login.
        getPreferences();

        String url = formStationURL();
        parseStationXML(url);
    }

    /*
     * If sendReport button is clicked, send the user input to the
     * webservice.
     */
    private boolean sendReport() throws SocketTimeoutException {
        // Runs on the ReportProgressThread, and the four fields are read at send time.
        String regPriceVal = ((EditText) findViewById(R.id.report_regular_price_edittext)).getText().toString();
        String midPriceVal = ((EditText) findViewById(R.id.report_midgrade_price_edittext)).getText().toString();
        String premPriceVal = ((EditText) findViewById(R.id.report_premium_price_edittext)).getText().toString();
        String diesPriceVal = ((EditText) findViewById(R.id.report_diesel_price_edittext)).getText().toString();

        // A blank field, or the "---" placeholder set by EditTextListener, becomes -1.0. Text such
        // as "3." parses to 3.0. Anything unparsable throws NumberFormatException, which the
        // thread reports as a server error.
        if (regPriceVal.equals("---") || regPriceVal.equals("")) {
            rPrice = -1.0;
        } else {
            rPrice = Double.parseDouble(regPriceVal);
        }
        if (midPriceVal.equals("---") || midPriceVal.equals("")) {
            mPrice = -1.0;
        } else {
            mPrice = Double.parseDouble(midPriceVal);
        }
        if (premPriceVal.equals("---") || premPriceVal.equals("")) {
            pPrice = -1.0;
        } else {
            pPrice = Double.parseDouble(premPriceVal);
        }
        if (diesPriceVal.equals("---") || diesPriceVal.equals("")) {
            dPrice = -1.0;
        } else {
            dPrice = Double.parseDouble(diesPriceVal);
        }

        boolean sent = false;

        // With all four grades empty, no request is made and false is returned with the no-input
        // text set.
        if (rPrice == -1.0 && mPrice == -1.0 && pPrice == -1.0 && dPrice == -1.0) {
            setMessage(res.getString(R.string.report_prices_no_input_error));
            sent = false;
        } else {
            sent = queryReportWebService(rPrice, mPrice, pPrice, dPrice);
        }

        return sent;
    }

    /*
     * Fills the main screen's price buttons.
     */
    private void fillPrices(final double regPrice, String regTmeSpotted, final double midPrice, String midTmeSpotted,
            final double premPrice, String premTmeSpotted, final double diesPrice, String diesTmeSpotted,
            int timeOffset, String country) {

        Button lowRegButton = (Button) findViewById(R.id.report_regular_price_button);
        Button lowMidButton = (Button) findViewById(R.id.report_midgrade_price_button);
        Button lowPremButton = (Button) findViewById(R.id.report_premium_price_button);
        Button lowDiesButton = (Button) findViewById(R.id.report_diesel_price_button);

        boolean priceSet = false;

        final int i;
        // Sets the places shown on the buttons: 2 for USA and 1 otherwise. For example, 3.4567 in
        // the USA is shown as 3.46, rounded half up.
        if (country.equals("USA")) {
            i = 2;
        } else {
            i = 1;
        }

        // A zero price leaves that button untouched and does not count toward priceSet.
        if (regPrice != 0) {
            String regTmeSpottedDisplay = "";
            // An empty spotted time skips date parsing, so only the price line shows content.
            if (!regTmeSpotted.equals("")) {
                Date regContact = DateUtils.toDateFormat(regTmeSpotted);
                regTmeSpottedDisplay = DateUtils.compareDateToNow(regContact, timeOffset);
            }
            lowRegButton.setText(Html.fromHtml("<b>" + new BigDecimal(regPrice).setScale(i, BigDecimal.ROUND_HALF_UP)
                    + "</b><small><br />" + regTmeSpottedDisplay + "</small>"));
            lowRegButton.setVisibility(View.VISIBLE);
            // Tapping the button copies the rounded price into the matching field. The field's
            // watcher then processes that text like typed input.
            lowRegButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    EditText mRegPrice = (EditText) findViewById(R.id.report_regular_price_edittext);
                    mRegPrice.setText(String.valueOf(new BigDecimal(regPrice).setScale(i, BigDecimal.ROUND_HALF_UP)));
                }
            });
            priceSet = true;
        }

        if (midPrice != 0) {
            String midTmeSpottedDisplay = "";
            if (!midTmeSpotted.equals("")) {
                Date midContact = DateUtils.toDateFormat(midTmeSpotted);
                midTmeSpottedDisplay = DateUtils.compareDateToNow(midContact, timeOffset);
            }
            lowMidButton.setText(Html.fromHtml("<b>" + new BigDecimal(midPrice).setScale(i, BigDecimal.ROUND_HALF_UP)
                    + "</b><small><br />" + midTmeSpottedDisplay + "</small>"));
            lowMidButton.setVisibility(View.VISIBLE);
            lowMidButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    EditText mMidPrice = (EditText) findViewById(R.id.report_midgrade_price_edittext);
                    mMidPrice.setText(String.valueOf(new BigDecimal(midPrice).setScale(i, BigDecimal.ROUND_HALF_UP)));
                }
            });
            priceSet = true;
        }

        if (premPrice != 0) {
            String premTmeSpottedDisplay = "";
            if (!premTmeSpotted.equals("")) {
                Date premContact = DateUtils.toDateFormat(premTmeSpotted);
                premTmeSpottedDisplay = DateUtils.compareDateToNow(premContact, timeOffset);
            }
            lowPremButton.setText(Html.fromHtml("<b>" + new BigDecimal(premPrice).setScale(i, BigDecimal.ROUND_HALF_UP)
                    + "</b><small><br />" + premTmeSpottedDisplay + "</small>"));
            lowPremButton.setVisibility(View.VISIBLE);
            lowPremButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    EditText mPremPrice = (EditText) findViewById(R.id.report_premium_price_edittext);
                    mPremPrice.setText(String.valueOf(new BigDecimal(premPrice).setScale(i, BigDecimal.ROUND_HALF_UP)));
                }
            });
            priceSet = true;
        }

        if (diesPrice != 0) {
            String diesTmeSpottedDisplay = "";
            if (!diesTmeSpotted.equals("")) {
                Date diesContact = DateUtils.toDateFormat(diesTmeSpotted);
                diesTmeSpottedDisplay = DateUtils.compareDateToNow(diesContact, timeOffset);
            }
            lowDiesButton.setText(Html.fromHtml("<b>" + new BigDecimal(diesPrice).setScale(i, BigDecimal.ROUND_HALF_UP)
                    + "</b><small><br />" + diesTmeSpottedDisplay + "</small>"));
            lowDiesButton.setVisibility(View.VISIBLE);
            lowDiesButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    EditText mDiesPrice = (EditText) findViewById(R.id.report_diesel_price_edittext);
                    mDiesPrice.setText(String.valueOf(new BigDecimal(diesPrice).setScale(i, BigDecimal.ROUND_HALF_UP)));
                }
            });
            priceSet = true;
        }

        // The row is hidden only in landscape, and only when none of the four grades had a price.
        // Nothing here shows it again.
        if (!priceSet && screenOrientation == SCREEN_LANDSCAPE) {

            ((TableRow) findViewById(R.id.report_price_button_row)).setVisibility(View.GONE);

        }
    }

    /*
     * Set up an intent to send the data back to the calling
     * activity to show the user what was reported.
     */
    private void sendDataToList() {

        Intent data = new Intent();

        data.putExtra("sm_id", smId);

        // Blank grades come back as -1.0, matching what was sent.
        data.putExtra("fuel regular", rPrice);
        data.putExtra("fuel midgrade", mPrice);
        data.putExtra("fuel premium", pPrice);
        data.putExtra("fuel diesel", dPrice);

        data.putExtra("time spotted", DateUtils.changeToServerType(timeSpotted));

        // Must be called before finish for the caller to receive the result.
        setResult(RESULT_REPORT, data);
    }

    /*
     * For USA prices, uses the USA price field background.
     */
    private void setNineCentsImage(EditText v) {
        v.setBackgroundResource(R.drawable.report_price_usa_field);
        // Keeps the horizontal padding and sets top and bottom padding to zero.
        v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), 0);
    }

    /*
     * If the user is not logged in and attempts to send a
     * report, we show this message.
     */
    private void setAlertMessage() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        // Yes dismisses this dialog and opens the login dialog. mLogin stays set afterwards, which
        // enables the keyboard check in onSizeChanged.
        builder.setPositiveButton(getString(R.string.button_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mLogin = new MemberLogin(ReportPrices.this);
                mLogin.showLoginDialog();
            }
        });
        builder.setNegativeButton(getString(R.string.button_dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // No sends the report as a visitor through the same worker thread. memberId is
                // still empty in that case.
                if (!checkConnection()) {
                    setMessage(getString(R.string.internet_error));
                    showMessage();
                } else {
                    new ReportProgressThread(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // On failure the dialog is dismissed and the error text is shown. On
                            // success the visitor text is set, the result is returned and the
                            // activity finishes.
                            if (!msg.getData().getBoolean("result")) {
                                dialog.dismiss();
                            } else if (msg.getData().getBoolean("sent")) {
                                setMessage(String.format(res.getString(R.string.report_prices_sent_visitor), "Visitor"));
                                sendDataToList();
                                finish();
                            }
                            // Runs for every outcome and shows whatever userMessage holds at that
                            // moment.
                            showMessage();
                        }
                    }).start();
                }
            }
        });
        builder.setTitle(getString(R.string.dialog_title_report_not_logged_in));
        builder.setMessage(R.string.report_prices_no_login_message);

        Dialog alert = builder.create();

        // Set before show so the resize caused by the dialog does not close the activity.
        alertMessageShown = true;

        alert.show();
    }

    /*
     * These are the times that are placed within the "Time
     * Spotted" drop-down box.
     */
    private List<List<String>> getTimeList() {

        // Two parallel lists of equal length: labels at index 0 and values at index 1.
        List<List<String>> timeList = new ArrayList<List<String>>(2);
        List<String> timeListString = new ArrayList<String>();
        List<String> timeListValues = new ArrayList<String>();

        // The first entry is always the current time, with the value "now".
        timeListString.add(DateUtils.getTimeNow());
        timeListValues.add("now");

        Date[] tempList = DateUtils.getPrevHours();
        // Adds one entry per earlier hour from DateUtils.getPrevHours, stopping at the array's end
        // or at its first null slot.
        for (int i = 0; i < tempList.length && tempList[i] != null; i++) {
            timeListString.add(DateUtils.getTimeToString(tempList[i]));
            timeListValues.add(DateUtils.getTimeToValue(tempList[i]));
        }

        timeList.add(timeListString);
        timeList.add(timeListValues);

        return timeList;
    }

    /*
     * Refresh the car into shared preferences after it is used
     * in the report. This way if user uploads a new car, it is
     * saved into the device.
     */
    private void storeCarInPreferences() {
        // The car is written only when the server returns a different car. On the main path an
        // empty stored car is never replaced. The favourite path has no such check.
        if (memberFavId == 0) {
            if (!car.equals("") && !car.equals(mReportMessage.getCarIcon())) {
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                e.putString("car", mReportMessage.getCarIcon());
                e.putInt("car_icon_id", mReportMessage.getCarIconId());
                // commit writes synchronously. This is acceptable because the method runs on the
                // report worker thread.
                e.commit();
            }
        } else {
            if (!car.equals(mFavReportMessage.getCarIcon())) {
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                e.putString("car", mFavReportMessage.getCarIcon());
                e.putInt("car_icon_id", mFavReportMessage.getCarIconId());
                e.commit();
            }
        }
    }

    /*
     * Get all the user's profile preferences.
     */
    private void getPreferences() {
        // Missing keys default to an empty string or 0. An empty member_id is what marks the user
        // as not logged in.
        car = prefs.getString("car", "");
        carIconId = prefs.getInt("car_icon_id", 0);
        memberId = prefs.getString("member_id", "");
        authId = prefs.getString("auth_id", "");
    }

    private boolean checkConnection() {
        // Used before each request. A false result gives the internet error message, or a false
        // station result.
        return ConnectionUtils.isConnectedToAny(this);
    }

    private void showMessage() {
        // Shows the last text stored by setMessage as a long toast.
        CustomToast message = new CustomToast(this, userMessage, Toast.LENGTH_LONG);
        message.show();
    }

    private void setMessage(String message) {
        userMessage = message;
    }

    private void launchSettings() {

        Intent i = new Intent(this, Settings.class);
        startActivity(i);
    }

    /*
     * Fills the text with --- if user doesn't input anything.
     */
    private class EditTextListener implements View.OnFocusChangeListener {

        /**
         * The "---" placeholder passes through the watchers unchanged. For CAN, parseInt("--")
         * throws and is swallowed. For both currencies, the point-position checks find no point.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            EditText stringText = (EditText) v;
            if (hasFocus) {
                // Entering a placeholder field clears it for typing and takes focusability away
                // from the station name. onResume restores that focusability.
                if (stringText.getText().toString().equals("---")) {
                    stringText.setText("");
                    ((TextView) findViewById(R.id.report_station_name)).setFocusable(false);
                }
            } else {
                // Leaving an empty field puts the placeholder back, and sendReport reads it as no
                // price.
                if (stringText.getText().toString().equals(""))
                    stringText.setText("---");
            }
        }
    }

    /*
     * Inflates the portrait or landscape layout depending on
     * the screen dimensions.
     */
    private class ReportView extends LinearLayout {

        public ReportView(Context context) {
            super(context);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // A display taller than it is wide gets the portrait layout. Anything else, including
            // a square display, gets the landscape layout.
            if (getWindowManager().getDefaultDisplay().getHeight() > getWindowManager().getDefaultDisplay().getWidth()) {
                LayoutInflater.from(context).inflate(R.layout.reportprices, this, true);
                screenOrientation = SCREEN_PORTRAIT;
            } else {
                LayoutInflater.from(context).inflate(R.layout.reportprices_landscape, this, true);
                screenOrientation = SCREEN_LANDSCAPE;
            }

            // currency must already be read from the extras, because a null value here throws.
            if (currency.equals("USA")) {
                decimalsLength = 2;
            } else {
                decimalsLength = 1;
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // With resize mode, the view grows when the soft keyboard closes. Growth of more than
            // 100 px from a nonzero height counts as that event; for example, 400 to 700 is a
            // growth of 300.
            if (oldh != 0 && oldh < h && (h - oldh) > 100) {
                if (mLogin != null && !mLogin.isShowing()) {
                    // Once a login dialog has been created and is closed, a non-fullscreen
                    // keyboard closing finishes the screen as cancelled, unless the alert has just
                    // been shown. The flag is then reset.
                    if (!imm.isFullscreenMode() && !alertMessageShown) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    alertMessageShown = false;
                }
            }
        }
    }

    /*
     * Sends the report off the UI thread. "result" is false when the
     * request failed, with the error message set; "sent" is what
     * sendReport returned.
     */
    private class ReportProgressThread extends Thread {

        /**
         * This handler receives exactly one message when run ends.
         */
        Handler mHandler;

        ReportProgressThread(Handler h) {
            mHandler = h;
        }

        @Override
        public void run() {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                b.putBoolean("sent", sendReport());
                b.putBoolean("result", true);
            } catch (SocketTimeoutException e) {
                setMessage(getString(R.string.timeout_error));
                b.putBoolean("result", false);
            } catch (Exception e) {
                setMessage(getString(R.string.server_error));
                b.putBoolean("result", false);
            } finally {
                // The finally block posts the bundle whether sendReport returned or threw, so the
                // handler always hears back.
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches fresh station data off the UI thread. Only a successful query sets result to true.
     */
    private class StationProgressThread extends Thread {

        Handler mHandler;

        StationProgressThread(Handler h) {
            mHandler = h;
        }

        @Override
        public void run() {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                // Without a connection no request is made and the handler gets a false result.
                if (!checkConnection()) {
                    b.putBoolean("result", false);
                } else {
                    queryStationWebService();
                    b.putBoolean("result", true);
                }
            } catch (Exception e) {
                b.putBoolean("result", false);
                // The finally block still posts the false result before the thread ends.
                return;
            } finally {
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        }
    }
}
