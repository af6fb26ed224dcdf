/*
 * Displays one suggested station as a clickable row with brand logo, name and address, and reports
 * clicks as the station id. setStation stores the station in the row's view model, then binds the
 * logo, name and address from it. A click on the container passes that station's id to the
 * registered listener, if one is set, and hideDivider removes the divider under the row.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo;
import com.solbetor.mobile.common.ui.views.TargetTypeFaceTextView;

import unnamed.AppComponent;
import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;
import unnamed.R2;
import unnamed.StationBrands;
import unnamed.ViewModelUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationSuggestionSuggestedStationRow extends RelativeLayout {

    /**
     * Holds the bound station; notifyClick reads its id, so clicks rely on setStation having been
     * called.
     */
    private StatoinSuggestionSuggestedStationViewModel viewModel;

    private LinearLayout container;
    private TargetTypeFaceTextView nameView;
    private TextView addressView;
    private LinearLayout divider;

    private RowClickListener clickListener;

    public StationSuggestionSuggestedStationRow(Context context) {
        this(context, null);
    }

    public StationSuggestionSuggestedStationRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StationSuggestionSuggestedStationRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R2.layout.component_station_suggestion_suggested_station_row, this);
        this.viewModel = ViewModelUtils.of(this).get(StatoinSuggestionSuggestedStationViewModel.class);
        this.container = findViewById(R2.id.suggested_station_row_container);
        this.nameView = findViewById(R2.id.suggested_station_name);
        this.addressView = findViewById(R2.id.suggested_station_address);
        this.divider = findViewById(R2.id.suggested_station_row_divider);

        // Clicks anywhere on the row container are routed to notifyClick.
        ViewUtils.setOnClickListener(findViewById(R2.id.suggested_station_row_container), null, () -> {
            notifyClick();
            return null;
        });
    }

    private void bindLogoAndName() {
        // A brand id of 0 means there is no brand, so the default logo is set directly as the
        // name's left compound drawable. Otherwise Glide loads the logo built from the brand id
        // and version as a square bitmap sized by stationlist_brand_size. It shows
        // icon_stationlogo_invisible while loading and the default logo on failure, and draws into
        // the name view's target.
        if (viewModel.station.getBrandId() != 0) {
            int logoSizePixels = getResources().getDimensionPixelSize(R2.dimen.stationlist_brand_size);
            Glide.with(AppComponent.get().getContext())
                .asBitmap()
                .load(ImageUrlBuilder.buildUrl(new BrandLogo.Builder()
                    .id(viewModel.station.getBrandId())
                    .version(viewModel.station.getBrandVersion())
                    .build()))
                .override(logoSizePixels, logoSizePixels)
                .placeholder(R2.drawable.icon_stationlogo_invisible)
                .error(StationBrands.getDefaultLogo(getContext()))
                .fitCenter()
                .into(nameView.getTarget());
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(StationBrands.getDefaultLogo(getContext()), null, null, null);
        }

        nameView.setText(viewModel.station.getName());
    }

    private void bindAddress() {
        // Shows the full address and the city joined by a comma and a space.
        addressView.setText(viewModel.station.getFullAddress(getContext()) + ", " + viewModel.station.getCity());
    }

    public void setStation(WsEditStationInfo station) {
        viewModel.station = station;
        bindLogoAndName();
        bindAddress();
    }

    public final void hideDivider() {
        // GONE takes the divider out of layout entirely, so it leaves no empty space.
        this.divider.setVisibility(GONE);
    }

    public void setClickListener(RowClickListener listener) {
        this.clickListener = listener;
    }

    private void notifyClick() {
        // With no listener set, clicks are dropped.
        if (clickListener != null) {
            clickListener.onStationSelected(viewModel.station.getId());
        }
    }

    /**
     * Receives only the station id, not the station object.
     */
    public interface RowClickListener {
        void onStationSelected(int stationId);
    }
}
