/*
 * Shows a vertical list of a station's amenities, given by id. createIntent puts the ids and the
 * station country into the intent extras. onPreCreate obtains the view model, and onLoadArguments
 * turns each id into a feature and appends it to the view model's list. onInitializeViews then
 * hands that list and the country to the adapter, and the close button ends the screen through
 * finish.
 */
package com.solbetor.mobile.station.ui.amenities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.mobile.station.StationIds;
import com.solbetor.mobile.station.StationLayouts;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AmenitiesActivity extends BaseActivity {

    @Inject
    MappingsManager mappingsManager;
    private AmenitiesViewModel viewModel;

    private String stationCountry;

    private RecyclerView amenitiesList;
    private ImageView closeButton;

    /**
     * The ids are copied into an ArrayList, the concrete type that getIntegerArrayList reads back.
     * The "AmenityIds" and "stationCountry" keys must match the ones read in onLoadArguments.
     */
    public static Intent createIntent(Context context, List<Integer> amenityIds, String stationCountry) {
        ArrayList<Integer> amenityIdsArrayList = new ArrayList<>(amenityIds);
        Intent intent = new Intent(context, AmenitiesActivity.class);
        intent.putExtra("AmenityIds", amenityIdsArrayList);
        intent.putExtra("stationCountry", stationCountry);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return StationLayouts.activity_amenities;
    }

    @Override
    protected int getSimpleMessageContainerId() {
        return StationIds.simple_message_container;
    }

    protected void closeScreen() {
        finish();
    }

    @Override
    protected void onConnectViews() {
        amenitiesList = findViewById(StationIds.amenities_list);
        closeButton = findViewById(StationIds.close_button);

        viewUnbinder.add(amenitiesList, closeButton);

        // The close callback must return a value, so it returns null after closing the screen.
        ViewUtils.bindCloseButton(closeButton, viewUnbinder, () -> {
            closeScreen();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        // Setting the adapter to null on destroy drops the list's reference to the adapter, which
        // was built with this activity as its context.
        amenitiesList.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onInitializeViews() {
        // The adapter reads the features collected in onLoadArguments and the country stored
        // there.
        amenitiesList.setAdapter(new AmenitiesAdapter(viewModel.features, this, stationCountry));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        amenitiesList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onLoadArguments(Bundle arguments) {
        super.onLoadArguments(arguments);

        // The country is read before the null check, so it is set even when the screen closes. A
        // missing id list closes the screen before any lookup. An empty list keeps the screen open
        // with no rows.
        ArrayList<Integer> amenityIDs = arguments.getIntegerArrayList("AmenityIds");
        stationCountry = arguments.getString("stationCountry");
        if(amenityIDs == null) {
            finish();
            return;
        }

        // Each id is looked up in the features mapping and the result is cast to WsFeature and
        // appended in the order given. Duplicate ids therefore produce duplicate rows. This loop
        // writes into viewModel.features, so onPreCreate must already have set viewModel.
        for(int amenityID : amenityIDs) {
            WsFeature feature = (WsFeature)mappingsManager.getFeatures().get(amenityID);
            viewModel.features.add(feature);
        }
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState, Bundle arguments) {
        super.onPreCreate(savedInstanceState, arguments);
        // viewModel must be assigned here, before onLoadArguments or onInitializeViews use its
        // features list.
        viewModel = (AmenitiesViewModel) getViewModel(AmenitiesViewModel.class);
    }

    @Override
    public String getAnalyticsContext() {
        return "Station_Details";
    }

    @Override
    public String getScreenName() {
        return "Stations_Amenities";
    }
}
