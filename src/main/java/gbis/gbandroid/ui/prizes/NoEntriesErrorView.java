/*
 * Tells a user who has no entries how to earn one. bind fills two text views from a PrizeResults:
 * the points needed per entry and the number of price reports left until the next entry.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.PrizeResults;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.NumberFormatter;

public class NoEntriesErrorView extends RelativeLayout {
    private TypeFaceTextView informationText;
    private TypeFaceTextView reportPricesText;

    public NoEntriesErrorView(Context context) {
        this(context, null);
    }

    public NoEntriesErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor leads here, so the layout is inflated however the view is built.
     */
    public NoEntriesErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_win_gas_no_entries, this);
        informationText = (TypeFaceTextView) findViewById(R.id.component_win_gas_no_entries_information);
        reportPricesText = (TypeFaceTextView) findViewById(R.id.component_win_gas_no_entries_report_prices_text);
    }

    public final void bind(PrizeResults results) {
        setPointsPerEntry(results.getPrizeDraw().getPointsPerEntry());
        setPriceReportsTillEntry(results.getReportPricesTillNextEntry());
    }

    private void setPriceReportsTillEntry(int reportsTillEntry) {
        // The count both selects the plural form and fills the format, so one report and several
        // reports read differently.
        String reportPricesText = getContext().getResources()
                .getQuantityString(R.plurals.component_win_gas_no_entries_report_prices_text_format, reportsTillEntry, reportsTillEntry);
        this.reportPricesText.setText(reportPricesText);
    }

    private void setPointsPerEntry(int pointsPerEntry) {
        // The raw int selects the plural form, while the NumberFormatter output is what appears in
        // the text.
        String pointsPerEntryString = NumberFormatter.format(String.valueOf(pointsPerEntry));
        String informationString = getContext().getResources()
                .getQuantityString(R.plurals.component_win_gas_no_entries_information, pointsPerEntry, pointsPerEntryString);
        informationText.setText(informationString);
    }
}
