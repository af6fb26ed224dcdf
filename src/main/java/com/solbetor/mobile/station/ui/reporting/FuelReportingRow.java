/*
 * Lets a user enter or confirm one fuel price and reports the result through a
 * ReportingRowListener, which defaults to a no-op listener. Typing in the ReportingEditText,
 * keypad prices from setPrice and taps on the confirm text all feed an inner StateMachine with
 * Idle, Ready, Confirm and Confirmed states. setState always runs the new state's onReset, which
 * sets the confirm and ready labels and, for Idle, clears the field. Validation and formatting use
 * the price type and DecimalFormat of the WsCountry given to the constructor, while the stored
 * WsPrice supplies the existing value shown in the confirm text. Text changes made by the code are
 * wrapped in suspendWatcher and resumeWatcher calls, which keep the field's watcher paused while
 * the code changes the text.
 */
package com.solbetor.mobile.station.ui.reporting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.ui.components.ReportingEditText;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.text.DecimalFormat;

import unnamed.FuelProductRow;
import unnamed.NetworkUtils;
import unnamed.PriceRules;
import unnamed.R;
import unnamed.RowFocusChangeListener;
import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Custom view for a single row of the fuel grid used in the reporting dialog.
 */
public class FuelReportingRow extends RelativeLayout implements View.OnFocusChangeListener, FuelProductRow {
    /**
     * Holds the click binding for the confirm text; it is made on attach and released on detach.
     */
    private final ViewUnbinder confirmAction = new ViewUnbinder();

    final ReportingEditText editText;
    private final TypeFaceTextView confirmText;
    private final TypeFaceTextView readyText;
    private final View priceDivider;

    private WsPrice price;
    private DecimalFormat priceFormat;
    /**
     * The price type from the country, which PriceRules uses for validation and formatting. It
     * stays -1 until the constructor sets it. It is separate from getPriceType, which reads the
     * type from the WsPrice.
     */
    private int priceType = -1;
    private boolean validated;
    private int fuelProductId;
    private boolean priceTypeHintsEnabled;

    private StateMachine stateMachine;

    // when set, the confirm button is never shown for this row
    private boolean denyConfirmButton;

    /**
     * A shared, stateless fallback, so calls on reportingRowListener never need a null check.
     * setReportingRowListener restores it when given null.
     */
    private static ReportingRowListener noOpListener = new ReportingRowListener() {
        @Override
        public final void onRowEdited(FuelReportingRow row) {
            // no-op
        }

        @Override
        public final void onPriceSubmitted(FuelReportingRow row, double pendingPrice, WsPrice price, boolean isEdit) {
            // no-op
        }

        @Override
        public final void onPriceCleared() {
            //no-op
        }

        @Override
        public final void onRowReset(FuelReportingRow row) {
            // no-op
        }
    };

    private ReportingEditText.ReportingEditTextListener editTextListener = new ReportingEditText.ReportingEditTextListener() {
        @Override
        public final void onTouched(ReportingEditText editText) {
            // A tap on a field that holds a valid price clears it for fresh entry; otherwise the
            // current text is kept and selected.
            if (PriceRules.isValidPrice(editText.getPrice(), priceType)) {
                editText.setPriceAndSelect("");
            } else {
                editText.setPriceAndSelect(editText.getPrice());
            }

            // This null check covers callbacks that arrive before the last line of the constructor
            // assigns stateMachine, because the edit text listener is installed earlier.
            if (stateMachine != null) {
                stateMachine.onSubmit();
            }
        }

        @Override
        public final void onTextEdited(ReportingEditText editText, boolean inFocus, String priceText, boolean salePriceNotSet) {
            // With the watcher paused, resets the displayed text to the stored price before
            // PriceRules formats the input.
            editText.suspendWatcher();
            editText.setText(editText.getPrice());
            editText.resumeWatcher();

            PriceRules.formatPriceInput(editText, inFocus, priceText, priceType);

            editText.suspendWatcher();
            // After formatting there are three cases. A non-empty price is stored back. An empty
            // price clears the price when the sale price is unset. Otherwise only the visible text
            // is cleared.
            if (!StringUtils.isEmptyPrice(editText.getPrice())) {
                // formatted price
                editText.setPrice(editText.getPrice());
            } else if (salePriceNotSet) {
                editText.setPrice("");
            } else {
                editText.setText("");
            }

            editText.resumeWatcher();

            if (stateMachine != null) {
                stateMachine.onSubmit();
            }
        }
    };

    private ReportingRowListener reportingRowListener = noOpListener;

    /**
     * The order matters. Child views and price settings must exist before updateHint runs and the
     * listener is set. The state machine comes last because entering Idle clears the field and
     * notifies the listener, which is still noOpListener at that point.
     */
    public FuelReportingRow(@NonNull Context context, @NonNull WsPrice price, @NonNull WsCountry country) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_reportrow, this, true);

        editText = findViewById(R.id.reportfield_edittext);
        confirmText = findViewById(R.id.reportrow_confirm_text);
        readyText = findViewById(R.id.reportrow_ready_text);
        priceDivider = findViewById(R.id.reportrow_price_divider);

        this.price = price;

        priceType = country.getPriceType();

        //formatted per country
        priceFormat = country.getPriceFormat();

        // Each row inflates the same layout id, so a freshly generated id keeps the edit fields of
        // several rows distinct within one hierarchy.
        editText.setId(generateViewId());
        editText.setReportingEditTextListener(editTextListener);
        editText.setUsaStation("USA".equals(country.getCountryCode()));

        updateHint();
        editText.resumeWatcher();

        editText.setOnFocusChangeListener(this);

        // The confirm label is filled only when a stored price above zero exists. The value is
        // formatted with the country's DecimalFormat and passed through normalizeDecimal before it
        // goes into the label string.
        if (price.getPrice() > 0) {
            String formattedPrice = StringUtils.normalizeDecimal(priceFormat.format(price.getPrice()));

            // For USA rows, NetworkUtils.shouldUseSuffixLabel decides between the suffix label and
            // a label with a superscript fragment appended through HTML.
            if ("USA".equals(country.getCountryCode())) {
                if (NetworkUtils.shouldUseSuffixLabel()) {
                    confirmText.setText(getContext().getString(R.string.label_reporting_row_confirm_price_with_suffix, formattedPrice));
                } else {
                    confirmText.setText(Html.fromHtml(getContext().getString(R.string.label_reporting_row_confirm_price, formattedPrice) + "<sup><small>⁹</small></sup>"));
                }
            } else {
                confirmText.setText(getContext().getString(R.string.label_reporting_row_confirm_price, formattedPrice));
            }
        }

        stateMachine = new StateMachine();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewUtils.bindClick(confirmText, confirmAction, () -> {
            onConfirmPressed();
            return null;
        });

        if (editText != null) {
            // While the view is attached, replaces the focus listener set in the constructor with
            // a RowFocusChangeListener that wraps this row.
            editText.setOnFocusChangeListener(new RowFocusChangeListener(this));
        }
    }

    /**
     * Only urgent edits reach onRowEdited; notifyRowEdited(false) has no effect.
     */
    public final void notifyRowEdited(boolean urgent) {
        dispatchRowEdited(urgent);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the confirm binding and the focus listener made in onAttachedToWindow, so a
        // later reattach binds them afresh.
        confirmAction.unbind();
        if (editText != null) {
            editText.setOnFocusChangeListener(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Set the current fuel price.  This is used to set the price via a button in the keypad.
     *
     * @param priceNumber the new price
     */
    public void setPrice(double priceNumber) {
        // Zero and negative values are ignored, leaving both the field and the state unchanged.
        if (priceNumber <= 0) {
            return;
        }
        final String formattedPrice = StringUtils.normalizeDecimal(priceFormat.format(priceNumber));
        editText.suspendWatcher();
        editText.setPrice(formattedPrice);
        editText.resumeWatcher();
        // Feeds the keypad price to the current state in the same way as typed text.
        stateMachine.onSubmit();
    }

    public void setDenyConfirmButton(boolean denyConfirmButton) {
        this.denyConfirmButton = denyConfirmButton;
        // Follows the same rule as the Idle and Ready resets: the label is hidden when there is no
        // stored price or when denial is set. With a stored price of 0, the label stays hidden
        // even when denial is false.
        if (price.getPrice() <= 0 || this.denyConfirmButton) {
            confirmText.setVisibility(GONE);
        } else {
            confirmText.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets whether to make price type hints (cash/credit) visible
     *
     * @param priceTypeHintsEnabled visibility of price hints
     */
    public void setPriceTypeHintsEnabled(boolean priceTypeHintsEnabled) {
        this.priceTypeHintsEnabled = priceTypeHintsEnabled;
        updateHint();
    }

    public final void setDividerVisible(boolean visible) {
        priceDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFuelProductId(int fuelProductId) {
        this.fuelProductId = fuelProductId;
    }

    @Override
    public int getFuelProductId() {
        return fuelProductId;
    }

    public int getPriceType() {
        return price.getPriceType();
    }

    public void setReportingRowListener(ReportingRowListener reportingRowListener) {
        this.reportingRowListener = reportingRowListener;
        // A null argument falls back to noOpListener, so every listener call has a non-null
        // target.
        if (this.reportingRowListener == null) {
            this.reportingRowListener = noOpListener;
        }
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    private void updateHint() {
        // With hints enabled, a WsPrice type of 2 picks the cash hint and any other value picks
        // the credit hint. With hints off, the current hint is left as it is.
        if (priceTypeHintsEnabled) {
            editText.setHint(getResources().getString(getPriceType() == 2
                    ? R.string.label_emptyCashPrice : R.string.label_emptyCreditPrice));
        }
    }

    /**
     * Refreshes the internal price representation to the stored price value
     */
    private void refreshPrice() {
        // Puts the stored price back into the field and reports it with isEdit set to true, so the
        // listener sees the confirmation of an existing price rather than a new entry.
        if (price != null) {
            final String formattedPrice = StringUtils.normalizeDecimal(priceFormat.format(price.getPrice()));
            editText.suspendWatcher();
            editText.setPrice(formattedPrice);
            editText.resumeWatcher();

            reportingRowListener.onPriceSubmitted(this, price.getPrice(), price, true);
        }
    }

    private void onConfirmPressed() {
        stateMachine.onEdit();
    }

    private void dispatchRowEdited(boolean urgent) {
        if (urgent) {
            reportingRowListener.onRowEdited(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When focus leaves a field with an empty price, the leftover text and selection are
        // cleared while the watcher is paused.
        if (!hasFocus && StringUtils.isEmptyPrice(editText.getPrice())) {
            editText.suspendWatcher();
            editText.setText("");
            editText.setSelected(false);
            editText.resumeWatcher();
        }
    }

    // A state of the row's price entry state machine
    interface PriceState {
        void onReset();

        void onEdit();

        void onSubmit();
    }

    public interface ReportingRowListener {
        void onRowEdited(FuelReportingRow row);

        void onPriceSubmitted(FuelReportingRow row, double price, WsPrice wsPrice, boolean isEdit);

        void onPriceCleared();

        void onRowReset(FuelReportingRow row);
    }

    /**
     * Passes each event to the current state. The state objects are created once and reused, so no
     * state keeps data from one visit to the next.
     */
    final class StateMachine implements PriceState {

        final IdleState idleState = new IdleState();
        final ReadyState readyState = new ReadyState();
        final ConfirmState confirmState = new ConfirmState();
        final ConfirmedState confirmedState = new ConfirmedState();

        private PriceState currentState;

        StateMachine() {
            setState(idleState);
        }

        @Override
        public final void onReset() {
            currentState.onReset();
        }

        @Override
        public final void onEdit() {
            currentState.onEdit();
        }

        @Override
        public final void onSubmit() {
            currentState.onSubmit();
        }

        /**
         * Entering a state always runs its onReset. Re-entering Idle from Idle therefore still
         * clears the field and notifies onRowReset.
         */
        private void setState(PriceState state) {
            currentState = state;
            onReset();
        }
    }

    /**
     * The entry state. It shows the confirm text only when a stored price exists and is not
     * denied, hides the ready text, clears the field and reports onRowReset.
     */
    class IdleState implements PriceState {
        @Override
        public final void onReset() {
            if (price.getPrice() <= 0 || denyConfirmButton) {
                confirmText.setVisibility(GONE);
            } else {
                confirmText.setVisibility(VISIBLE);
            }
            readyText.setVisibility(GONE);
            editText.setText("");
            reportingRowListener.onRowReset(FuelReportingRow.this);
        }

        @Override
        public void onEdit() {
            // A confirm tap in Idle reports the stored price as an edit and moves to Confirm.
            refreshPrice();
            stateMachine.setState(stateMachine.confirmState);
        }

        @Override
        public void onSubmit() {
            // Traced cases: empty text stays in Idle, and invalid non-empty text moves to Ready.
            // Valid text such as "3.49" parses to 3.49, is submitted with isEdit set to false and
            // moves to Confirm. Valid text that parses to 0 or less returns to Idle, which clears
            // it.
            final String priceEditString = editText.getPrice();

            if (TextUtils.isEmpty(priceEditString)) {
                return;
            }

            if (!PriceRules.isValidPrice(priceEditString, priceType)) {
                if (!TextUtils.isEmpty(priceEditString)) {
                    stateMachine.setState(stateMachine.readyState);
                }
            } else {
                Double priceNumber = parseEnteredPrice();

                if (priceNumber <= 0) {
                    stateMachine.setState(stateMachine.idleState);
                    return;
                }
                reportingRowListener.onPriceSubmitted(FuelReportingRow.this, parseEnteredPrice(), price, false);
                stateMachine.setState(stateMachine.confirmState);
            }
        }

        private Double parseEnteredPrice() {
            // normalizeDecimal runs before Double.valueOf. The parse is repeated for the submit
            // call.
            return Double.valueOf(StringUtils.normalizeDecimal(editText.getPrice()));
        }
    }

    /**
     * Entered when the text is invalid. The labels match Idle, but the text is kept so the user
     * can correct it.
     */
    final class ReadyState implements PriceState {

        @Override
        public final void onReset() {
            if (price.getPrice() <= 0 || denyConfirmButton) {
                confirmText.setVisibility(GONE);
            } else {
                confirmText.setVisibility(VISIBLE);
            }
            readyText.setVisibility(GONE);
            reportingRowListener.onRowReset(FuelReportingRow.this);
        }

        @Override
        public final void onEdit() {
            refreshPrice();
            stateMachine.setState(stateMachine.confirmState);
        }

        @Override
        public final void onSubmit() {

            // Empty text returns to Idle. Valid text above zero is submitted and moves to Confirm.
            // Valid text of zero or less moves to Confirmed. Text that is still invalid leaves the
            // row in Ready.
            final String priceEditString = editText.getPrice();
            if (TextUtils.isEmpty(priceEditString)) {
                stateMachine.setState(stateMachine.idleState);
                return;
            }

            if (PriceRules.isValidPrice(priceEditString, priceType)) {
                Double enteredPrice = Double.valueOf(StringUtils.normalizeDecimal(priceEditString));
                if (enteredPrice <= 0) {
                    stateMachine.setState(stateMachine.confirmedState);
                    return;
                }
                reportingRowListener.onPriceSubmitted(FuelReportingRow.this, enteredPrice, price, false);
                stateMachine.setState(stateMachine.confirmState);
            } else {
                // no longer valid, do nothing
            }
        }
    }

    /**
     * Shown after a submission: the confirm label is hidden and the ready label is shown. Another
     * confirm tap only reapplies these labels.
     */
    final class ConfirmState implements PriceState {

        @Override
        public final void onReset() {
            confirmText.setVisibility(GONE);
            readyText.setVisibility(VISIBLE);
        }

        @Override
        public final void onEdit() {
            onReset();
        }

        /**
         * Clearing the text returns to Idle, and making it invalid moves to Ready. A change that
         * stays valid keeps this state without a new submit.
         */
        @Override
        public final void onSubmit() {
            if (TextUtils.isEmpty(editText.getPrice())) {
                stateMachine.setState(stateMachine.idleState);
                return;
            }
            if (!PriceRules.isValidPrice(editText.getPrice(), priceType)) {
                stateMachine.setState(stateMachine.readyState);
            }
        }
    }

    /**
     * Inherits Idle's reset, so entering this state hides the ready text, clears the field and
     * reports onRowReset. Any later edit or submit reports onPriceCleared and returns to Idle.
     */
    final class ConfirmedState extends IdleState {
        @Override
        public final void onEdit() {
            reportingRowListener.onPriceCleared();
            stateMachine.setState(stateMachine.idleState);
        }

        @Override
        public final void onSubmit() {
            reportingRowListener.onPriceCleared();
            stateMachine.setState(stateMachine.idleState);
        }
    }
}
