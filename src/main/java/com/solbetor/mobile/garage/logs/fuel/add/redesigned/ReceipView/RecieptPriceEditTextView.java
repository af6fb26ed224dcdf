/*
 * Price-per-unit input widget: it inflates a layout holding a ReportingEditText and handles that
 * field's text, focus and selection callbacks, reformatting the price and reporting changes to a
 * Listener. Every change the code makes to the field is wrapped in suspendWatcher/resumeWatcher so
 * the field's own change reporting does not call back into onTextChanged. setUnitType picks a
 * country record for liters or gallons and stores its decimal precision and format, which setPrice
 * and onTextChanged then use, and sets the station flag that focus reads. initialize attaches the
 * listener and onDestroy detaches it; child views are looked up once and cached.
 */
package com.solbetor.mobile.garage.logs.fuel.add.redesigned.ReceipView;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.ui.components.ReportingEditText;

import java.text.DecimalFormat;
import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

import unnamed.ActivityUtils;
import unnamed.Destroyable;
import unnamed.PriceEditables;
import unnamed.PriceInputUtils;
import unnamed.PriceStrings;
import unnamed.R;
import unnamed.TextChecks;
import unnamed.UnitType;
import unnamed.WsCountries;

public final class RecieptPriceEditTextView extends LinearLayout
        implements View.OnFocusChangeListener, Destroyable, ReportingEditText.ReportingEditTextListener {
    private Listener listener;
    /**
     * Stays at 2 until setUnitType replaces it with the selected country's precision.
     */
    private int decimalPrecision = 2;
    /**
     * Null until setUnitType runs; in that case setPrice passes null to PriceStrings.normalize.
     */
    private DecimalFormat decimalFormat;

    public RecieptPriceEditTextView(Context context) {
        this(context, null);
    }

    public RecieptPriceEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to AppCompatActivity at the end, so any other kind of context throws
     * ClassCastException here.
     */
    public RecieptPriceEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(R.layout.component_receipt_view_edit_text, this, true);
        this.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ReportingEditText editText = (ReportingEditText) getCachedView(R.id.priceEditText);
        // The watcher is off while the editable factory, callback and station flag are set, so
        // this setup is not reported as user input.
        editText.suspendWatcher();
        editText.setEditableFactory(new PriceEditables.Factory());
        editText.setReportingEditTextListener(this);
        editText.setUsaStation(true);
        editText.resumeWatcher();
        editText.setOnFocusChangeListener(this);

        ActivityUtils.configure((AppCompatActivity) context);
    }

    /**
     * Until this runs, listener is null and every listener callback below is skipped.
     */
    public void initialize(Listener listener) {
        ReportingEditText reportingEditText = (ReportingEditText) getCachedView(R.id.priceEditText);
        reportingEditText.suspendWatcher();
        this.listener = listener;
        reportingEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        reportingEditText.resumeWatcher();
    }

    @Override
    public void onTextChanged(ReportingEditText editText, boolean isAppending, String oldText, boolean isSelected) {
        editText.suspendWatcher();
        editText.setText(editText.getPrice());
        editText.resumeWatcher();
        PriceInputUtils.applyInput(editText, isAppending, oldText, decimalPrecision);
        editText.suspendWatcher();
        // An empty price clears the stored price while the field is selected, but only the visible
        // text when it is not.
        if (PriceStrings.isEmpty(editText.getPrice())) {
            if (isSelected) {
                editText.setPrice("");
            } else {
                editText.setText("");
            }
        } else {
            editText.setPrice(editText.getPrice());
        }
        ((ReportingEditText) getCachedView(R.id.priceEditText)).setPrice(editText.getPrice());

        if (listener != null) {
            listener.onPricePerUnitUpdated(editText.getPrice());
        }

        // After any non-blank edit the caret is moved again through focus().
        if (!TextChecks.isBlank(editText.getText())) {
            focus();
        }

        // This fires on every change while the price counts as full for the precision, not only
        // the first time it becomes full.
        if (PriceInputUtils.isFullPrice(editText.getPrice(), decimalPrecision)) {
            if (listener != null) {
                listener.onFullPriceEntered();
            }
        }
        editText.resumeWatcher();
    }

    public void setPrice(String price, UnitType unitType) {
        // Blank input returns early and leaves the unit type unchanged.
        if (TextChecks.isBlank(price)) {
            return;
        }

        // The unit type is applied first so the value is formatted, and the full check made, with
        // the new country's format and precision.
        setUnitType(unitType);
        double priceValue = PriceInputUtils.parsePrice(price);
        String value = PriceStrings.normalize(decimalFormat == null ? null : decimalFormat.format(priceValue));

        ((ReportingEditText) getCachedView(R.id.priceEditText)).suspendWatcher();
        ((ReportingEditText) getCachedView(R.id.priceEditText)).setPrice(value);
        ((ReportingEditText) getCachedView(R.id.priceEditText)).resumeWatcher();
        if (PriceInputUtils.isFullPrice(((ReportingEditText) getCachedView(R.id.priceEditText)).getPrice(), decimalPrecision)) {
            if (listener != null) {
                listener.onFullPriceEntered();
            }
        }
    }

    public void setUnitType(UnitType unitType) {
        WsCountry wsCountry;
        // Only LITERS and GALLONS are handled; any other value throws before any field changes.
        switch (unitType) {
            case LITERS:
                wsCountry = WsCountries.LITER_COUNTRY;
                break;
            case GALLONS:
                wsCountry = WsCountries.GALLON_COUNTRY;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        decimalPrecision = wsCountry.getDecimalPrecision();
        decimalFormat = wsCountry.getDecimalFormat();

        ((ReportingEditText) getCachedView(R.id.priceEditText)).setUsaStation("USA".equals(wsCountry.getCountryCode()));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onPricePerUnitFocused(hasFocus);
        }
        if (!hasFocus && PriceStrings.isEmpty(((ReportingEditText) getCachedView(R.id.priceEditText)).getPrice())) {
            ((ReportingEditText) getCachedView(R.id.priceEditText)).suspendWatcher();
            ((ReportingEditText) getCachedView(R.id.priceEditText)).setText("");
            ((ReportingEditText) getCachedView(R.id.priceEditText)).setSelected(false);
            ((ReportingEditText) getCachedView(R.id.priceEditText)).resumeWatcher();
        }
    }

    @Override
    public void onSelected(ReportingEditText editText) {
        editText.setPriceAndSelect(editText.getPrice());
    }

    @Override
    public void onDestroy() {
        // After this no callbacks reach the old listener, though the view stays usable.
        listener = null;
    }

    /**
     * The price is cleared with the watcher off, so no onTextChanged or listener callbacks follow.
     */
    public void clearValue() {
        ((ReportingEditText) getCachedView(R.id.priceEditText)).suspendWatcher();
        ((ReportingEditText) getCachedView(R.id.priceEditText)).setPrice(null);
        ((ReportingEditText) getCachedView(R.id.priceEditText)).resumeWatcher();
    }

    public void focus() {
        ((ReportingEditText) getCachedView(R.id.priceEditText)).suspendWatcher();
        int priceLength = ((ReportingEditText) getCachedView(R.id.priceEditText)).getText().toString().length();
        // With the station flag set the caret goes before the last character: text of length 5
        // gives position 4; empty text gives 0 either way.
        int positionToSet = ((ReportingEditText) getCachedView(R.id.priceEditText)).isUsaStation() && priceLength > 0 ? priceLength - 1 : priceLength;
        ((ReportingEditText) getCachedView(R.id.priceEditText)).setSelection(positionToSet);
        ((ReportingEditText) getCachedView(R.id.priceEditText)).requestFocus();
        ((ReportingEditText) getCachedView(R.id.priceEditText)).resumeWatcher();
    }

    public interface Listener {
        void onFullPriceEntered();

        void onPricePerUnitUpdated(String price);

        void onPricePerUnitFocused(boolean isFocused);
    }

    /**
     * Raw map from resource id to child view, created on first lookup.
     */
    private HashMap viewCache;

    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        // A missing id is searched again on each call, because a stored null reads the same as no
        // entry.
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }
}
