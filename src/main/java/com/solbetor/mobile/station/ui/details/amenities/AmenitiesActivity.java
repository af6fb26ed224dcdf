/*
 * Shows a vertical list of amenities for a station. A caller builds the launching Intent with
 * createIntent, passing amenity ids and a country string. readArguments turns each id into an
 * amenity through amenityRepository's lookup and appends it to the view model's list. setupViews
 * then hands that same list and the country to AmenitiesAdapter. The close button finishes the
 * screen, and the adapter is detached again in onDestroy.
 */
package com.solbetor.mobile.station.ui.details.amenities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.solbetor.mobile.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AmenitiesAdapter;
import unnamed.AmenityRepository;
import unnamed.R2;
import com.solbetor.mobile.common.utils.ViewUtils;

public class AmenitiesActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private String stationCountry;

    public static Intent createIntent(Context context, List<Integer> amenityIds, String stationCountry) {
        // Copied into an ArrayList so the ids can be stored as an extra; readArguments reads them
        // back under the same AmenityIds key.
        ArrayList<Integer> amenityIdsList = new ArrayList<>(amenityIds);
        Intent intent = new Intent(context,AmenitiesActivity.class);
       intent.putExtra("AmenityIds",amenityIdsList);
       intent.putExtra("stationCountry",stationCountry);
       return intent;
    }

    @Override
    protected final int getLayoutResId() {
        return R2.layout.activity_station_amenities;
    }

    /**
     * Read in readArguments but never assigned in this class, so it must be set before arguments
     * are read or the lookup throws a NullPointerException.
     */
    public AmenityRepository amenityRepository;

    private AmenitiesViewModel viewModel;

    @Override
    protected final int getMessageContainerId() {
        return R2.id.simplemessage_container;
    }

    @Override
    protected final void initialize(Bundle savedInstanceState, Bundle persistentState) {
        super.initialize(savedInstanceState, persistentState);
        // readArguments adds to this view model's list, so it depends on this assignment having
        // happened first.
        this.viewModel = (AmenitiesViewModel)this.getViewModel(AmenitiesViewModel.class);
    }

    @Override
    protected final void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        ArrayList<Integer> arrayListOfAmenityIds = bundle.getIntegerArrayList("AmenityIds");
        stationCountry=bundle.getString("stationCountry");
        // Without the id list there is nothing to show, so the screen closes at once; a missing
        // country is not checked and reaches the adapter as null.
        if(arrayListOfAmenityIds == null) {
            this.finish();
        } else {
            Iterator<Integer> iterator = arrayListOfAmenityIds.iterator();

            while(iterator.hasNext()) {
                Integer amenityId = iterator.next();
                // Ids are resolved one by one, in order; duplicate ids give duplicate entries, and
                // whatever getAmenity returns for an unknown id is added as is.
                this.viewModel.amenities.add(this.amenityRepository.getLookup().getAmenity(amenityId.intValue()));
            }
        }
    }

    @Override
    @Nullable
    public String getScreenName() {
        return "Stations_Amenities";
    }

    @Override
    public String getAnalyticsContext() {
        return "Station_Details";
    }

    @Override
    protected final void bindViews() {
        this.recyclerView = (RecyclerView)this.findViewById(R2.id.amenities_recycler_view);
        this.closeButton = (ImageView)this.findViewById(R2.id.amenities_close_button);
        this.viewUnbinder.bind(this.recyclerView, this.closeButton);
        ViewUtils.setClickAction(this.closeButton, this.viewUnbinder, () -> {
            this.close();
            return null;
        });
    }

    @Override
    protected final void setupViews() {
        AmenitiesAdapter amenitiesAdapter = new AmenitiesAdapter(this.viewModel.amenities, this, stationCountry);
        this.recyclerView.setAdapter(amenitiesAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL, so rows stack top to bottom.
        layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter lets the RecyclerView let go of its rows and of the adapter, which
        // was given this activity as its context.
        this.recyclerView.setAdapter(null);
        super.onDestroy();
    }

    private void close() {
        this.finish();
    }
}
