/*
 * Runs a multi-step flow for suggesting a new station at a point chosen on a map. On the map step
 * the user presses next, and the camera center is reverse-geocoded off the main thread, turned
 * into a WsEditStationInfo and sent as a match query. A non-empty match list opens the
 * suggested-stations step, where picking one ends the flow. An empty result, or choosing to add a
 * station, opens the entry form, which sends a suggestion query with a name and fuels. The current
 * step, built station info, matches and pending request ids live in a ViewModel, so onCreate can
 * restore the step and onResume and onStop can reattach and detach the two listeners.
 */
package com.solbetor.mobile.station.ui.suggestion;

import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.Territory;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.station.di.StoredMappings;
import com.solbetor.mobile.common.entities.Venue;
import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices.WebServiceEvent;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices.WebServiceListener;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationMatchQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationSuggestionQuery;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AddStationClickEvent;
import unnamed.AppComponent;
import unnamed.ButtonClickEvent;
import unnamed.FuelSelectionMap;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.MarkerOptionsBuilder;
import unnamed.R;
import unnamed.SubmissionProgressDialog;
import unnamed.SuggestionSubmitEvent;
import unnamed.ToastUtils;
import unnamed.ViewStateController;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationSuggestionActivity extends BaseStationSuggestionActivity {

    public static final String TAG = StationSuggestionActivity.class.getCanonicalName();
    /**
     * Key under which createIntent stores the country and onLoadArguments reads it back.
     */
    private static final String EXTRA_COUNTRY = "EXTRA_COUNTRY";

    /**
     * These values are stored in suggestionViewModel.state. SCREEN_NONE means no step has been shown yet,
     * and updateMenuItems skips that case.
     */
    private static final int SCREEN_NONE = 0;
    private static final int SCREEN_MAP = 1;
    private static final int SCREEN_SUGGESTED_STATION_LIST = 2;
    private static final int SCREEN_ENTER_STATION_INFO_LIST = 3;

    private CardView centerMapCard;
    private ImageView mapPinView;
    private NestedScrollView bottomContainer;
    private StationSuggestionSuggestedStationsView suggestedStationsView;
    private StationSuggestionEnterStationInfoView enterStationInfoView;
    private Button nextButton;

    private StationsSuggestionViewModel suggestionViewModel;

    private MenuItem nextMenuItem;
    private MenuItem submitMenuItem;
    private Drawable markerIcon;
    /**
     * One progress dialog, shown under the tag FRAGMENT_SUBMISSION by both the lookup and the
     * submit; all three screen-switch methods and every cancel or failure callback dismiss it.
     */
    protected SubmissionProgressDialog submissionDialog;
    /**
     * Fuels sent with the last submission, kept so trackSubmittedFuels can name them after the
     * server answers.
     */
    private List<StationSuggestionQuery.Fuel> selectedFuels;
    /**
     * Given the map-step views in onConnectViews, passed to the next button's debounced click
     * listener, and released in onDestroy.
     */
    private ViewStateController mapController = new ViewStateController();


    /**
     * Clears matchRequest first so that onResume and onStop never act on a finished request. A
     * reply goes to handleMatchResponse, while a cancel or failure only hides the dialog and
     * leaves the user on the map step.
     */
    private WebServiceListener matchListener = new WebServiceListener() {
        @Override
        public void onWebServiceResponse(WebServiceEvent event) {
            suggestionViewModel.matchRequest = null;
            handleMatchResponse(event);
        }

        @Override
        public void onWebServiceCanceled(WebServiceEvent event) {
            suggestionViewModel.matchRequest = null;
            submissionDialog.dismiss();
        }

        @Override
        public void onWebServiceFailed(WebServiceEvent event) {
            suggestionViewModel.matchRequest = null;
            submissionDialog.dismiss();
        }

        @Override
        public CommonResponseHandler overrideCommonResponseHandler() {
            return null;
        }
    };

    /**
     * Applies the same clearing rule to submitRequest. Success closes the screen through
     * onSubmitSuccess, while a cancel or failure hides the dialog and leaves the entry form as it
     * was.
     */
    private WebServiceListener submitListener = new WebServiceListener() {
        @Override
        public void onWebServiceResponse(WebServiceEvent event) {
            suggestionViewModel.submitRequest = null;
            onSubmitSuccess();
        }

        @Override
        public void onWebServiceCanceled(WebServiceEvent event) {
            suggestionViewModel.submitRequest = null;
            submissionDialog.dismiss();
        }

        @Override
        public void onWebServiceFailed(WebServiceEvent event) {
            suggestionViewModel.submitRequest = null;
            submissionDialog.dismiss();
        }

        @Override
        public CommonResponseHandler overrideCommonResponseHandler() {
            return null;
        }
    };

    /**
     * The country goes into the intent under EXTRA_COUNTRY; onLoadArguments falls back to the data
     * manager's country when that key is absent.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String country) {
        Intent intent = new Intent(context, StationSuggestionActivity.class);
        intent.putExtra(EXTRA_COUNTRY, country);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // suggestionViewModel is only assigned in initViewModel, and the views only in bindViews. Both must
        // have run by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        showCloseIcon();

        // A first start only records the map step, without calling initCamera; the menu shows next
        // once onCreateOptionsMenu runs updateMenuItems.
        if (suggestionViewModel.state == SCREEN_NONE) {
            suggestionViewModel.state = SCREEN_MAP;
        } else if (suggestionViewModel.state == SCREEN_SUGGESTED_STATION_LIST) {
            // A restored list step needs the stored matches; if they are missing, the flow falls
            // back to the map step.
            if (suggestionViewModel.matchedStations != null) {
                renderRestaurants(suggestionViewModel.matchedStations);
            } else {
                initCamera();
            }
        } else if (suggestionViewModel.state == SCREEN_ENTER_STATION_INFO_LIST) {
            showEnterStationInfo();
        } else {
            // The map step, or any other value, is reset through initCamera.
            initCamera();
        }

        // The form's fuel view is set up for the country loaded in onLoadArguments.
        enterStationInfoView.setCountry(suggestionViewModel.country);
        enterStationInfoView.setListeners(enterStationInfoListener);
        suggestedStationsView.setListeners(suggestedStationsListener);

        // Tints the default marker icon blue with SRC_ATOP and renders it into a bitmap for the
        // pin image view.
        markerIcon.setColorFilter(ContextCompat.getColor(this, R.color.blue_primary), PorterDuff.Mode.SRC_ATOP);
        mapPinView.setImageBitmap(new MarkerOptionsBuilder()
                .withDefaults()
                .setDrawable(markerIcon)
                .buildBitmap());
    }

    @Override
    protected final void onConnectFragments() {
        super.onConnectFragments();

        // After recreation the dialog fragment is recovered by its tag; only a newly created one
        // is configured, as non-cancelable with the submitting message.
        submissionDialog = (SubmissionProgressDialog) getSupportFragmentManager().findFragmentByTag("FRAGMENT_SUBMISSION");
        if (submissionDialog == null) {
            submissionDialog = SubmissionProgressDialog.newInstance();
            submissionDialog.setCancelable(false);
            submissionDialog.setMessage(getString(R.string.label_stationEditSubmitting));
        }
    }

    @Override
    protected final void onLoadArguments(@NonNull Bundle savedInstanceState) {
        super.onLoadArguments(savedInstanceState);
        // The country comes from the EXTRA_COUNTRY key of the given bundle, defaulting to the data
        // manager's current country.
        suggestionViewModel.country = savedInstanceState.getString(EXTRA_COUNTRY, AppComponent.getInstance().getDataManager().getCountry());
    }

    @Override
    protected final void onPreCreate(Bundle extras, Bundle savedInstanceState) {
        super.onPreCreate(extras, savedInstanceState);
        // Obtains the StationsSuggestionViewModel, which holds the flow's state across recreation
        // of the activity.
        suggestionViewModel = (StationsSuggestionViewModel) getViewModel(StationsSuggestionViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_station_suggestion, menu);

        nextMenuItem = menu.findItem(R.id.menu_stationsuggestion_next);
        submitMenuItem = menu.findItem(R.id.menu_stationsuggestion_submit);

        // The menu can be created after a step was already chosen, so its items are synced to the
        // current state here.
        updateMenuItems();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Next in the menu does the same as the next button: it tracks a click, then looks up the
        // map center through clearSelection.
        if (id == R.id.menu_stationsuggestion_next) {
            AppComponent.getInstance().getAnalytics().track(new ButtonClickEvent(this, "Button"));
            clearSelection();
            return true;
        } else if (id == R.id.menu_stationsuggestion_submit) {
            // Submit reads the form directly and goes through the same checks as the form's own
            // submit button.
            submitStationInfo(enterStationInfoView.getStationName(), enterStationInfoView.getFuelMap());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_station_suggestion;
    }

    @Override
    protected final void onConnectViews() {
        super.onConnectViews();

        centerMapCard = (CardView) findViewById(R.id.center_map_card_view);
        mapPinView = (ImageView) findViewById(R.id.station_suggestion_map_pin);
        bottomContainer = (NestedScrollView) findViewById(R.id.bottom_container);
        suggestedStationsView = (StationSuggestionSuggestedStationsView) findViewById(R.id.suggested_stations_view);
        enterStationInfoView = (StationSuggestionEnterStationInfoView) findViewById(R.id.enter_station_info_view);
        nextButton = (Button) findViewById(R.id.next_button);
        // The next button's click leads through clearStationLists to the map-center lookup.
        mapController.setViews(centerMapCard, mapPinView, bottomContainer, enterStationInfoView, nextButton);
        markerIcon = ContextCompat.getDrawable(this, R.drawable.icon_default_unbranded);
        ViewUtils.setDebouncedOnClickListener(findViewById(R.id.next_button), mapController, () -> {
            clearStationLists();
            return null;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reattaches listeners to requests started before a stop or recreation; a request's id is
        // null once it has finished.
        SimpleWebServices.registerListener(suggestionViewModel.matchRequest, matchListener);
        SimpleWebServices.registerListener(suggestionViewModel.submitRequest, submitListener);
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this);

        // Back from either later step returns to the map instead of leaving; only from the map
        // does it close the screen with the slide-down animation.
        if (suggestionViewModel.state == SCREEN_SUGGESTED_STATION_LIST || suggestionViewModel.state == SCREEN_ENTER_STATION_INFO_LIST) {
            initCamera();
        } else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Detaches both listeners while stopped; the request ids stay in the view model so
        // onResume can reattach them.
        SimpleWebServices.unregisterListener(suggestionViewModel.matchRequest);
        SimpleWebServices.unregisterListener(suggestionViewModel.submitRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapController.release();
    }

    public final void onStationSelected(@NonNull Station station, @NonNull String idLinkMetadata) {

    }

    @NonNull
    @Override
    public String getScreenName() {
        return "Station_Suggestion_Edit";
    }

    @Override
    @NonNull
    public String getAnalyticsContext() {
        return "Stations_List";
    }

    public final void onVenueSelected(@NonNull Venue venue) {

    }

    public final void onStationPriceSelected(@NonNull Station station, @NonNull WsPrice price) {
        // Do Nothing
    }

    public final void onStationPriceSelected(@NonNull Station station, @NonNull WsPrice price, @Nullable String idLinkMetadata) {
        // Do Nothing
    }

    private void clearStationLists() {
        AppComponent.getInstance().getAnalytics().track(new ButtonClickEvent(this, "Button"));
        clearSelection();
    }

    /**
     * Returns without a request in two cases: no station info has been built yet, which sends the
     * user back to the map step, or the form fails isInputValid, which shows its own message.
     * Otherwise it sets the name on the geocoded station info, sends it with the chosen fuels and
     * stores the request id for the lifecycle hooks.
     */
    private void submitStationInfo(String stationName, FuelSelectionMap<Integer, Boolean> fuelSelections) {
        KeyboardUtils.hideKeyboard(this);

        if (suggestionViewModel.stationInfo == null) {
            initCamera();
            return;
        }
        if (!enterStationInfoView.isInputValid()) {
            return;
        }
        submissionDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");

        suggestionViewModel.stationInfo.setName(stationName);

        // Only fuels toggled on are sent, each with response true; for example, a map of 1 on, 2
        // off and 5 on sends fuels 1 and 5.
        selectedFuels = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : fuelSelections.entrySet()) {
            if (entry.getValue()) {
                StationSuggestionQuery.Fuel fuel = new StationSuggestionQuery.Fuel();
                fuel.setId(entry.getKey());
                fuel.setResponse(true);
                selectedFuels.add(fuel);
            }
        }
        final StationSuggestionQuery query = new StationSuggestionQuery(suggestionViewModel.stationInfo, selectedFuels, fuelTypeSource);
        suggestionViewModel.submitRequest = SimpleWebServices.execute(query, submitListener);
    }

    /**
     * Does nothing until the map is ready. The progress dialog stays up through the geocode and
     * the match request, and each later branch dismisses it.
     */
    private void clearSelection() {
        if (map == null) {
            return;
        }
        submissionDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");

        // Resolve the address under the map center, then look for matching stations
        LatLng target = map.getCameraPosition().target;
        new LocationLookupTask(this).execute(target);
    }

    /**
     * Returns to the map step. It unlocks map gestures so the center can move again, shows the
     * next button and center card, hides both lists, and shows the close icon because back now
     * leaves the screen.
     */
    private void initCamera() {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(true);
        }
        suggestionViewModel.state = SCREEN_MAP;
        suggestedStationsView.setVisibility(View.GONE);
        enterStationInfoView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        centerMapCard.setVisibility(View.VISIBLE);
        updateMenuItems();
        showCloseIcon();
        submissionDialog.dismiss();
    }

    /**
     * Shows the matched stations and turns off map gestures while the list is open; the back icon
     * signals that back returns to the map.
     */
    private void renderRestaurants(List<WsEditStationInfo> stations) {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(false);
        }
        suggestionViewModel.state = SCREEN_SUGGESTED_STATION_LIST;
        suggestedStationsView.setStations(stations);
        suggestedStationsView.setVisibility(View.VISIBLE);
        enterStationInfoView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        centerMapCard.setVisibility(View.GONE);
        updateMenuItems();
        showBackIcon();
        submissionDialog.dismiss();
    }

    /**
     * Uses the same gesture lock and back icon as the list step but shows the entry form, reached
     * when no match was found or the user chooses to add a station.
     */
    private void showEnterStationInfo() {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(false);
        }
        suggestionViewModel.state = SCREEN_ENTER_STATION_INFO_LIST;
        suggestedStationsView.setVisibility(View.GONE);
        enterStationInfoView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        centerMapCard.setVisibility(View.GONE);
        updateMenuItems();
        showBackIcon();
        submissionDialog.dismiss();
    }

    /**
     * Menu items exist only after onCreateOptionsMenu, and before a step is chosen there is
     * nothing to show. Both items are hidden first; then next is shown on the map step and submit
     * on the form step, while the list step shows neither.
     */
    private void updateMenuItems() {
        if (nextMenuItem == null || submitMenuItem == null || suggestionViewModel.state == SCREEN_NONE) {
            return;
        }

        nextMenuItem.setVisible(false);
        submitMenuItem.setVisible(false);
        if (suggestionViewModel.state == SCREEN_SUGGESTED_STATION_LIST) {
            return;
        }
        if (suggestionViewModel.state == SCREEN_ENTER_STATION_INFO_LIST) {
            submitMenuItem.setVisible(true);
        }
        if (suggestionViewModel.state == SCREEN_MAP) {
            nextMenuItem.setVisible(true);
        }
    }

    private void showCloseIcon() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    private void showBackIcon() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    private void handleMatchResponse(WebServiceEvent event) {
        // A null payload, a null list or an empty list all lead to the entry form; a non-empty
        // list is also saved so onCreate can restore it.
        StationMatchQuery.ResponsePayload response = (StationMatchQuery.ResponsePayload) event.response.getPayload();
        if (response != null && response.getPossibleStations() != null && response.getPossibleStations().size() > 0) {
            suggestionViewModel.matchedStations = response.getPossibleStations();
            renderRestaurants(response.getPossibleStations());
        } else {
            showEnterStationInfo();
        }
    }

    private void onSubmitSuccess() {
        submissionDialog.dismiss();
        trackSubmittedFuels();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    /**
     * Builds a comma-separated list of localized fuel names with no trailing comma and tracks it
     * with the submitted name; for example, fuels named Regular and Diesel give "Regular,Diesel".
     * Names come from the data manager's fuel lookup for its current country.
     */
    private void trackSubmittedFuels() {
        if (suggestionViewModel.stationInfo == null || selectedFuels == null || selectedFuels.isEmpty()) {
            return;
        }

        String fuelsString = "";
        for (int i = 0; i < selectedFuels.size(); i++) {
            if (i == selectedFuels.size() - 1) {
                fuelsString += AppComponent.getInstance().getDataManager().getFuelProductLookup().get(selectedFuels.get(i).getId()).getLocalName(AppComponent.getInstance().getDataManager().getCountry());
            } else {
                fuelsString += AppComponent.getInstance().getDataManager().getFuelProductLookup().get(selectedFuels.get(i).getId()).getLocalName(AppComponent.getInstance().getDataManager().getCountry()) + ",";
            }
        }
        AppComponent.getInstance().getAnalytics().track(new SuggestionSubmitEvent(this, "Button", suggestionViewModel.stationInfo.getName(), fuelsString));
    }

    private final StationSuggestionEnterStationInfoView.StationInfoListener enterStationInfoListener = new StationSuggestionEnterStationInfoView.StationInfoListener() {
        @Override
        public void onStationInfoSubmitted(String stationName, FuelSelectionMap<Integer, Boolean> fuelSelections) {
            submitStationInfo(stationName, fuelSelections);
        }
    };

    private final StationSuggestionSuggestedStationsView.SuggestionListener suggestedStationsListener = new StationSuggestionSuggestedStationsView.SuggestionListener() {
        @Override
        public void onStationSelected(int index) {
            // Choosing an existing match ends the flow with a thank-you toast; no request is sent,
            // and only the index is tracked.
            AppComponent.getInstance().getAnalytics().track(new AddStationClickEvent(StationSuggestionActivity.this, "Button", index));
            ToastUtils.INSTANCE.show(StationSuggestionActivity.this, R.string.label_thanksMessageSuggestAStation, Toast.LENGTH_LONG);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
        }

        @Override
        public void onAddStation() {
            showEnterStationInfo();
        }
    };

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        // The map hides the my-location and zoom controls.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Survives recreation of the activity. state holds one of the SCREEN_ constants,
     * matchedStations the last non-empty match list, and the two request fields the ids returned
     * by SimpleWebServices.execute, null when nothing is pending.
     */
    public static class StationsSuggestionViewModel extends ViewModel {
        int state;
        String country;
        WsEditStationInfo stationInfo;
        List<WsEditStationInfo> matchedStations;
        String matchRequest;
        String submitRequest;
    }

    /**
     * Reverse-geocodes one LatLng on a background thread and hands the first address, or null,
     * back on the main thread.
     */
    private class LocationLookupTask extends AsyncTask<LatLng, Void, Address> {

        private Context context;

        public LocationLookupTask(Context context) {
            this.context = context;
        }

        @Override
        protected final Address doInBackground(LatLng... params) {
            return geocodeLocation(params);
        }

        @Override
        protected final void onPostExecute(Address address) {
            onAddressResolved(address);
        }

        @Nullable
        private Address geocodeLocation(LatLng... params) {
            // Asks for at most one address; an IOException is printed and treated like an empty
            // result.
            Geocoder geocoder = new Geocoder(context);
            List<Address> addressList = null;
            LatLng selectedPosition = params[0];
            try {
                addressList = geocoder.getFromLocation(selectedPosition.latitude, selectedPosition.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addressList != null && !addressList.isEmpty()) {
                return addressList.get(0);
            } else {
                return null;
            }
        }

        private void onAddressResolved(@Nullable Address address) {
            super.onPostExecute(address);

            if (address != null) {
                String country = "";
                // An unknown country code leaves country as an empty string.
                WsCountry known = new StoredMappings(AppComponent.getInstance().getDataManager()).getCountryByCode(address.getCountryCode());
                if (known != null) {
                    country = known.getShortName();
                }

                String province = "";
                List<Territory> territories = AppComponent.getInstance().getDataManager().getTerritories(country);
                // The admin area is matched first as a territory name, then as a territory code;
                // province is that territory's abbreviation, or empty when nothing matches or it
                // has none.
                Territory territory = AppComponent.getInstance().getDataManager().findTerritoryByName(territories, address.getAdminArea());
                if (territory == null) {
                    territory = AppComponent.getInstance().getDataManager().findTerritoryByCode(territories, address.getAdminArea());
                }

                if (territory != null && !TextUtils.isEmpty(territory.getAbbreviation())) {
                    province = territory.getAbbreviation();
                }
                suggestionViewModel.stationInfo = new WsEditStationInfo(address.getAddressLine(0), address.getLocality(), province, country, address.getPostalCode(), address.getLatitude(), address.getLongitude());
            }

            // Without an address no station info is built, so the dialog is closed and the user
            // stays on the map step.
            if (address == null) {
                submissionDialog.dismiss();
                return;
            }
            final StationMatchQuery query = new StationMatchQuery(suggestionViewModel.stationInfo, fuelTypeSource);
            suggestionViewModel.matchRequest = SimpleWebServices.execute(query, matchListener);
        }
    }
}
