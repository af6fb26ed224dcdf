/*
 * Shows one suggested station as a row: a brand logo beside the station name, an address line, and
 * a divider. setStation stores the station and fills both text views. A click on the row passes
 * the stored station's id to the listener set with setClickListener. The station field is marked
 * for saved state.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;
import gbis.gbandroid.ui.TargetTypeFaceTextView;

import unnamed.ImageLoader;
import unnamed.LogoUrls;
import unnamed.SavedState;
import unnamed.StationIcons;

public class StationSuggestionSuggestedStationRow extends RelativeLayout {

    @SavedState.Saved private WsStationInfo station;
    @BindView public LinearLayout container;
    @BindView public TargetTypeFaceTextView stationNameTextView;
    @BindView public TextView stationAddressTextView;
    @BindView public LinearLayout divider;

    /**
     * Callback that receives the id of the station whose row was clicked.
     */
    public interface StationRowListener {
        void onStationSelected(int stationId);
    }

    private StationRowListener clickListener;

    public StationSuggestionSuggestedStationRow(Context context) {
        this(context, null);
    }

    public StationSuggestionSuggestedStationRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StationSuggestionSuggestedStationRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_suggested_station_row, this);
        ButterKnife.bind(this);
    }

    private void bindBrandAndName() {
        // A brand id of 0 loads no logo; the default station icon is set directly as the name's
        // left drawable instead.
        if (station.getBrandId() != 0) {
            // The same brand-size dimension is used for width and height, so the logo is scaled
            // into a square box and fitted inside it.
            int logoSize = getResources().getDimensionPixelSize(R.dimen.stationlist_brand_size);
            // Loads the logo asynchronously into the name view's target. The invisible placeholder
            // shows while the logo loads, and the default station icon shows if loading fails.
            ImageLoader.with(GBApplication.getInstance())
                    .load(LogoUrls.from(new BrandLogo.Builder()
                            .setId(station.getBrandId())
                            .setVersion(station.getBrandVersion())
                            .build()))
                    .asBitmap()
                    .override(logoSize, logoSize)
                    .placeholder(R.drawable.icon_stationlogo_invisible)
                    .error(StationIcons.getDefault(getContext()))
                    .fitCenter()
                    .animate(R.anim.fade_in)
                    .into(stationNameTextView.getTarget());
        } else {
            stationNameTextView.setCompoundDrawablesWithIntrinsicBounds(StationIcons.getDefault(getContext()), null, null, null);
        }

        stationNameTextView.setText(station.getName());
    }

    private void bindAddress() {
        // Joins the display address and the city with a comma and a space, for example "A" and "B"
        // give "A, B".
        stationAddressTextView.setText(station.getDisplayAddress(getContext()) + ", " + station.getCity());
    }

    /**
     * rowClicked reads this station's id, so the station must be set before a click reaches a
     * listener.
     */
    public void setStation(WsStationInfo station) {
        this.station = station;
        bindBrandAndName();
        bindAddress();
    }

    /**
     * GONE removes the divider from layout, so it takes no space in the row.
     */
    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setClickListener(StationRowListener listener) {
        this.clickListener = listener;
    }

    /**
     * When no listener is set, the click is ignored.
     */
    @OnClick
    public void rowClicked() {
        if (clickListener != null) {
            clickListener.onStationSelected(station.getId());
        }
    }
}
