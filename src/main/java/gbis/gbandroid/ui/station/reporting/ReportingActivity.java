/*
 * Lets the user report fuel prices for one station, taking the station and report type from intent
 * extras and building a ReportingPresenter from them, then acting as the ReportingView the
 * presenter calls back into. Once ready, it fills pricesContainer with a header plus one
 * FuelReportingRow per enabled price type for every product the station has or the user added. Row
 * events flow through fuelRowListener into the presenter. Open dialogs are tracked in fields so
 * that one kind can be recorded in saved state and re-shown on restore. Finishing always returns
 * the station in the result intent.
 */
package gbis.gbandroid.ui.station.reporting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsFuelProduct;
import gbis.gbandroid.entities.responses.v3.WsPrice;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;
import gbis.gbandroid.ui.station.details.StationRowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.BaseSparseArray;
import unnamed.DataManager;
import unnamed.ErrorBar;
import unnamed.FuelProductRow;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ProgressDialogFragment;
import unnamed.RegisterButtonEvent;
import unnamed.ReportingPresenter;
import unnamed.ReportingView;
import unnamed.SavedState;
import unnamed.ScreenTracker;

/**
 * Presents a utility for reporting the price of fuel(s) at a particular Station. The functionality
 * of this Activity is delegated to an instance of {@link ReportingPresenter}.
 */
public class ReportingActivity extends GbActivity implements ReportingView {

    /**
     * Key mapped to result data containing a parcelable instance of {@link WsStation}.
     */
    public static final String STATION = "station";

    /**
     * Key mapped to an integer value indicating the type of report.
     */
    public static final String REPORT_TYPE = "reporttype";

    /**
     * Creates an Intent to start this Activity, clearing any activities above it. Extras are
     * added to the Intent including {@link #STATION} and {@link #REPORT_TYPE}.
     */
    public static Intent createIntent(Context context,
                                      @NonNull WsStation station,
                                      int type) {

        Intent reportingIntent = new Intent(context, ReportingActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of this activity in the task is
        // brought forward and the activities above it are closed.
        reportingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // These keys are read back in onIntentExtras, where a missing REPORT_TYPE falls back to 1.
        Bundle extras = new Bundle();
        extras.putParcelable(STATION, station);
        extras.putInt(REPORT_TYPE, type);
        reportingIntent.putExtras(extras);

        return reportingIntent;
    }

    /**
     * Set from the STATION extra and handed to the presenter, the station row and every result
     * intent; rebuildPriceRows dereferences it.
     */
    private WsStation station;

    private int reportType;

    /**
     * Mirrors the enabled state of submitButton so onPrepareOptionsMenu can apply it to the menu
     * item, which may not exist yet when setSubmitEnabled runs.
     */
    @SavedState.Persisted
    private boolean submitEnabled = false;

    /**
     * Created in initListeners from station and reportType, so those must already be read from the
     * extras; nearly every view callback forwards to it.
     */
    private ReportingPresenter presenter;

    /**
     * Session data handed to the presenter.
     */
    private DataManager reportingSession = App.getInstance().getDataManager();

    /**
     * Looked up by the tag "SUBMISSION_TAG" before a new one is made, so a fragment already held
     * by the fragment manager is reused rather than shown twice.
     */
    private ProgressDialogFragment submissionDialogFragment;

    @BindView
    public StationRowView stationRowView;

    /**
     * Container where a {@link FuelReportingRow} etc. will be added.
     */
    @BindView
    public LinearLayout pricesContainer;

    /**
     * Button to submit the reported prices.
     */
    @BindView
    public Button submitButton;

    /**
     * TextView shown when optional fuels may be added manually by the user before submission.
     */
    @BindView
    public TextView optionalFuelTextView;

    /**
     * Banner showing the loyalty message for reporting prices.
     */
    @BindView
    public TextView loyaltyBanner;

    @BindView
    public GbScrollView scrollView;

    /**
     * Null until onPrepareOptionsMenu runs; setSubmitEnabled checks for that.
     */
    private MenuItem submitMenuItem;

    /**
     * One listener shared by every FuelReportingRow built in buildRowsForProduct; it always moves
     * focus or hides the keyboard before telling the presenter.
     */
    private FuelReportingRow.ReportingRowListener fuelRowListener = new FuelReportingRow.ReportingRowListener() {

        @Override
        public void onPriceReported(FuelReportingRow row, double value, WsPrice price, boolean fromAutozoom) {

            // move focus to the next row
            View nextView = row.focusSearch(View.FOCUS_DOWN);
            // Focus goes to the next focusable view below the row; if there is none, the last row
            // was filled and the soft keyboard is hidden instead.
            if (nextView != null) {
                nextView.requestFocus();
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) row.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(row.getWindowToken(), 0);
            }

            presenter.onPriceEntered(row.getFuelProductId(), value, price, fromAutozoom);
        }

        @Override
        public void onStateReset(FuelReportingRow row) {
            // The row reports its product and price type so the presenter can clear the matching
            // entry.
            presenter.onRowReset(row.getFuelProductId(), row.getPriceType());
        }

        @Override
        public void onFocused(FuelReportingRow row) {
            presenter.onRowFocused();
        }
    };

    /**
     * Posted by postTrackFieldRunnable and removed in onDestroy, so a pending post does not run
     * after the activity is gone.
     */
    private Runnable trackFieldRunnable = new Runnable() {

        @Override
        public void run() {
            ScreenTracker.trackField(ReportingActivity.this, "Report_Prices_Field");
        }
    };

    /**
     * Shared by the loyalty, distance and login dialogs: dismissing any of them, by any button or
     * by cancel, turns submitting back on.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // re-enable submitting once the dialog goes away
            setSubmitEnabled(true);
        }
    };

    /**
     * Holds the prices whose confirmation dialog is open: added in showPriceConfirmation, removed
     * when that dialog is dismissed, and written to saved state so the dialogs can be rebuilt.
     */
    private List<UserPrice> userPrices = Collections.synchronizedList(new ArrayList<UserPrice>());

    private Dialog distanceDialog;

    private Dialog loyaltyDialog;

    private Dialog loginDialog;

    private Dialog abandonDialog;

    /**
     * Every price confirmation dialog created is appended here; the list is only emptied in
     * onDestroy, after each entry has been dismissed.
     */
    private final List<Dialog> priceDialogs = new ArrayList<>();

    /**
     * Arguments of the loyalty dialog being shown, kept for saved state; set when the dialog
     * opens, cleared by either of its buttons, and always accessed under dialogLock.
     */
    private LoyaltyDialogViewState loyaltyViewState;

    private final Object dialogLock = new Object();

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_reporting;
    }

    @Override
    protected void onIntentExtras(Bundle bundle) {
        super.onIntentExtras(bundle);

        station = bundle.getParcelable(STATION);
        // A missing REPORT_TYPE extra gives type 1.
        reportType = bundle.getInt(REPORT_TYPE, 1);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        presenter = new ReportingPresenter(station, reportType, this, reportingSession);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen here, before onReady touches stationRowView, pricesContainer and
        // the other bound views.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-read each time the menu is prepared, so the item always reflects the last value of
        // submitEnabled.
        submitMenuItem = menu.findItem(R.id.action_submit);
        if (submitEnabled) {
            submitMenuItem.setEnabled(true);
        } else {
            submitMenuItem.setEnabled(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard and stops the presenter, drops the pending tracking post, then closes
        // every tracked dialog before the base class tears down.
        KeyboardUtils.hideKeyboard(this);
        KeyboardUtils.hideKeyboardFrom(this, getCurrentFocus());
        presenter.destroy();
        handler.removeCallbacks(trackFieldRunnable);
        dismissDialog(distanceDialog);
        dismissDialog(loyaltyDialog);
        dismissDialog(loginDialog);
        dismissDialog(abandonDialog);
        // The loop walks a copy of the list, and the list is cleared afterwards so no dismissed
        // dialog stays referenced.
        for (Dialog priceDialog : new ArrayList<>(priceDialogs)) {
            dismissDialog(priceDialog);
        }
        priceDialogs.clear();
        super.onDestroy();
    }

    /**
     * Null-safe: only dialogs that exist and are currently showing are dismissed.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onReady() {
        super.onReady();

        // Order matters: the rows must exist before the optional-fuel text and the submit button
        // are updated, since the submit text depends on the presenter's valid price count.
        stationRowView.setLayoutId(R.layout.component_reporting_station_row);
        stationRowView.bindStation(station);

        rebuildPriceRows();

        updateOptionalFuelVisibility();

        if (presenter.shouldShowLoyaltyBanner()) {
            loyaltyBanner.setVisibility(View.VISIBLE);
        }

        updateSubmitButton();
    }

    @Override
    public void finishWithResult(int resultCode) {
        // finishWithResult and cancelAndFinish build the same intent carrying the station; they
        // differ only in the result code.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(STATION, station);

        setResult(resultCode, returnIntent);
        finish();
    }

    @Override
    public void cancelAndFinish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(STATION, station);

        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter saves its own state first; then at most one dialog kind is recorded,
        // checked in the order distance, loyalty, price confirmation, login, abandon. For example,
        // with the distance dialog and a price dialog both open, only the distance dialog comes
        // back.
        presenter.saveState(outState);

        if (distanceDialog != null && distanceDialog.isShowing()) {
            outState.putString("DIALOG_DISPLAYING", "DISTANCE_DIALOG");
        } else if (loyaltyDialog != null && loyaltyDialog.isShowing()) {

            synchronized (dialogLock) {
                outState.putString("DIALOG_DISPLAYING", "LOYALTY_DIALOG");
                outState.putParcelable("LOYALTY_DISCOUNT_VIEW_STATE", loyaltyViewState);
            }
        } else if (!userPrices.isEmpty()) {
            outState.putString("DIALOG_DISPLAYING", "PRICE_DIALOG");
            // A plain ArrayList copy is needed because putParcelableArrayList takes an ArrayList,
            // and the field holds a synchronized wrapper.
            outState.putParcelableArrayList("DIALOG_USER_PRICE", new ArrayList<>(userPrices));
        } else if (loginDialog != null && loginDialog.isShowing()) {
            outState.putString("DIALOG_DISPLAYING", "LOGIN_DIALOG");
        } else if (abandonDialog != null && abandonDialog.isShowing()) {
            outState.putString("DIALOG_DISPLAYING", "ABANDON_DIALOG");
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The presenter is restored before any dialog is re-shown, because comparePrice and the
        // dialog buttons rely on its state.
        presenter.restoreState(savedInstanceState);

        String dialogDisplaying = savedInstanceState.getString("DIALOG_DISPLAYING");
        if (dialogDisplaying != null) {

            switch (dialogDisplaying) {
                case "DISTANCE_DIALOG":
                    showDistanceDialog();
                    break;
                case "LOYALTY_DIALOG":
                    synchronized (dialogLock) {
                        loyaltyViewState = savedInstanceState.getParcelable("LOYALTY_DISCOUNT_VIEW_STATE");
                        if (loyaltyViewState != null) {
                            showLoyaltyDialog(loyaltyViewState.fuelProductId, loyaltyViewState.price, loyaltyViewState.wsPrice);
                        }
                        // This break sits inside the synchronized block but still ends the switch
                        // case.
                        break;
                    }
                case "PRICE_DIALOG":
                    // The saved list replaces the field and is re-wrapped as synchronized;
                    // showPriceConfirmation then finds each entry already present, so nothing is
                    // added twice.
                    userPrices = savedInstanceState.getParcelableArrayList("DIALOG_USER_PRICE");
                    if (userPrices != null) {
                        userPrices = Collections.synchronizedList(userPrices);
                    }

                    for (UserPrice pize : userPrices) {
                        // The high/low side is recomputed by the presenter rather than saved.
                        showPriceConfirmation(pize, presenter.comparePrice(pize));
                    }
                    break;
                case "LOGIN_DIALOG":
                    showLoginDialog();
                    break;
                case "ABANDON_DIALOG":
                    showAbandonDialog();
                    break;
            }
        }
    }

    @Override
    public void onPricesChanged() {
        rebuildPriceRows();
    }

    /**
     * The side value only selects the wording: side = 1 uses label_high, side = -3 uses label_low,
     * and side = 0 returns an empty message, leaving the dialog with only a title.
     */
    private String buildValidationMessage(double pizeToValidate, int side) {
        String message = "";

        if (side > 0) {
            message = getString(R.string.label_validatePrice, presenter.getLocalization().getPriceFormat().format(pizeToValidate), getString(R.string.label_high));
        } else if (side < 0) {
            message = getString(R.string.label_validatePrice, presenter.getLocalization().getPriceFormat().format(pizeToValidate), getString(R.string.label_low));
        }

        return message;
    }

    private void showAbandonDialog() {
        // Built once and reused. Only the positive button does anything; other ways of closing the
        // dialog leave the report as it is.
        if (abandonDialog == null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(getString(R.string.screenTitle_abandonYouAreClose));
            ad.setMessage(getString(R.string.label_discardPricesMessage));
            ad.setPositiveButton(getString(R.string.button_abandonPriceReport), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.abandonReport();
                }
            });

            abandonDialog = ad.create();
        }
        abandonDialog.show();
    }

    private void updateOptionalFuelVisibility() {

        // Hidden when there is no station or the presenter reports no optional fuels left to add;
        // this is re-run after the user picks one.
        if (station == null || presenter.getOptionalFuelCount() <= 0) {
            optionalFuelTextView.setVisibility(View.GONE);

        } else {
            optionalFuelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Throws away every row and rebuilds from the presenter, so any state held only in views is
     * lost. A product gets rows only if the station lists it or the user added it.
     */
    private void rebuildPriceRows() {

        // remove existing reporting row views
        pricesContainer.removeAllViews();

        for (WsFuelProduct productInfo : presenter.getFuelProducts()) {

            if (station.findFuelProduct(productInfo.getId()) != null
                    || presenter.getAddedFuelIds().contains(productInfo.getId())) {
                List<View> views = buildRowsForProduct(productInfo);

                if (views != null) {
                    for (View v : views) {
                        // Called once per view, header included: for example, a product with a
                        // header and two enabled price types yields three calls with the same id.
                        presenter.onRowAdded(productInfo.getId());
                        pricesContainer.addView(v);
                    }
                }
            }

        }

    }

    /**
     * Returns a header row first, then one FuelReportingRow per price type that is both in
     * getPriceTypes and enabled, in that order. It never returns null, and at minimum returns the
     * header alone.
     */
    private List<View> buildRowsForProduct(WsFuelProduct product) {

        List<View> views = new ArrayList<>();
        boolean rowAdded = false;

        // add a new HeaderReportingRow to represent this product
        views.add(new HeaderReportingRow(
                this,
                product.findLocalName(presenter.getLocalization().getLanguageCode()).toUpperCase(Locale.ENGLISH),
                product.getId()));

        // Rows follow the order of getPriceTypes; a type that is not enabled is skipped without
        // leaving a gap.
        List<Integer> prices = presenter.getPriceTypes();
        for (int i = 0; i < prices.size(); i++) {

            int priceType = prices.get(i);
            // only price types the presenter enables get a row

            if (presenter.getEnabledPriceTypes().contains(priceType)) {

                FuelReportingRow rowToAdd = new FuelReportingRow(this, presenter.findPrice(product, priceType), presenter.getLocalization());
                rowToAdd.setDenyConfirmButton(presenter.isConfirmDenied());

                // attempt to re-populate any price the user had already reported
                UserPrice pize = presenter.findUserPrice(product.getId(), priceType);
                if (pize != null && pize.getPrice() > 0) {
                    rowToAdd.setPrice(pize.getPrice());
                }

                rowToAdd.setFuelProductId(product.getId());
                rowToAdd.setPriceTypeHintsEnabled(presenter.arePriceTypeHintsEnabled());
                rowToAdd.setReportingRowListener(fuelRowListener);
                // rowAdded is false only for the first price row of the product, letting that row
                // draw as the top of its group.
                rowToAdd.setHasRowAbove(rowAdded);
                rowAdded = true;
                views.add(rowToAdd);
            }
        }

        return views;
    }

    @Override
    public void startSignUp() {
        // The sign-up click is logged to analytics before registration starts.
        App.getInstance().getAnalytics().track(new RegisterButtonEvent(this, "Sign_Up_Dialog"));
        startActivity(RegistrationActivity.createIntent(this));
    }

    /**
     * Each int is boxed into a List so contains compares values. Rows for products outside the
     * list get their confirm button denied; rows inside it are left unchanged, not re-enabled.
     * Called with no arguments, it denies every row.
     */
    @Override
    public void denyConfirmExcept(int... fuelTypes) {

        List<Integer> fuelTypesAdapted = new ArrayList<>(fuelTypes.length);
        for (int i : fuelTypes) {
            fuelTypesAdapted.add(i);
        }

        for (int i = 0; i < pricesContainer.getChildCount(); i++) {
            View child = pricesContainer.getChildAt(i);
            if (!(child instanceof FuelReportingRow)) {
                continue;
            }

            // disable the confirm button on rows whose product is not in the list
            FuelReportingRow row = (FuelReportingRow) child;
            if (!fuelTypesAdapted.contains(row.getFuelProductId())) {
                row.setDenyConfirmButton(true);
            }
        }

    }

    /**
     * Header rows are skipped. The first FuelReportingRow matching both the product and the price
     * type is returned, or null if none matches.
     */
    @Nullable
    private View findRow(int fuelProductId, int priceType) {
        View rowToFind = null;

        for (int i = 0; i < pricesContainer.getChildCount(); i++) {
            View child = pricesContainer.getChildAt(i);
            if (!(child instanceof FuelReportingRow)) {
                continue;
            }

            FuelReportingRow row = (FuelReportingRow) child;
            if (row.getFuelProductId() == fuelProductId && row.getPriceType() == priceType) {
                rowToFind = row;
                break;
            }
        }

        return rowToFind;
    }

    @Override
    public void setRowValidated(int fuel, boolean isValidated) {

        for (int i = 0; i < pricesContainer.getChildCount(); i++) {
            View child = pricesContainer.getChildAt(i);
            if (!(child instanceof FuelReportingRow)) {
                continue;
            }

            FuelReportingRow row = (FuelReportingRow) child;
            if (row.getFuelProductId() == fuel) {
                row.setValidated(isValidated);
            }

        }

    }

    @Override
    public void showNoPricesError() {
        ErrorBar.INSTANCE.show(this,
                getString(R.string.messageError_noPricesSubmitted),
                1);
    }

    /**
     * Updates the button immediately and the menu item only if it has already been captured;
     * otherwise onPrepareOptionsMenu picks up submitEnabled later.
     */
    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        this.submitEnabled = isEnabled;
        submitButton.setEnabled(isEnabled);

        if (submitMenuItem != null) {
            submitMenuItem.setEnabled(isEnabled);
        }
    }

    /**
     * Adds the product to the presenter and rebuilds all rows, then gives focus to the first
     * FuelProductRow child carrying that product id.
     */
    public void selectFuelProduct(WsFuelProduct product) {

        presenter.addFuelProduct(product);
        rebuildPriceRows();

        boolean focused = false;
        for (int i = 0; i < pricesContainer.getChildCount(); i++) {
            View child = pricesContainer.getChildAt(i);
            if (!(child instanceof FuelProductRow)) {
                continue;
            }

            FuelProductRow row = (FuelProductRow) child;
            // focused takes the result of requestFocus, so if the first matching row refuses
            // focus, the next matching one is tried; once one accepts, the rest keep the value
            // true.
            focused =
                    row.getFuelProductId() == product.getId() && !focused ?
                            child.requestFocus() : focused;
        }
    }

    /**
     * A negative product id means there is nothing to focus. Focus goes to the view below the
     * matching row, not to the row itself; with nothing below, the keyboard is hidden.
     */
    @Override
    public void focusRow(int fuelProductId, int priceTypeId) {

        if (fuelProductId < 0) {
            return;
        }

        View rowToFind = findRow(fuelProductId, priceTypeId);
        if (rowToFind == null) {
            return;
        }

        View nextView = rowToFind.focusSearch(View.FOCUS_DOWN);
        if (nextView != null) {
            nextView.requestFocus();
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(rowToFind.getWindowToken(), 0);
        }
    }

    /**
     * The contains check avoids a duplicate entry when restore re-shows saved prices. A new dialog
     * is created on every call, and dismissing it removes the price from userPrices whichever
     * button was used.
     */
    @Override
    public void showPriceConfirmation(final UserPrice pize, int side) {

        if (!userPrices.contains(pize)) {
            userPrices.add(pize);
        }

        String message = buildValidationMessage(pize.getPrice(), side);

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(String.format(getString(R.string.screenTitle_isPriceX), presenter.getLocalization().getPriceFormat().format(pize.getPrice())));
        ab.setMessage(message);
        ab.setPositiveButton(getString(R.string.button_priceIsRight), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.confirmPrice(pize);
            }
        });

        ab.setNeutralButton(getString(R.string.button_tryAgain), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.retryPrice();
            }
        });

        Dialog dialog = ab.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                userPrices.remove(pize);
            }
        });

        priceDialogs.add(dialog);
        dialog.show();
    }

    /**
     * Not cancelable, so the user has to answer yes or no; both answers clear loyaltyViewState so
     * a later save does not bring the dialog back.
     */
    @Override
    public void showLoyaltyDialog(final int fuelProductId, final double price, final WsPrice priceDetail) {

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setCancelable(false);
        ab.setMessage(getString(R.string.label_loyaltyConfirmation));
        ab.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.acceptLoyaltyPrice(fuelProductId, price, priceDetail);
                synchronized (dialogLock) {
                    loyaltyViewState = null;
                }
            }
        });

        ab.setNeutralButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.rejectLoyaltyPrice(fuelProductId, price, priceDetail);
                synchronized (dialogLock) {
                    loyaltyViewState = null;
                }
            }
        });

        ab.setTitle(String.format(getString(R.string.screenTitle_xSeemsLow), presenter.getLocalization().getPriceFormat().format(price)));

        loyaltyDialog = ab.create();

        // The arguments are stored before show() so a save right after opening can recreate this
        // dialog with the same values.
        synchronized (dialogLock) {
            // reset the state of the view so it is ready for state save...
            loyaltyViewState = new LoyaltyDialogViewState();
            loyaltyViewState.fuelProductId = fuelProductId;
            loyaltyViewState.price = price;
            loyaltyViewState.wsPrice = priceDetail;
        }

        loyaltyDialog.setOnDismissListener(dismissListener);
        loyaltyDialog.show();
    }

    @Override
    public void showDistanceDialog() {

        // Built once and reused; the dismiss listener is attached on every show. Only the positive
        // button calls the presenter.
        if (distanceDialog == null) {

            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getString(R.string.screenTitle_stationFarAway));
            ab.setMessage(getString(R.string.label_stationFarAwayConfirmation));
            ab.setPositiveButton(getString(R.string.button_priceIsRight), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.confirmDistance();
                }
            });

            distanceDialog = ab.create();
        }

        distanceDialog.setOnDismissListener(dismissListener);
        distanceDialog.show();
    }

    @Override
    public void showLoginDialog() {

        // Built once and reused; both buttons call into the presenter, and any dismissal
        // re-enables submitting through dismissListener.
        if (loginDialog == null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getString(R.string.screenTitle_signup));
            ab.setMessage(getString(R.string.label_earnPointsForReportingPrices));
            ab.setPositiveButton(getString(R.string.button_signUp), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.signUp();
                }
            });

            ab.setNegativeButton(getString(R.string.button_notNow), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.skipSignUp();
                }
            });

            loginDialog = ab.create();
        }

        loginDialog.setOnDismissListener(dismissListener);
        loginDialog.show();
    }

    @Override
    public void showSubmittingDialog() {
        // Checking the fragment manager first keeps a second progress dialog from appearing when
        // one with this tag already exists.
        submissionDialogFragment = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("SUBMISSION_TAG");

        if (submissionDialogFragment == null) {
            submissionDialogFragment = ProgressDialogFragment.newInstance();
            submissionDialogFragment.setCancelable(false);
            submissionDialogFragment.setMessage(getString(R.string.label_reportPricesSubmitting));
            submissionDialogFragment.show(getSupportFragmentManager(), "SUBMISSION_TAG");
        }
    }

    @Override
    public void updateSubmitButton() {

        // For example, a count of 2 gives the plural text for 2, enables submitting and sets full
        // opacity 255; a count of 0 gives the empty-state text, disables submitting and dims the
        // background to 100.
        int validPizeCount = presenter.getValidPriceCount();
        Drawable background = submitButton.getBackground();
        submitButton.setAllCaps(true);
        submitButton.setVisibility(View.VISIBLE);

        if (validPizeCount > 0) {
            submitButton.setText(getResources().getQuantityString(R.plurals.button_submitGasPrices, validPizeCount, validPizeCount));
            setSubmitEnabled(true);
            background.setAlpha(255);

        } else {
            submitButton.setText(getResources().getString(R.string.button_submitgasPrices_empty));
            setSubmitEnabled(false);
            background.setAlpha(100);
        }
    }

    @Override
    public void showLoyaltyReportMessage() {
        ErrorBar.INSTANCE.show(this, getString(R.string.label_loyaltyReportMessage),
                1);
    }

    @Override
    public void dismissSubmittingDialog() {
        // Only the fragment stored by showSubmittingDialog in this instance is dismissed; before
        // that method runs, the field is null and nothing happens.
        if (submissionDialogFragment != null) {
            submissionDialogFragment.dismiss();
        }
    }

    @Override
    public void showError(String errorText) {
        ErrorBar.INSTANCE.show(this, errorText, 1);
    }

    @Override
    public ActivityContext getContext() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        return "Price_Report";
    }

    @Override
    public String getScreenName() {
        return "Report_Price";
    }

    @Override
    public void postTrackFieldRunnable() {
        // Runs the field tracking on the handler's thread rather than inline.
        handler.post(trackFieldRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            // The menu and the button both submit, each passing its own source label.
            case R.id.action_submit:
                presenter.submit("Menu");
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {

        // ask before discarding prices that were already entered
        if (presenter.getValidPriceCount() > 0) {

            showAbandonDialog();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick
    public void submitButtonClicked() {
        presenter.submit("Button");
    }

    @OnClick
    public void optionalFuelsClicked() {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);

        // Optional fuel ids are resolved through the app fuel catalog and cast to WsFuelProduct
        // for the adapter.
        List<WsFuelProduct> products = new ArrayList<>();
        List<Integer> fuelIds = presenter.getOptionalFuelIds();
        BaseSparseArray fuels = App.getInstance().getFuelCatalog().getFuelProducts();

        for (int i : fuelIds) {
            products.add((WsFuelProduct) fuels.get(i));
        }

        final FuelProductAdapter adapt = new FuelProductAdapter(this, products, presenter.getLocalization().getLanguageCode());
        // The list opens with the first item marked. A tap adds that product, rebuilds the rows,
        // refreshes the optional-fuel text and closes the dialog.
        ad.setSingleChoiceItems(adapt, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                WsFuelProduct product = adapt.getItem(which);
                selectFuelProduct(product);
                updateOptionalFuelVisibility();

                dialog.dismiss();
            }
        });

        ad.setTitle(R.string.screenTitle_optionalFuels);
        ad.show();
    }

    /**
     * Holds the loyalty dialog arguments across recreation. writeToParcel and the Parcel
     * constructor must keep the same order: int, then double, then WsPrice.
     */
    static class LoyaltyDialogViewState implements Parcelable {

        int fuelProductId;
        double price;
        WsPrice wsPrice;

        public LoyaltyDialogViewState() {
        }

        protected LoyaltyDialogViewState(Parcel in) {
            fuelProductId = in.readInt();
            price = in.readDouble();
            wsPrice = in.readParcelable(WsPrice.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(fuelProductId);
            dest.writeDouble(price);
            dest.writeParcelable(wsPrice, flags);
        }

        public static final Creator<LoyaltyDialogViewState> CREATOR = new Creator<LoyaltyDialogViewState>() {

            @Override
            public LoyaltyDialogViewState createFromParcel(Parcel source) {
                return new LoyaltyDialogViewState(source);
            }

            @Override
            public LoyaltyDialogViewState[] newArray(int size) {
                return new LoyaltyDialogViewState[size];
            }
        };
    }

    /**
     * Shows each product by its local name. The field analyticsContext actually holds the language
     * code passed in as locale, and it is used for findLocalName.
     */
    static class FuelProductAdapter extends ArrayAdapter<WsFuelProduct> {

        private String analyticsContext;

        public FuelProductAdapter(Context context, List<WsFuelProduct> objects, @NonNull String locale) {
            super(context, R.layout.component_roboto_text_row, objects);
            analyticsContext = locale;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when given; a new one is inflated only when convertView is
            // null.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_roboto_text_row, parent, false);

            }

            WsFuelProduct item = getItem(position);
            final TextView nameText = (TextView) convertView.findViewById(R.id.text);
            nameText.setText(item.findLocalName(analyticsContext));

            return convertView;
        }
    }
}
