/*
 * A header row in the fuel reporting list: it inflates the header layout into itself, shows the
 * given text and reports the fuel product id it was created with. reset does nothing because the
 * row has no input to clear.
 */
package com.solbetor.mobile.station.ui.reporting.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.station.StationIds;
import com.solbetor.mobile.station.StationLayouts;

public class HeaderReportingRow extends FrameLayout implements FuelReportingRowActions {

    private int fuelProductId;

    public HeaderReportingRow(Context context, String headerText, int fuelProductId) {
        super(context);
        this.fuelProductId = fuelProductId;
        LayoutInflater.from(context).inflate(StationLayouts.row_reporting_header, this, true);
        TypeFaceTextView textView = findViewById(StationIds.header_text);
        textView.setText(headerText);
    }

    @Override
    public int getRowFuelProductId() {
        return fuelProductId;
    }

    @Override
    public void reset() {

    }
}
