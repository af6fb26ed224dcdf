/*
 * Lets a user enter fuel prices for one station and send them as a single report. The intent
 * supplies the station, which determines the country, one UserPrice per registry fuel group and
 * price type, and one ReportingRow per combination the station offers, grouped under a heading per
 * fuel. Rows report entries, edits and focus back through the ReportingRowListener callbacks.
 * These callbacks update userPrices and move focus between rows, the custom price keyboard and a
 * hidden EditText. Submitting runs price, distance and sign-in checks in turn, and each check may
 * stop to show a dialog whose answer sets a flag and retries. PriceReportManager performs the
 * upload and calls back with success or failure.
 */
package gbis.gbandroid.ui.reporting;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.Fuel;
import gbis.gbandroid.entities.prices.FuelGroup;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v2.WsFuelType;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.registration.RegistrationActivity;
import gbis.gbandroid.ui.reporting.keyboard.PriceKeyboardView;
import gbis.gbandroid.ui.toasts.GbToast;
import gbis.gbandroid.ui.views.StationScoreContainer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Analytics;
import unnamed.DensityUtils;
import unnamed.FuelTypeRegistry;
import unnamed.LoadingDialogFragment;
import unnamed.LoyaltyBanner;
import unnamed.OptionalFuelDialog;
import unnamed.PriceEntryValidator;
import unnamed.PriceReportManager;
import unnamed.PriceRounder;
import unnamed.SavedState;
import unnamed.SparseMap;
import unnamed.ToastFactory;
import unnamed.ViewClickListener;

public class ReportingActivity extends GbActivity implements PriceReportManager.SubmissionListener, ReportingRow.ReportingRowListener {

    private static final String TAG = ReportingActivity.class.getCanonicalName();

    /**
     * Flag shared by the price keyboard and every reporting row. It starts unlocked, and the code
     * shown can only switch it to locked, never back.
     */
    public static final class AnimationLock {

        private boolean locked = false;

        public final boolean isLocked() {
            return locked;
        }

        public final void lock() {
            locked = true;
        }
    }

    /**
     * The single lock instance handed to priceKeyboard and to each row built in
     * buildReportingRows.
     */
    private AnimationLock animationLock = new AnimationLock();

    /**
     * Group id of the fuel type named diesel, found once when the class loads; it stays -1 if no
     * such type is registered. Rows of this fuel are exempt from denyConfirmButtons.
     */
    private static int dieselFuelId = -1;

    static {
        // Runs once per process at class load, so it reads whatever fuel types the data manager
        // holds at that moment. If several types are named diesel, the last one visited wins.
        SparseMap<WsFuelType> fuelTypes = GBApplication.getInstance().getDataManager().getFuelTypes();

        int[] codes = fuelTypes.keys();

        for (int code : codes) {

            WsFuelType type = fuelTypes.get(code);

            if (type.getName().equalsIgnoreCase("diesel")) {
                dieselFuelId = type.getGroupId();
            }

        }
    }

    // state
    private WsStation station;
    /**
     * Looked up from the station's country code; it supplies the price format for dialogs and the
     * decimal count used when parsing speech.
     */
    private WsCountry country;
    /**
     * Fuel group and price type of the row last focused, or -1 for none. loadPrices re-highlights
     * this row, and speech results are validated against it.
     */
    private int selectedFuelGroup = -1;
    private int selectedPriceGroup = -1;
    /**
     * Passed straight to PriceReportManager.submit; defaults to 1 when the extra is absent.
     */
    private int reportType;

    // views
    private LinearLayout pricesContainer;
    private TextView contextBarText;
    private Button submitButton;
    /**
     * Invisible field that takes focus whenever no price row should hold it, for example after the
     * keyboard hides or the last row is filled.
     */
    private EditText hiddenEditText;
    private TimeSpottedRow timeSpottedRow;
    private PriceKeyboardView priceKeyboard;
    private GbScrollView scrollView;
    private TextView addFuelTypeButton;
    private TextView loyaltyBanner;
    private StationScoreContainer stationScoreContainer;

    // dialogs
    private LoadingDialogFragment submissionDialog;
    private OptionalFuelDialog optionalFuelDialog;

    /**
     * Fuel groups whose heading and rows are visible. Only the presence of a key matters, since
     * values are always true, and the map's size feeds countHiddenFuelTypes.
     */
    @SavedState.Saved
    private SparseMap<Boolean> shownFuelTypes = new SparseMap<Boolean>(4);

    /**
     * One entry per fuel group and price type combination, keyed by UserPrice.combineKey. A value
     * above zero counts as an entered price, while 0 or -1 means nothing was entered.
     */
    @SavedState.Saved
    private SparseMap<UserPrice> userPrices;

    /**
     * Rows keyed like userPrices but built only for combinations the station offers, so a lookup
     * can return null.
     */
    private SparseMap<ReportingRow> reportingRows;

    /**
     * Headings and rows in display order, each heading followed by its fuel's rows. Every view's
     * tag is its fuel group id as an Integer.
     */
    private ArrayList<View> viewsList;

    /**
     * Time the user says the price was seen, in epoch millis, set through TimeSpottedRow; it is 0
     * until then.
     */
    @SavedState.Saved
    private long timeSpotted = 0;

    /**
     * These flags record dialog answers so that a retried trySubmit passes the matching check.
     * confirmButtonsDenied also lets buildReportingRows reapply the deny state to freshly built
     * rows.
     */
    @SavedState.Saved
    private boolean distanceConfirmed;

    @SavedState.Saved
    private boolean signUpSkipped;

    @SavedState.Saved
    private boolean confirmButtonsDenied;

    /**
     * Set when the discard dialog is first shown. After that, back leaves even with prices
     * entered, whether or not abandon was chosen.
     */
    private boolean abandoning = false;

    /**
     * Location that last triggered a rebind, not necessarily the newest fix.
     */
    private Location lastLocation;
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            // Location.distanceTo measures in metres, so the score container is rebound only on
            // the first fix or after a move of more than 10 m. For example, a 12 m move rebinds
            // and an 8 m move does not.
            if (lastLocation == null || lastLocation.distanceTo(location) > 10) {
                lastLocation = location;
                stationScoreContainer.bindStation(station);
            }
        }
    };

    /**
     * Passing -1 for both groups means no row is highlighted, since loadPrices only highlights
     * when both differ from -1.
     */
    public static Intent createIntent(Context context, WsStation station, int reportType) {
        return createIntent(context, station, -1, -1, reportType);
    }

    public static Intent createIntent(Context context, WsStation station, int selectedFuelGroup, int selectedPriceGroup, int reportType) {

        Intent intent = new Intent(context, ReportingActivity.class);
        // CLEAR_TOP clears any activities above an existing instance of this activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These extra keys must match the ones read in readIntentExtras.
        intent.putExtra("station", station);
        intent.putExtra("selectedfuelgroup", selectedFuelGroup);
        intent.putExtra("selectedpricegroup", selectedPriceGroup);
        intent.putExtra("reporttype", reportType);

        return intent;
    }

    @Override
    protected final int getLayoutResource() {
        return R.layout.activity_reporting;
    }

    @Override
    public final String getAnalyticsScreenName() {
        return getString(R.string.analytics_screen_name_report_price);
    }

    @Override
    protected final void onSavedStateRestored(Bundle savedInstanceState, Bundle retainedInstanceState) {
    }

    @Override
    protected final void onPaused() {
        super.onPaused();

        // The listener is registered only between onResumed and onPaused, so no score rebinds
        // happen while the activity is paused.
        locationProvider.removeLocationListener(locationListener);
    }

    @Override
    protected final void onResumed() {
        super.onResumed();

        locationProvider.addLocationListener(locationListener);
    }

    @Override
    protected final void readIntentExtras(Bundle extras) {
        station = extras.getParcelable("station");
        reportType = extras.getInt("reporttype", 1);

        // Nothing can be built without a station, so the activity finishes and country is left
        // null.
        if (station == null) {
            finish();
            return;
        }

        // The initial selection is read from the extras only on first creation.
        if (firstCreate) {
            selectedFuelGroup = extras.getInt("selectedfuelgroup");
            selectedPriceGroup = extras.getInt("selectedpricegroup");
        }

        country = FuelTypeRegistry.getCountries().get(station.getDetails().getCountryCode());
    }

    @Override
    protected final void initFragments() {
        // A fragment found by its tag is reused so a recreated activity does not add a second
        // copy. A new one is made non-cancelable so the user cannot dismiss it while the upload
        // runs.
        submissionDialog = (LoadingDialogFragment) getFragmentManager().findFragmentByTag("submissionfragment");
        if (submissionDialog == null) {
            submissionDialog = LoadingDialogFragment.newInstance();
            submissionDialog.setCancelable(false);
            submissionDialog.setMessage(getString(R.string.report_prices_submission_dialog_message));
        }

        optionalFuelDialog = (OptionalFuelDialog) getFragmentManager().findFragmentByTag("FRAGMENT_OPTIONAL_FUEL");
        if (optionalFuelDialog == null) {
            optionalFuelDialog = OptionalFuelDialog.newInstance();
        }

        // The listener is set on every call, whether the fragment was found or created, so its
        // callbacks reach this instance's views.
        optionalFuelDialog.setListener(new OptionalFuelDialog.OptionalFuelListener() {

            @Override
            public void onNoMoreFuelTypes() {
                // Hides the add button once the dialog reports that no fuel types are left to add.
                addFuelTypeButton.setVisibility(View.GONE);
            }

            @Override
            public void onFuelTypeSelected(WsFuelType fuelType) {
                showFuelType(fuelType);
            }
        });
    }

    @Override
    protected final void onCreateComplete() {

    }

    @Override
    protected final void findViews() {
        pricesContainer = (LinearLayout) findViewById(R.id.report_prices_container);
        contextBarText = (TextView) findViewById(R.id.report_contextbar_text);
        submitButton = (Button) findViewById(R.id.report_submit_button);
        hiddenEditText = (EditText) findViewById(R.id.report_spooky_edittext);
        timeSpottedRow = (TimeSpottedRow) findViewById(R.id.report_timespottedrow);
        priceKeyboard = (PriceKeyboardView) findViewById(R.id.report_pricekeyboard);
        scrollView = (GbScrollView) findViewById(R.id.report_scrollview);
        addFuelTypeButton = (TextView) findViewById(R.id.report_addfueltype);
        loyaltyBanner = (TextView) findViewById(R.id.report_loyalty_banner);
        stationScoreContainer = (StationScoreContainer) findViewById(R.id.station_score_container);
    }

    @Override
    protected final void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(R.string.activity_reporting_title);
    }

    @Override
    protected final void setupListeners() {
        contextBarText.setText(getString(R.string.activity_reporting_contextbar_message, station.getDetails().getName()));

        // user tapped submit
        submitButton.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                Analytics.trackEvent("UI", getString(R.string.analytics_event_submit), "Button");
                trySubmit();
            }
        });

        // Focusing the hidden field while rows exist clears the selection. Later speech validation
        // and highlighting then see no selected row.
        hiddenEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && pricesContainer.getChildCount() > 0) {
                    selectedFuelGroup = -1;
                    selectedPriceGroup = -1;
                }
            }
        });

        timeSpottedRow.setTimeSpottedRowListener(new TimeSpottedRow.OnTimeSpottedListener() {
            @Override
            public void onTimeSpotted(long timeSpotted) {
                ReportingActivity.this.timeSpotted = timeSpotted;
            }
        });

        // The keyboard gets the scroll view and the shared lock. When it requests a row, focus
        // moves past that row; when it hides, focus parks in the hidden field.
        priceKeyboard.attach(this, scrollView);
        priceKeyboard.setAnimationLock(animationLock);
        priceKeyboard.setPriceKeyboardListener(new PriceKeyboardView.PriceKeyboardListener() {
            @Override
            public void onRowRequested(ReportingRow row) {
                focusNextRow(row);
            }

            @Override
            public void onHidden() {
                hiddenEditText.requestFocus();
            }
        });

        addFuelTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's list is rebuilt on each tap from the station types not yet shown.
                optionalFuelDialog.setFuelTypes(getUnshownFuelTypes());
                optionalFuelDialog.show(getFragmentManager(), "FRAGMENT_OPTIONAL_FUEL");
            }
        });

        // The loyalty banner appears only if some offered price at the station carries a nonzero
        // loyalty discount.
        if (hasAnyPriceAtStation()) {
            loyaltyBanner.setVisibility(View.VISIBLE);
        }

        stationScoreContainer.bindStation(station);
    }

    @Override
    protected final void onAfterListeners() {

    }

    @Override
    protected final void loadPrices() {

        // userPrices may already hold restored entries; a fresh set is created only when it is
        // null, so restored values survive.
        if (userPrices == null) {
            createUserPrices();
        }

        // Rows are rebuilt every time, and restored values are copied onto them afterwards by
        // applyConfirmedPrices.
        buildReportingRows();

        // The posted work runs on a later pass of the handler's queue, after this method returns.
        // It adds the views to the container, applies restored prices, focuses the selected row,
        // and shows the add button if some station fuel type is still hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {

                showFuelHeadings();
                applyConfirmedPrices();

                if ((selectedFuelGroup != -1) && (selectedPriceGroup != -1)) {
                    highlightRow(selectedFuelGroup, selectedPriceGroup);
                }

                if (station != null && countHiddenFuelTypes() > 0) {
                    addFuelTypeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // subscribe to progress
        PriceReportManager.getInstance().addListener(this);

        // One second after loading, the shared AnimationLock is set to locked.
        handler.postDelayed(releaseLockRunnable, 1000);
    }

    /**
     * Sets the shared AnimationLock to locked when run.
     */
    Runnable releaseLockRunnable = new Runnable() {
        @Override
        public void run() {
            animationLock.lock();
        }
    };

    @Override
    public final boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        // The submit item uses a custom action view, so clicks are handled by that view's own
        // listener.
        menu.findItem(R.id.action_submit).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("UI", getString(R.string.analytics_event_submit), "Menu");
                trySubmit();
            }
        });
        return true;
    }

    @Override
    protected final void unregisterSubmissionListener() {
        // Stops the submission callbacks that loadPrices registered.
        PriceReportManager.getInstance().removeListener(this);
    }

    private void createUserPrices() {
        // Every registry fuel group is paired with every registry price type, whether or not the
        // station offers it; for example, 4 groups and 2 price types give 8 entries. Without a
        // station the map stays empty.
        userPrices = new SparseMap<UserPrice>(8);

        if (station == null) {
            return;
        }

        for (int fuelGroup : FuelTypeRegistry.getFuelGroupIds()) {

            for (int priceId : FuelTypeRegistry.getPriceTypeIds()) {

                // Each new UserPrice carries the station id and its own fuel and price ids, so
                // submitPrices can send every entry as it stands.
                userPrices.put(UserPrice.combineKey(fuelGroup, priceId), new UserPrice(station.getId(), fuelGroup, priceId));
            }
        }
    }

    /**
     * Scans the same combinations as buildReportingRows and returns true at the first existing
     * price with a nonzero loyalty discount. It returns false when there is none, including when
     * the station has no Fuel data for an offered group.
     */
    private boolean hasAnyPriceAtStation() {

        for (int fuelGroup : FuelTypeRegistry.getFuelGroupIds()) {

            // find out if it has any prices at this station

            WsFuelType type = FuelTypeRegistry.getFuelTypes().get(fuelGroup);

            if (type == null || !station.getAvailableFuelIds().contains(fuelGroup)) {
                // skip it if the fuel is not available
                continue;
            }

            for (int priceId : FuelTypeRegistry.getPriceTypeIds()) {

                if (!station.getPriceTypeIds().contains(priceId)) {
                    continue;
                }

                Fuel fuel = station.getFuels().get(fuelGroup);
                Price price = null;
                if (fuel != null) {
                    price = fuel.findPriceByTypeId(priceId);
                }

                if (price != null && price.getLoyaltyDiscount() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    private void buildReportingRows() {

        // Fresh maps are created on each call, old rows are dropped and the container is emptied;
        // the views are only added later, in showFuelHeadings.
        reportingRows = new SparseMap<ReportingRow>();
        viewsList = new ArrayList<View>();

        pricesContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        // Price type icons show unless the station offers price type 1 alone: {1} gives false,
        // while {1, 2} or {2} gives true.
        boolean displayPriceTypeIcons = station.getPriceTypeIds().size() > 1 || !station.getPriceTypeIds().contains(1);

        for (int fuelGroup : FuelTypeRegistry.getFuelGroupIds()) {

            // we need to check if :
            // 1. fuel type exists in the registry
            // 2. fuel type is available at this station

            final WsFuelType type = FuelTypeRegistry.getFuelTypes().get(fuelGroup);

            // A fuel is skipped when the registry lacks it or the station does not list it, so no
            // heading or rows exist for that fuel.
            if (type == null || !station.getAvailableFuelIds().contains(fuelGroup)) {
                // skip it if the fuel is not available
                continue;
            }

            // Inflated without a parent, so it stays detached until showFuelHeadings adds it. The
            // tag is the fuel group id, which showFuelHeadings and showFuelType match on.
            TextView heading = (TextView) inflater.inflate(R.layout.component_details_heading, null);
            heading.setTag(type.getGroupId());
            heading.setText(type.getName().toUpperCase(Locale.ENGLISH));
            // Forces the left padding to 0 and keeps the other three sides.
            heading.setPadding(0, heading.getPaddingTop(), heading.getPaddingRight(), heading.getPaddingBottom());
            // Headings and rows start hidden; showFuelHeadings and showFuelType decide which
            // become visible.
            heading.setVisibility(View.GONE);
            viewsList.add(heading);

            for (int priceId : FuelTypeRegistry.getPriceTypeIds()) {

                if (!station.getPriceTypeIds().contains(priceId)) {
                    continue;
                }

                ReportingRow row = new ReportingRow(this);
                row.setTag(type.getGroupId());
                row.setReportingRowListener(this);
                row.setAnimationLock(animationLock);
                row.setPriceTypeIconsEnabled(displayPriceTypeIcons);
                row.setVisibility(View.GONE);

                Fuel fuel = station.getFuels().get(fuelGroup);
                Price price = null;
                if (fuel != null) {
                    price = fuel.findPriceByTypeId(priceId);
                }

                // Each row needs a Price to bind. When the station has no price for this
                // combination, a new UserPrice with the same station, fuel and price ids is bound
                // instead.
                if (price == null) {
                    // make one up
                    price = new UserPrice(station.getId(), fuelGroup, priceId);
                }

                row.bindPrice(price, country);

                viewsList.add(row);

                reportingRows.put(UserPrice.combineKey(fuelGroup, priceId), row);
            }
        }
        
        // Rows are new objects here, so a deny state set earlier must be applied again.
        if (confirmButtonsDenied) {
        	denyConfirmButtons();
        }
    }

    private void showFuelHeadings() {

        for (View view : viewsList) {

            // Headings and rows carry the same fuel group tag, so a fuel's heading and all its
            // rows get the same visibility.
            Integer fuelGroup = (Integer) view.getTag();
            Fuel fuel = station.getFuels().get(fuelGroup);

            // A view is shown if its group was already marked shown, for example from restored
            // state, or if the station has price data for the fuel. Recording the group keeps
            // countHiddenFuelTypes in step.
            if (shownFuelTypes.get(fuelGroup) != null || fuel != null) {
                view.setVisibility(View.VISIBLE);
                shownFuelTypes.put(fuelGroup, true);
            }

            // Every view is added, and hidden ones stay GONE until showFuelType reveals them.
            pricesContainer.addView(view);
        }
    }

    private void applyConfirmedPrices() {

        for (UserPrice userPrice : userPrices.values()) {
            ReportingRow row = reportingRows.get(userPrice.getKey());
            // Only restored values above zero are written back and shown as confirmed.
            // Combinations the station does not offer have no row and are skipped.
            if (row != null && userPrice.getValue() > 0) {
                row.setPrice(userPrice.getValue());
                row.setConfirmedState(true);
            }
        }
    }

    private ArrayList<Integer> getUnshownFuelTypes() {

        // The capacity hint comes from countHiddenFuelTypes. The list holds the station fuel type
        // ids that have no key in shownFuelTypes.
        ArrayList<Integer> unshownTypes = new ArrayList<Integer>(countHiddenFuelTypes());

        for (Integer fuelType : station.getFuelTypeIds()) {
            if (shownFuelTypes.get(fuelType) == null) {
                unshownTypes.add(fuelType);
            }
        }

        return unshownTypes;
    }

    private int countHiddenFuelTypes() {
        // Station fuel types minus shown groups: 4 station types with 1 shown gives 3. loadPrices
        // shows the add button only while this is above 0.
        return station.getFuelTypeIds().size() - shownFuelTypes.size();
    }

    private void showFuelType(WsFuelType type) {

        int fuelGroup = type.getGroupId();
        // The group is recorded first, so it drops out of getUnshownFuelTypes on the next tap.
        shownFuelTypes.put(fuelGroup, true);

        boolean focusSet = false;

        for (View view : viewsList) {

            if (((Integer) view.getTag()).equals(type.getGroupId())) {
                view.setVisibility(View.VISIBLE);

                // Focus goes to the first view of this group whose requestFocus succeeds; later
                // views in the group are only made visible.
                if (!focusSet) {
                    focusSet = view.requestFocus();
                }
            }
        }

        // The toast naming the added fuel appears only when priceKeyboard.drawKeys() returns true.
        if (priceKeyboard.drawKeys()) {
            GbToast toast = ToastFactory.makeTimedToast(this, "Added " + type.getName(), 1200L);
            GBApplication.getInstance().showToast(toast);
        }
    }

    @Override
    public void onBackPressed() {

        // Back has three outcomes. When drawKeys() is true it calls initGestureDetector and stays;
        // with prices entered and no discard dialog shown yet it asks before discarding; otherwise
        // it leaves.
        if (priceKeyboard.drawKeys()) {
            priceKeyboard.initGestureDetector();

        } else if (countEnteredPrices() > 0 && !abandoning) {
            showDiscardDialog();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPriceEntered(ReportingRow row, double price, Price originalPrice, boolean fromRepost) {

        new StringBuilder("onPriceEntry - row fuel id: ").append(originalPrice.getFuelId()).append(" is repost: ").append(fromRepost);

        // Fresh entries are checked against the posted price minus the loyalty discount, after
        // rounding. A value of 3.49 with a discount of 0.10 (or -0.10, via abs) gives 3.39, so
        // entering 3.39 opens the loyalty confirmation. Reposts skip this check.
        if (!fromRepost && originalPrice.getLoyaltyDiscount() != 0 && PriceRounder.round(originalPrice.getValue() - Math.abs(originalPrice.getLoyaltyDiscount())) == price) {
            // need to get a confirmation in this case
            showLoyaltyConfirmation(row, price, originalPrice);

        } else {
            applyPriceEntry(row, price, originalPrice, fromRepost);
            // A fresh entry for any non-diesel fuel disables the confirm buttons on all non-diesel
            // rows. Diesel entries and reposts leave them as they are.
            if (!fromRepost && row.getOriginalPrice().getFuelId() != dieselFuelId) {
            	denyConfirmButtons();
            }
        }
    }
    
    /**
     * Sets the saved flag and marks each non-diesel row; diesel rows keep their confirm button.
     */
    private void denyConfirmButtons() {
    	confirmButtonsDenied = true;
	    for (int key : reportingRows.keys()) {
	    	ReportingRow row = reportingRows.get(key);
	    	if (row.getOriginalPrice().getFuelId() != dieselFuelId) {
	    		row.setDenyConfirmButton(true);
	    	}
	    }
    }

    private void applyPriceEntry(ReportingRow row, double price, Price originalPrice, boolean fromRepost) {
        // Stores the value first, then shows the row as confirmed regardless of how the value
        // compares to the original.
        updateUserPrice(price, originalPrice, fromRepost);
        row.setConfirmedState(true);

        // A fresh entry moves focus to the next row. A repost moves focus to the hidden field only
        // when it came from this row's own price.
        if (!fromRepost) {
            focusNextRow(row);
        } else if (UserPrice.keyOf(originalPrice) == UserPrice.keyOf(row.getOriginalPrice())) {
            focusNextRow(null);
        }
    }

    @Override
    public final void onPriceEdit(Price originalPrice) {
        // Editing resets the stored value to -1, which countEnteredPrices and validatePrices treat
        // as no entry.
        updateUserPrice(-1, originalPrice, false);
    }

    @Override
    public final void onPriceFocused(ReportingRow row, Price originalPrice) {
        // Remembers the active combination for speech validation and for re-highlighting after a
        // reload.
        selectedFuelGroup = originalPrice.getFuelId();
        selectedPriceGroup = originalPrice.getPriceId();

        priceKeyboard.showForRow(row);
    }

    private void updateUserPrice(double value, Price originalPrice, boolean fromRepost) {
        UserPrice userPrice = userPrices.get(UserPrice.keyOf(originalPrice));
        if (userPrice != null) {
            // An entry counts as confirmed when compareToOriginal finds it equal to the original
            // price, or when it came from a repost; otherwise validatePrices may still question
            // it. Keys with no UserPrice are ignored.
            userPrice.setConfirmed(PriceEntryValidator.compareToOriginal(originalPrice, value) == 0 || fromRepost);
            userPrice.setValue(value);
        }
    }

    /**
     * Checks run in order and stop at the first that returns false. A dialog's affirmative answer
     * calls trySubmit again, so the whole chain reruns and checks already answered pass through
     * their flags.
     */
    private void trySubmit() {

        // only do the distance check if one price was entered
        // only do the sign-up check if one price was entered
        if (validatePrices() && checkDistance() && checkSignedIn()) {
            submitPrices();
        }
    }

    private boolean validatePrices() {

        if (countEnteredPrices() > 0) {

            // Walks all entries, marking each entered price confirmed as it goes. The first
            // unconfirmed entered price with a nonzero status stops the walk with a dialog.
            // Entries without a value have no effect here.
            for (UserPrice userPrice : userPrices.values()) {

                int status = PriceEntryValidator.validate(station, userPrice.getFuelId(), userPrice.getPriceId(), userPrice.getValue());

                if (!userPrice.isConfirmed() && status != 0 && userPrice.getValue() > 0d) {
                    String message = getPriceValidationMessage(userPrice.getValue(), status);
                    showQuestionablePriceDialog(message, userPrice);
                    return false;

                } else if (userPrice.getValue() > 0d) {
                    userPrice.setConfirmed(true);
                }
            }

            return true;

        } else {
            // With no entered price at all, a toast explains and nothing is submitted.
            GbToast toast = ToastFactory.makeToast(this, getString(R.string.report_prices_no_prices_message));
            GBApplication.getInstance().showToast(toast);
            return false;
        }
    }

    /**
     * Counts values above zero; 0 and the -1 set by onPriceEdit are not counted.
     */
    private int countEnteredPrices() {
        int prices = 0;

        for (UserPrice userPrice : userPrices.values()) {
            if (userPrice.getValue() > 0d) {
                prices++;
            }
        }

        return prices;
    }

    private boolean checkDistance() {

        // Uses the provider's last known location; the distance threshold is applied inside
        // PriceEntryValidator.
        boolean issue = PriceEntryValidator.isFarFromStation(station, locationProvider.getLastLocation());

        // Once the distance dialog is confirmed, distanceConfirmed lets every later attempt pass.
        if (issue && !distanceConfirmed) {
            showDistanceDialog();
            return false;
        }

        return true;
    }

    private boolean checkSignedIn() {

        // Signed-in users pass; others pass only after choosing to skip in the sign-up dialog.
        if (!userSettings.isSignedIn() && !signUpSkipped) {
            showSignUpDialog();
            return false;
        }

        return true;
    }

    private void submitPrices() {

        // Every UserPrice is added, including combinations with no entered value, and the group's
        // size hint is the full map size.
        FuelGroup fuelGroup = new FuelGroup(station.getId(), userPrices.size());

        long timeSubmitted = System.currentTimeMillis();
        // Elapsed time from spotting to submitting; a price spotted 600000 ms before submit gives
        // 600000. If timeSpotted was never set it is 0, and the result equals the current epoch
        // time.
        long timeSpotElapsed = timeSubmitted - timeSpotted;

        String memberId = userSettings.getMemberId();

        for (UserPrice userPrice : userPrices.values()) {
            // Each entry is stamped with the elapsed time and the member id before it is added.
            // The raw timeSpotted is passed to submit separately.
            userPrice.setTimestamp(timeSpotElapsed);
            userPrice.setMemberId(memberId);
            fuelGroup.addPrice(userPrice);
        }

        PriceReportManager.getInstance().submit(this, station, reportType, timeSpotted, fuelGroup);

        // The non-cancelable progress dialog stays open until onSubmitSuccess or onSubmitFailure
        // dismisses it.
        submissionDialog.show(getFragmentManager(), "submissionfragment");
    }

    @Override
    public final void onSubmitSuccess() {
        submissionDialog.dismiss();

        // On success the submission is recorded, RESULT_OK is returned to the caller and the
        // activity closes.
        userSettings.recordPriceSubmission();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onSubmitFailure() {
        // On failure only the dialog closes; entered prices remain so the user can submit again.
        submissionDialog.dismiss();
    }

    private void focusNextRow(ReportingRow row) {

        // A null row means focus should park in the hidden field.
        if (row == null) {
            hiddenEditText.requestFocus();

        } else {

            // Takes the next focusable view below the row and focuses it only if it sits in a
            // ReportingInputField whose state is not 3. Otherwise focus goes to the hidden field,
            // and when nothing lies below, initGestureDetector is called first.
            View nextView = row.focusSearch(View.FOCUS_DOWN);

            if (nextView != null && nextView.getParent() instanceof ReportingInputField) {

                ReportingInputField rif = (ReportingInputField) nextView.getParent();

                if (rif.getState() != 3) {
                    nextView.requestFocus();
                } else {
                    hiddenEditText.requestFocus();
                }

            } else {
                if (nextView == null) {
                    priceKeyboard.initGestureDetector();
                }
                hiddenEditText.requestFocus();
            }
        }
    }

    private void highlightRow(int fuelType, int priceType) {

        // Uses the same key as userPrices; a combination the station does not offer has no row,
        // and nothing happens.
        int key = UserPrice.combineKey(fuelType, priceType);

        ReportingRow row = reportingRows.get(key);

        if (row != null) {
            row.focusInput();
        }
    }

    private String getPriceValidationMessage(double value, int status) {

        // A status above 0 reads as high and below 0 as low; a status of 0 returns the empty
        // message.
        String message = "";

        if (status > 0) {
            // high
            message = getString(R.string.report_prices_validate_price,
                    country.getPriceFormat().format(value),
                    getString(R.string.report_prices_validate_price_high)
            );

        } else if (status < 0) {
            // low
            message = getString(R.string.report_prices_validate_price,
                    country.getPriceFormat().format(value),
                    getString(R.string.report_prices_validate_price_low)
            );
        }

        return message;
    }

    private void showQuestionablePriceDialog(String message, final UserPrice userPrice) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title shows the questioned price in the station country's format.
        builder.setTitle(String.format(getString(R.string.report_prices_speechinput_title_questionable), country.getPriceFormat().format(userPrice.getValue())));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.report_prices_speechinput_dialog_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_yes), "Button");
                        // Yes marks this price confirmed and retries, so validatePrices moves past
                        // it; No focuses its row for correction.
                        userPrice.setConfirmed(true);
                        trySubmit();
                    }
                }
        );
        builder.setNeutralButton(getString(R.string.report_prices_speechinput_dialog_neutral),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_no), "Button");
                        highlightRow(userPrice.getFuelId(), userPrice.getPriceId());
                    }
                }
        );
        builder.create().show();
    }

    private void showLoyaltyConfirmation(final ReportingRow row, final double price, final Price originalPrice) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(String.format(getString(R.string.reporting_loyalty_confirmation_title), country.getPriceFormat().format(price)));
        builder.setMessage(getString(R.string.reporting_loyalty_confirmation_message));
        // Yes only shows a loyalty banner, offset by 50 dp converted to pixels. No applies the
        // entry with fromRepost false, which stores it and moves focus on.
        builder.setPositiveButton(getString(R.string.button_dialog_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoyaltyBanner banner = new LoyaltyBanner(getString(R.string.reporting_loyalty_message));
                        banner.setYOffset((int) DensityUtils.dpToPx(ReportingActivity.this, 50));
                        banner.show();
                    }
                }
        );
        builder.setNeutralButton(getString(R.string.button_dialog_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyPriceEntry(row, price, originalPrice, false);
                    }
                }
        );
        builder.create().show();
    }

    private void showDistanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.report_prices_validate_distance_title));
        builder.setMessage(getString(R.string.report_prices_validate_distance_message));
        builder.setPositiveButton(getString(R.string.report_prices_speechinput_dialog_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_yes), "Button");
                        // The flag is set before retrying so that checkDistance passes this time.
                        distanceConfirmed = true;
                        trySubmit();
                    }
                }
        );

        builder.create().show();
    }

    private void showSignUpDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.report_prices_sign_up_title));
        builder.setMessage(getString(R.string.report_prices_sign_up_message));
        builder.setPositiveButton(getString(R.string.report_prices_sign_up_yes_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes opens registration without retrying, so after signing in the user
                        // has to submit again.
                        Intent intent = RegistrationActivity.createIntent(ReportingActivity.this);
                        startActivity(intent);
                    }
                }
        );

        builder.setNegativeButton(getString(R.string.report_prices_sign_up_no_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_yes), "Button");
                        // The skip is remembered, so checkSignedIn passes on this retry and on
                        // later attempts.
                        signUpSkipped = true;
                        trySubmit();
                    }
                }
        );

        builder.create().show();
    }

    private void showDiscardDialog() {
        // Set before the dialog shows, so a back press after dismissing it leaves the activity.
        abandoning = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.report_prices_discard_prices_title));
        builder.setMessage(getString(R.string.report_prices_discard_prices_message));
        builder.setPositiveButton(getString(R.string.report_prices_discard_prices_abandon_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_yes), "Button");
                        finish();
                    }
                }
        );

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // 1234 is the request code startSpeechInput uses; results for other codes go only to
            // the superclass.
            case 1234:
                if (resultCode == RESULT_OK) {
                    handleSpeechResult(data);
                }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startSpeechInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please speak each digit of the price");

        startActivityForResult(intent, 1234);
    }

    private void handleSpeechResult(Intent intent) {

        ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

        // Only the first result, the recognizer's top-ranked one, is used.
        String rawText = results.get(0);

        // join a digit heard as "<digit>0 <digit>" into two digits, e.g. "20 5" becomes "25"
        Pattern p = Pattern.compile("([2-9])(0\\s)(\\d)");
        Matcher m = p.matcher(rawText);

        // Only the first match is joined: "30 9 5" becomes "39 5". The matched text is removed and
        // group 1 plus group 3 are written back at the match start.
        if (m.find()) {

            StringBuffer sb = new StringBuffer(rawText);
            sb.replace(m.start(), m.end(), "");
            sb.insert(m.start(), m.group(1) + m.group(3));
            rawText = sb.toString();
        }

        // strip the non-numeric characters, ultimately translating to a number
        String sanitizedText = rawText.replaceAll("\\D+", "");
        String tempText = sanitizedText;
        // The separator position comes from PriceEntryValidator using the country's decimal count.
        // A result of -1, or an index equal to the length, leaves the digits unchanged.
        int sepIndex = PriceEntryValidator.findSeparatorIndex(sanitizedText, country.getDecimalCount());

        if (sepIndex != -1 && sepIndex != sanitizedText.length()) {

            tempText = new StringBuilder(sanitizedText).insert(sepIndex, PriceEntryValidator.decimalSeparator).toString();

            // Digits after the separator are cut to the country's decimal count: with index 1 and
            // 2 decimals, "3459" becomes 3, the separator, then "45".
            if (tempText.substring(sepIndex + 1).length() > country.getDecimalCount()) {

                tempText = tempText.substring(0, sepIndex + 1 + country.getDecimalCount());
            }
        }

        sanitizedText = tempText;

        String message;
        boolean showCancel = false;

        // Empty text, or text longer than 8 characters, is treated as incomprehensible and shows
        // the dialog without the questionable title.
        if (sanitizedText.equals("")) {
            message = getString(R.string.report_prices_speechinput_message_incomprehensible);
            showSpeechResultDialog(message, sanitizedText, showCancel);

        } else if (sanitizedText.length() > 8) {
            message = getString(R.string.report_prices_speechinput_message_incomprehensible);
            showSpeechResultDialog(message, sanitizedText, showCancel);

        } else if (PriceEntryValidator.isQuestionable(sanitizedText)) {
            message = getString(R.string.report_prices_speechinput_message_questionable);
            showCancel = true;
            showSpeechResultDialog(message, sanitizedText, showCancel);

        } else {

            // A negative parse result is treated as unreadable. Otherwise the value is validated
            // against the selected fuel and price type, which may be -1 after the hidden field
            // took focus. A status of 0 shows no dialog.
            Double priceValue = PriceEntryValidator.parsePrice(sanitizedText);

            if (priceValue < 0.0) {
                message = getString(R.string.report_prices_speechinput_message_incomprehensible);
                showSpeechResultDialog(message, sanitizedText, showCancel);

            } else if (PriceEntryValidator.validate(station, selectedFuelGroup, selectedPriceGroup, priceValue) != 0) {
                message = getString(R.string.report_prices_speechinput_message_questionable);
                showCancel = true;
                showSpeechResultDialog(message, sanitizedText, showCancel);
            }
        }
    }

    private void showSpeechResultDialog(String message, final String text, boolean showCancel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button only logs analytics; the neutral button logs and starts a new
        // recognition.
        builder.setPositiveButton(getString(R.string.report_prices_speechinput_dialog_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_speechinput_right_price), "Button");
                    }
                }
        );

        builder.setNeutralButton(getString(R.string.report_prices_speechinput_dialog_neutral),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent("UI", getString(R.string.analytics_event_speechinput_wrong_price), "Button");
                        startSpeechInput();
                    }
                }
        );

        // With showCancel, the title includes the heard text and both buttons remain. Otherwise an
        // incomprehensible title is used, and setPositiveButton(null, null) clears the positive
        // button's text and listener.
        if (showCancel) {
            builder.setTitle(String.format(getString(R.string.report_prices_speechinput_title_questionable), text));
            builder.setMessage(message);

        } else {
            builder.setTitle(getString(R.string.report_prices_speechinput_title_incomprehensible));
            builder.setMessage(message);
            builder.setPositiveButton(null, null);
        }

        builder.create().show();
    }
}
