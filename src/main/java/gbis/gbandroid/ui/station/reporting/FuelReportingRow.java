package gbis.gbandroid.ui.station.reporting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v3.WsPrice;
import gbis.gbandroid.ui.TypeFaceTextView;

import java.text.DecimalFormat;

import unnamed.FuelProductRow;
import unnamed.ReportingUtils;

/**
 * One row for reporting a single fuel price. A small state machine (default, confirm, ready)
 * decides which label shows and when a price reaches the listener.
 */
public class FuelReportingRow extends RelativeLayout implements FuelProductRow {

    @BindView() public TypeFaceTextView confirmText;
    @BindView() public ReportingEditText reportingEditText;
    @BindView() public TypeFaceTextView readyText;
    @BindView() public View priceDivider;

    private WsPrice price;
    private StateMachine stateMachine;

    private int fuelProductId;
    /**
     * Holds the country's precision from getPrecision(), and is what every validity and formatting
     * helper here receives; -1 until the constructor sets it.
     */
    private int countryId = -1;
    private boolean validated;
    private DecimalFormat decimalFormat;
    private boolean denyConfirm;
    private boolean priceTypeHintsEnabled;

    private ReportingEditText.EditTextListener editTextListener = new ReportingEditText.EditTextListener() {
        @Override public void onFieldTextChanged(ReportingEditText field, boolean manualTyping, String text) {
            // Each change is normalised first and then fed to the current state; stateMachine is
            // null only while the constructor is still running.
            ReportingUtils.applyFieldChange(field, manualTyping, text, countryId);

            if (stateMachine != null) {stateMachine.submit();}
        }

        @Override public void onFieldTouched(ReportingEditText field) {
            // Touching a field that already holds a valid price empties it for fresh typing. The
            // clear is wrapped in suspend and resume, and the state is then re-run by hand.
            boolean fieldHasValidPrice = ReportingUtils.isValidForFuel(field.getText().toString(), countryId);

            if (fieldHasValidPrice) {
                field.suspendWatching();
                field.setText("");
                field.resumeWatching();

                if (stateMachine != null) {stateMachine.submit();}
            }
        }
    };

    private ReportingRowListener rowListener = NO_OP_LISTENER;

    @SuppressWarnings("PointlessBooleanExpression") public FuelReportingRow(@NonNull Context context, @NonNull WsPrice price,
                                                                            @NonNull WsCountry countryInfo) {
        super(context);

        // Views must be inflated and bound before anything below touches them.
        LayoutInflater.from(context).inflate(R.layout.component_reportrow, this, true);
        ButterKnife.bind(this);

        this.price = price;
        this.countryId = countryInfo.getPrecision();
        this.decimalFormat = countryInfo.getDecimalFormat();

        reportingEditText.setReportingEditTextListener(editTextListener);

        // priceTypeHintsEnabled is still false here, so hints only appear after
        // setPriceTypeHintsEnabled(true).
        updateHint();
        reportingEditText.resumeWatching();

        if (price.getValue() > 0) {
            confirmText.setText(getContext().getString(R.string.label_reporting_row_confirm_price, countryInfo.getDecimalFormat().format(price.getValue())));
        }

        // Built last because entering the default state uses the bound views, price and
        // denyConfirm.
        stateMachine = new StateMachine();
    }

    public void setPrice(double price) {
        // Zero or negative prices are ignored, leaving field and state untouched.
        if (price <= 0) return;

        String formatted = decimalFormat.format(price);
        reportingEditText.suspendWatching();
        reportingEditText.setText(formatted);
        reportingEditText.resumeWatching();

        // re-evaluate the row state with the new price
        stateMachine.submit();
    }

    public void setDenyConfirmButton(boolean denied) {
        denyConfirm = denied;

        // Confirm is offered only for a known positive price that is not denied, the same rule
        // DefaultState and ConfirmState apply on entry.
        if (price.getValue() <= 0 || denyConfirm == true) {
            confirmText.setVisibility(GONE);
        }
        else {
            confirmText.setVisibility(VISIBLE);
        }
    }


    public void setPriceTypeHintsEnabled(boolean priceTypeHintsEnabled) {
        this.priceTypeHintsEnabled = priceTypeHintsEnabled;
        updateHint();
    }

    public void setPriceDividerVisible(boolean visible) {
        priceDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFuelProductId(int fuelProductId) {
        this.fuelProductId = fuelProductId;
    }

    @Override
    public int getFuelProductId() {
        return this.fuelProductId;
    }

    public int getPriceType() {
        return price.getPriceTypeId();
    }

    public void setReportingRowListener(ReportingRowListener listener) {
        rowListener = listener;
        if (rowListener == null) rowListener = NO_OP_LISTENER;
    }

    public void setValidated(boolean validated) {this.validated = validated; }

    private void updateHint() {
        if (priceTypeHintsEnabled) {
            // Price type id 2 selects the cash-price hint; any other id gets the credit-price
            // hint.
            reportingEditText.setHint(getResources().getString((getPriceType() == 2) ? R.string.label_emptyCashPrice : R.string.label_emptyCreditPrice));
        }
    }

    @OnClick public void onClickConfirmText() {
        stateMachine.confirm();
    }

    @OnFocusChange public void onReportingEditTextFocusChange(boolean focused) {
        // Only gaining focus is reported; losing it is ignored.
        if (focused) rowListener.onFocused(this);
    }

    /**
     * Writes the known price into the field, then reports it with isRefreshing true, so listeners
     * can tell it apart from a typed price. Does nothing when price is null.
     */
    private void refreshPrice() {

        if (price != null) {
            String formatted = decimalFormat.format(price.getValue());
            reportingEditText.suspendWatching();
            reportingEditText.setText(formatted);
            reportingEditText.resumeWatching();
            rowListener.onPriceReported(this, price.getValue(), price, true);
        }
    }

    public interface ReportingRowListener {
        void onStateReset(FuelReportingRow row);
        /**
         * isRefreshing is true when the price came from tapping confirm, false when it was typed.
         */
        void onPriceReported(FuelReportingRow row, double price, WsPrice gasPrice, boolean isRefreshing);
        void onFocused(FuelReportingRow row);
    }

    /*
        Implement a State machine to control the UI of the row depending on WHAT user does
     */
    interface ReportingState {
        /**
         * Called on every setState, including re-entering the state already current.
         */
        void enter();
        void confirm();
        void submit();
    }


    /*
            The row is in the default state.
                - The price field is cleared on entering this state.

                A valid positive price entered is submitted, and the row
                transitions to the Ready state.

                Tapping the "confirm" text causes the row to refresh and transition to the
                Ready state.

                If non-empty text that is not a valid price is entered, the row transitions to the confirm state.
         */
    class DefaultState implements ReportingState {

        @Override
        public void enter() {

            // make the "Confirm" TextView visible if there is a price and confirming is not denied
            if (price.getValue() <= 0 || denyConfirm == true) {
                confirmText.setVisibility(GONE);
            } else {
                confirmText.setVisibility(VISIBLE);
            }

            // make the "Ready" TextView invisible
            readyText.setVisibility(GONE);

            // clear the contents of the price field
            reportingEditText.setText("");

            // notify the listener
            rowListener.onStateReset(FuelReportingRow.this);

        }

        @Override
        public void confirm() {

            // put fuel price back into user's price-field and submit reported price.
            refreshPrice();

            // transition to the Ready state
            stateMachine.setState(stateMachine.readyState);

        }

        @Override
        public void submit() {

            String reportedPrice = reportingEditText.getText().toString();

            // An empty field leaves the row unchanged.
            if (!TextUtils.isEmpty(reportedPrice)) {

                // The parse below runs only on text isValidForFuel has accepted.
                boolean priceIsValid = ReportingUtils.isValidForFuel(reportingEditText.getText().toString(), countryId);

                if (priceIsValid) {

                    // if the value is zero, revert back to the default state
                    if (Double.valueOf(reportingEditText.getText().toString()) <= 0) {

                        stateMachine.setState(stateMachine.defaultState);
                    }
                    // otherwise, it is positive, in which case submit it then transition to the ready state
                    else {

                        // notify the listener of the newly-entered price.
                        rowListener.onPriceReported(FuelReportingRow.this, Double.valueOf(reportingEditText.getText().toString()), price, false);

                        // transition to ready state
                        stateMachine.setState(stateMachine.readyState);

                    }


                }

                // Otherwise, transition into the Confirmation state when user-supplied text is non-empty
                else {

                    if (!TextUtils.isEmpty(reportedPrice)) {
                        stateMachine.setState(stateMachine.confirmState);
                    }
                }
            }


        }
    }

    /*
        The row is in the Ready state. It displays the user's entered price

            - It shows the user-supplied price.

            Erasing the price returns the row to the Default state; an invalid price
            causes the row to enter the Confirm state.


     */
    class ReadyState implements ReportingState {

        @Override
        public void enter() {

            // "Confirm" text is not visible
            confirmText.setVisibility(GONE);

            // "Ready" text is visible.
            readyText.setVisibility(VISIBLE);
        }

        /**
         * In Ready, confirm only re-applies the labels; nothing is refreshed or reported.
         */
        @Override
        public void confirm() {
            // re-apply the ready state
            enter();
        }

        @Override
        public void submit() {

            // If user erased the price, transition to the default state.
            if (TextUtils.isEmpty(reportingEditText.getText().toString())) {

                // transition to default state
                stateMachine.setState(stateMachine.defaultState);

            }

            // otherwise user modified the entered text. If it is not a valid price, transition to confirm state.
            else {

                boolean priceIsValid = ReportingUtils.isValidForFuel(reportingEditText.getText().toString(), countryId);
                // validity checks
                if (!priceIsValid) {

                    stateMachine.setState(stateMachine.confirmState);

                }
            }

        }
    }

    /*
          The row is in the Confirm state.

          - It shows the Fuel product's price, which may be zero (or not)

          Tapping the "confirm" text causes the row to refresh and transition to the
          Ready state.

          If a valid positive price is entered, the price is submitted,
          while if the price is empty or zero, it will transition to the Default state.
     */
    class ConfirmState implements ReportingState {

        /**
         * Unlike DefaultState, entering here keeps the field text so the user can correct it.
         */
        @Override
        public void enter() {

            // make the "Confirm" TextView visible if there is a price and confirming is not denied
            if (price.getValue() <= 0 || denyConfirm == true) {
                confirmText.setVisibility(GONE);
            } else {
                confirmText.setVisibility(VISIBLE);
            }

            // make the "Ready" TextView invisible
            readyText.setVisibility(GONE);

            // notify the listener
            rowListener.onStateReset(FuelReportingRow.this);

        }

        @Override
        public void confirm() {

            // put fuel price back into user's price-field and submit reported price.
            refreshPrice();

            // transition to the Ready state
            stateMachine.setState(stateMachine.readyState);

        }

        @Override
        public void submit() {

            String priceStr = reportingEditText.getText().toString();

            if (TextUtils.isEmpty(priceStr)) {

                // transition to default state
                stateMachine.setState(stateMachine.defaultState);

            }

            // otherwise there is some text in the text field. Process it
            else {

                // validity checks
                boolean priceIsValid = ReportingUtils.isValidForFuel(priceStr, countryId);
                // Invalid, non-empty text leaves the row in Confirm without calling the listener.
                if (priceIsValid) {

                    // if value is zero, revert to default state
                    if (Double.valueOf(reportingEditText.getText().toString()) <= 0) {

                        stateMachine.setState(stateMachine.defaultState);

                    }
                    // otherwise value is positive. Report the price text and transition "ready" state
                    else {

                        double price_double = Double.valueOf(priceStr);
                        rowListener.onPriceReported(FuelReportingRow.this, price_double, price, false);

                        // transition to ready state
                        stateMachine.setState(stateMachine.readyState);

                    }

                }


            }

        }
    }

    /*
      Implement a State machine to control the UI of the row depending on WHAT the row is showing
     */
    class StateMachine implements ReportingState {

        private ReportingState currentState;
        final DefaultState defaultState = new DefaultState();
        final ConfirmState confirmState = new ConfirmState();
        final ReadyState readyState = new ReadyState();

        StateMachine() {
            // Entering the default state here clears the field and calls onStateReset on
            // NO_OP_LISTENER, since no listener can be set yet.
            setState(defaultState);
        }


        @Override
        public void enter() {
            currentState.enter();
        }

        @Override
        public void confirm() {
            currentState.confirm();
        }

        @Override
        public void submit() {
            currentState.submit();
        }

        /**
         * enter() always runs, so onStateReset fires each time Default or Confirm is entered, even
         * from itself.
         */
        private void setState(ReportingState state) {
            currentState = state;
            enter();
        }

    }

    /**
     * Do-nothing listener, so rowListener is never null; setReportingRowListener(null) falls back
     * to it.
     */
    private static ReportingRowListener NO_OP_LISTENER = new ReportingRowListener() {

        @Override
        public void onStateReset(FuelReportingRow row) {

        }

        @Override public void onPriceReported(FuelReportingRow row, double reportedPrice, WsPrice price, boolean isRefreshing) {}

        @Override public void onFocused(FuelReportingRow row) {}
    };

}
