/*
 * A card that inflates its row layout and binds a name and an address text view into itself.
 * Setting a restaurant stores it and fills both views, and the getter hands back whatever was last
 * set, null included.
 */
package gbis.gbandroid.ui.station.list.rows.qsr;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.interfaces.StationListListener;

import gbis.gbandroid.R;

/**
 * The older station map's card of a quick-service restaurant (written from `AnimatedQSRMapRow` and
 * `StationMapController`): the restaurant's name and address.
 */
public class QSRMapRow extends CardView {
    @BindView(R.id.qsrNameTextView)
    public TextView nameTextView;
    @BindView(R.id.qsrAddressTextView)
    public TextView addressTextView;

    private WsQuickServiceRestaurant quickServiceRestaurant;

    public QSRMapRow(Context context) {
        // Each shorter constructor chains down to the three-argument one, ending with style
        // attribute 0, so inflation and binding happen in one place.
        this(context, null);
    }

    public QSRMapRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSRMapRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this card puts the bound views among its children, and binding afterwards
        // needs them present.
        LayoutInflater.from(context).inflate(R.layout.component_qsrmap_row, this, true);
        ButterKnife.bind(this);
    }

    public void setQuickServiceRestaurant(WsQuickServiceRestaurant qsr) {
        this.quickServiceRestaurant = qsr;
        // A null restaurant blanks the text rather than leaving an earlier restaurant's name
        // showing.
        nameTextView.setText(qsr == null ? "" : qsr.getName());
        // A missing restaurant or info yields an empty address.
        addressTextView.setText(qsr == null || qsr.getInfo() == null ? "" : qsr.getInfo().getFullAddress(getContext()));
    }

    public WsQuickServiceRestaurant getQuickServiceRestaurant() {
        return quickServiceRestaurant;
    }

    /** A restaurant's card takes no taps (the listener's calls are the stations'). */
    public void setStationMapRowListener(StationListListener listener) {
    }
}
