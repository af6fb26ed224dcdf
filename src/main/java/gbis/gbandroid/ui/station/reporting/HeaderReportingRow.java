/*
 * A heading row for a list of fuel-product rows. It inflates a heading layout, shows the given
 * text, and reports a fuel product id through FuelProductRow.
 */
package gbis.gbandroid.ui.station.reporting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.FuelProductRow;

public class HeaderReportingRow extends FrameLayout implements FuelProductRow {

    @BindView() public TypeFaceTextView textView;

    private int fuelProductId;

    /**
     * The id is stored before the layout is inflated and bound, so getFuelProductId works right
     * away. setFuelProductId can change it later without changing the heading text.
     */
    public HeaderReportingRow(Context context, String headingText, int fuelProductId) {
        super(context);

        this.fuelProductId = fuelProductId;
        LayoutInflater.from(context).inflate(R.layout.component_details_heading, this, true);
        ButterKnife.bind(this);
        textView.setText(headingText);
    }

    public void setFuelProductId(int fuelProductId) {
        this.fuelProductId = fuelProductId;
    }

    @Override
    public int getFuelProductId() {
        return this.fuelProductId;
    }

}
