/*
 * Shows a title heading in the reporting grid and carries a fuel product id through
 * FuelProductRow, so code can handle it by that id alongside FuelReportingRow rows. The id comes
 * from the constructor and can be replaced later with setFuelProductId.
 */
package com.solbetor.mobile.station.ui.reporting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import unnamed.FuelProductRow;
import unnamed.R;

public class HeaderReportingRow extends FrameLayout implements FuelProductRow {
    private int fuelProductId;

    public HeaderReportingRow(Context context, String title, int fuelProductId) {
        super(context);

        this.fuelProductId = fuelProductId;

        LayoutInflater.from(context).inflate(R.layout.component_details_heading, this, true);

        TypeFaceTextView text = findViewById(R.id.reporting_row_header);
        text.setText(title);
    }

    public void setFuelProductId(int fuelProductId) {
        this.fuelProductId = fuelProductId;
    }

    @Override
    public int getFuelProductId() {
        return fuelProductId;
    }
}
