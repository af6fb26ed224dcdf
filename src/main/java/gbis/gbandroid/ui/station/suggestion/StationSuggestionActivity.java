/*
 * Walks the user through suggesting a station in three steps: centre the map under a fixed pin,
 * review known stations matched near that spot, or enter a name and fuels for a new one. Next
 * geocodes the map centre on a background task, builds a WsStationInfo from the address and
 * submits a match query. The query result opens the suggestions step or the entry step. Submitting
 * sends the station info and the chosen fuels, then closes the screen. The step, station info,
 * suggestions and both request ids are saved state. Queries are cancelled in onStop and reattached
 * in onResume, and one progress dialog covers lookup, matching and submission.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Territory;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsPrice;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;
import gbis.gbandroid.queries.v3.station.StationMatchQuery;
import gbis.gbandroid.queries.v3.station.StationSuggestionQuery;
import gbis.gbandroid.ui.station.map.GbMapActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.FuelMap;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.NextButtonEvent;
import unnamed.PinBitmapBuilder;
import unnamed.ProgressDialogFragment;
import unnamed.QueryManager;
import unnamed.ResourceHelper;
import unnamed.SavedState;
import unnamed.StationSelectEvent;
import unnamed.SubmitSuggestionEvent;
import unnamed.Toaster;

public class StationSuggestionActivity extends GbMapActivity {
    public static final String TAG = StationSuggestionActivity.class.getCanonicalName();

    @BindView public NestedScrollView bottomContainer;
    @BindView public CardView centerMapCardView;
    @BindView public ImageView mapPinImageView;
    @BindView public Button nextButton;

    @BindView public StationSuggestionSuggestedStationsView suggestedStationsView;
    @BindView public StationSuggestionEnterStationInfoView enterStationInfoView;

    private MenuItem nextMenuItem;
    private MenuItem submitMenuItem;

    /**
     * Set only from a found address; submitStation sends nothing while it is null.
     */
    @SavedState.Saved private WsStationInfo stationInfo;
    @SavedState.Saved private List<WsStationInfo> suggestedStations;
    /**
     * Decides which panels, menu action and home icon are shown; every change goes through
     * resetStationLists, updateRestaurantMarkers or showEnterStationInfo.
     */
    @SavedState.Saved private StationSuggestionActivity.Step step;

    @SavedState.Saved private String country;

    /**
     * Ids of queries still running, or null when none; the callbacks clear them, and onResume
     * closes a leftover dialog once both are null.
     */
    @SavedState.Saved private String matchRequest;
    @SavedState.Saved private String submitRequest;

    /**
     * Built in submitStation and read again after a successful submission to log the analytics
     * event.
     */
    private List<StationSuggestionQuery.StationSuggestionResponse> fuelSuggestions;

    protected ProgressDialogFragment submissionFragment;

    /**
     * Back moves from SUGGESTIONS or ENTER_INFO to SELECT_LOCATION, and from SELECT_LOCATION it
     * closes the screen.
     */
    enum Step {SELECT_LOCATION, SUGGESTIONS, ENTER_INFO}

    /**
     * The country extra sets up the fuel choices in the entry view; onIntentExtras falls back to
     * the settings default when the extra is absent.
     */
    public static Intent createIntent(final Context context, final String country) {
        Intent intent = new Intent(context, StationSuggestionActivity.class);
        intent.putExtra("EXTRA_COUNTRY", country);

        return intent;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_station_suggestion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        formatCameraPosition();

        // A null step means none was kept, so the flow starts at location selection. A kept step
        // rebuilds its panels, and a SUGGESTIONS step without its list falls back to the location
        // step.
        if (step == null) {
            step = Step.SELECT_LOCATION;
        } else {
            switch (step) {
                case SUGGESTIONS:
                    if (suggestedStations != null) {
                        updateRestaurantMarkers(suggestedStations);
                    } else {
                        resetStationLists();
                    }

                    break;
                case ENTER_INFO:
                    showEnterStationInfo();
                    break;
                default:
                    resetStationLists();
            }
        }

        // Passing the country sets up the fuel choices shown in the entry form.
        enterStationInfoView.setCountry(country);
        enterStationInfoView.setListeners(enterInfoListener);
        suggestedStationsView.setListeners(suggestionsListener);
        mapPinImageView.setImageBitmap(new PinBitmapBuilder().withResources(ResourceHelper.getPinResources(this)).build());
    }

    @Override
    protected void initData() {
        super.initData();

        // Reuses a dialog fragment already held by the manager under this tag, so a recreated
        // activity does not add a second copy. A new one cannot be cancelled by the user while
        // work runs.
        submissionFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_SUBMISSION");

        if (submissionFragment == null) {
            submissionFragment = ProgressDialogFragment.newInstance();
            submissionFragment.setCancelable(false);
            submissionFragment.setMessage(getString(R.string.label_stationEditSubmitting));
        }
    }

    @Override
    protected void onIntentExtras(final Bundle bundle) {
        super.onIntentExtras(bundle);

        country = bundle.getString("EXTRA_COUNTRY", App.getInstance().getSettings().getDefaultCountry());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_station_suggestion, menu);
        nextMenuItem = menu.findItem(R.id.menu_stationsuggestion_next);
        submitMenuItem = menu.findItem(R.id.menu_stationsuggestion_submit);

        // Menu items exist only from this point, so the current step's visibility rule is applied
        // now; earlier calls to moveToInitialPosition skip the update.
        moveToInitialPosition();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;

        switch (menuItem.getItemId()) {
            // The Next action behaves exactly like the on-screen Next button.
            case R.id.menu_stationsuggestion_next:
                App.getInstance().getAnalyticsTracker().track(new NextButtonEvent(this, "Button"));
                setupLayoutListener();
                break;
            case R.id.menu_stationsuggestion_submit:
                // Reads the current name and fuel choices from the entry view, the same values its
                // own submit button passes.
                submitStation(enterStationInfoView.getStationName(), enterStationInfoView.getFuelMap());
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }

        return result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reconnects this activity to queries still running under the kept request ids.
        QueryManager.attach(matchRequest, this);
        QueryManager.attach(submitRequest, this);

        // A query cancelled in onStop leaves no callback to close the progress dialog.
        if (matchRequest == null && submitRequest == null && submissionFragment.isAdded()) {
            submissionFragment.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this);
        
        // Back steps inside the flow instead of always closing the screen.
        navigateStationSuggestionSteps();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both queries whenever the screen leaves view.
        QueryManager.cancel(matchRequest);
        QueryManager.cancel(submitRequest);
    }

    @OnClick
    public void nextButtonClicked() {
        App.getInstance().getAnalyticsTracker().track(new NextButtonEvent(this, "Button"));
        setupLayoutListener();
    }

    private StationSuggestionEnterStationInfoView.Listener enterInfoListener = new StationSuggestionEnterStationInfoView.Listener() {
        @Override
        public void onSubmit(String stationName, FuelMap<Integer, Boolean> fuelMap) {
            submitStation(stationName, fuelMap);
        }
    };

    private StationSuggestionSuggestedStationsView.StationsViewListener suggestionsListener = new StationSuggestionSuggestedStationsView.StationsViewListener() {
        @Override
        public void onStationClicked(int position) {
            // Picking a known station sends no query: it logs the position, thanks the user and
            // closes the screen.
            App.getInstance().getAnalyticsTracker().track(new StationSelectEvent(StationSuggestionActivity.this, "Button", position));

            Toaster.INSTANCE.show(StationSuggestionActivity.this, R.string.label_thanksMessageSuggestAStation, Toast.LENGTH_LONG);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
        }

        @Override
        public void onAddStationClicked() {
            // No listed station fits, so the entry step opens for a new one.
            showEnterStationInfo();
        }
    };

    private void submitStation(String stationName, FuelMap<Integer, Boolean> fuelMap) {
        KeyboardUtils.hideKeyboard(this);

        // stationInfo is set only after the address lookup finds an address. Without it, the
        // user returns to the location step and nothing is sent.
        if (stationInfo == null) {
            resetStationLists();
        } else {
            // validateInput shows its own error, so a false result just leaves the form open with
            // no dialog.
            if (enterStationInfoView.validateInput()) {
                submissionFragment.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");

                stationInfo.setName(stationName);
                fuelSuggestions = new ArrayList<>();

                // Only fuels whose map value is true become entries, each carrying the fuel key in
                // its station id field. For a map of 1→true, 2→false, 3→true, two entries with
                // keys 1 and 3 are sent.
                for (Map.Entry<Integer, Boolean> fuelItem : fuelMap.entrySet()) {
                    if (fuelItem.getValue()) {
                        StationSuggestionQuery.StationSuggestionResponse item = new StationSuggestionQuery.StationSuggestionResponse();
                        item.setStationId(fuelItem.getKey());
                        item.setSuccess(true);
                        fuelSuggestions.add(item);
                    }
                }

                // Keeping the id lets onResume reattach and onStop cancel this query.
                submitRequest = QueryManager.submit(new StationSuggestionQuery(stationInfo, fuelSuggestions), submitCallback);
            }
        }
    }

    /**
     * These callbacks are left empty, so price and restaurant events have no effect on this
     * screen.
     */
    @Override
    public void onStationPriceSelected(final WsStation station, final WsPrice price) {

    }

    @Override
    public void onStationPriceClicked(WsStation station, WsPrice price, String source) {

    }

    @Override
    public void onRestaurantInfoClicked(WsQuickServiceRestaurant restaurant, int position) {

    }

    @Override
    public void onMapAvailable(GoogleMap readyMap) {
        super.onMapAvailable(readyMap);
        // The map's own location and zoom buttons are hidden on this screen.
        readyMap.getUiSettings().setMyLocationButtonEnabled(false);
        readyMap.getUiSettings().setZoomControlsEnabled(false);
    }


    // Looks up the address at the map's center, then matches it against known stations.
    private void setupLayoutListener() {
        // Without a ready map there is no centre to look up, so Next does nothing and no dialog
        // appears.
        if (googleMap == null) {
            return;
        }

        // The dialog stays up through the address lookup and the match query; the next step change
        // dismisses it.
        submissionFragment.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");

        // The camera target is the point under the fixed centre pin.
        LatLng position = googleMap.getCameraPosition().target;
        new AddressLookupTask(this).execute(new LatLng[]{position});
    }

    private void navigateStationSuggestionSteps() {
        switch (step) {
            case SUGGESTIONS:
            case ENTER_INFO:
                // Both later steps go straight back to location selection, hiding the panel that
                // was shown.
                resetStationLists();
                break;
            default:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
                break;
        }
    }

    private void resetStationLists() {
        if (googleMap != null) {
            // Gestures come back so the user can pan the map to a new spot.
            googleMap.getUiSettings().setAllGesturesEnabled(true);
        }

        // The step is set before moveToInitialPosition so that the menu shows Next for this step.
        step = Step.SELECT_LOCATION;

        suggestedStationsView.setVisibility(View.GONE);
        enterStationInfoView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        centerMapCardView.setVisibility(View.VISIBLE);

        moveToInitialPosition();
        formatCameraPosition();
        // Each step change closes the progress dialog that Next or submit opened.
        submissionFragment.dismiss();
    }

    private void updateRestaurantMarkers(List<WsStationInfo> restaurants) {
        if (googleMap != null) {
            // Gestures are locked while results show, so the map stays on the looked-up spot.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        step = StationSuggestionActivity.Step.SUGGESTIONS;

        suggestedStationsView.setStations(restaurants);
        suggestedStationsView.setVisibility(View.VISIBLE);
        enterStationInfoView.setVisibility(View.GONE);

        nextButton.setVisibility(View.GONE);
        centerMapCardView.setVisibility(View.GONE);

        moveToInitialPosition();
        // Later steps show a back arrow; resetStationLists restores the close icon through
        // formatCameraPosition.
        showBackIcon();
        submissionFragment.dismiss();
    }

    private void showEnterStationInfo() {
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        step = StationSuggestionActivity.Step.ENTER_INFO;

        suggestedStationsView.setVisibility(View.GONE);
        enterStationInfoView.setVisibility(View.VISIBLE);

        nextButton.setVisibility(View.GONE);
        centerMapCardView.setVisibility(View.GONE);

        moveToInitialPosition();
        showBackIcon();
        submissionFragment.dismiss();
    }

    // Shows only the menu action that fits the current step.
    private void moveToInitialPosition() {
        // Before the menu exists or a step is set this does nothing. SUGGESTIONS hides both
        // actions, since a list row or the add button moves the flow on.
        if (nextMenuItem != null && submitMenuItem != null && step != null) {
            nextMenuItem.setVisible(false);
            submitMenuItem.setVisible(false);

            switch (step) {
                case ENTER_INFO:
                    submitMenuItem.setVisible(true);
                    break;
                case SELECT_LOCATION:
                    nextMenuItem.setVisible(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void formatCameraPosition() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The close icon marks the first step; showBackIcon swaps in an arrow for the later
            // steps.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    private void showBackIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    /**
     * Geocoding runs off the main thread in doInBackground, and the address is handled on the main
     * thread in onPostExecute.
     */
    class AddressLookupTask extends AsyncTask {
        private Context context;

        public AddressLookupTask(final Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return geocodeLocation((LatLng[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleAddress((Address) o);
        }

        protected Address geocodeLocation(LatLng... location) {
            List<Address> addresses = null;
            // Asks for at most one address; an IOException or an empty result gives null, and the
            // user returns to location selection.
            Geocoder geocoder = new Geocoder(context);

            try {
                addresses = geocoder.getFromLocation(location[0].latitude, location[0].longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return (addresses == null || addresses.isEmpty()) ? null : addresses.get(0);
        }

        protected void handleAddress(Address result) {
            super.onPostExecute(result);

            if (result != null) {
                String countryId = "";
                String stateAbbrev = "";

                // countryId stays empty unless the territories list knows the country id mapped
                // from the geocoded country code.
                if (App.getInstance().getTerritories().indexOfCountry(App.getInstance().getSettings().getCountryIdForCode(result.getCountryCode())) != -1) {
                    countryId = App.getInstance().getSettings().getCountryIdForCode(result.getCountryCode());
                }

                List<Territory> states = App.getInstance().getTerritories().getStatesForCountry(countryId);
                // The admin area may hold a full state name or an abbreviation, so both lookups
                // are tried; if neither matches, stateAbbrev stays empty.
                Territory state = App.getInstance().getTerritories().findStateByName(states, result.getAdminArea());

                if (state == null) {
                    state = App.getInstance().getTerritories().findStateByAbbreviation(states, result.getAdminArea());
                }

                if (state != null && !TextUtils.isEmpty(state.getStateName())) {
                    stateAbbrev = state.getAbbreviation();
                }

                // The coordinates come from the geocoded address, not from the camera target.
                stationInfo = new WsStationInfo(result.getAddressLine(0),
                        result.getLocality(),
                        stateAbbrev,
                        countryId,
                        result.getPostalCode(),
                        result.getLatitude(),
                        result.getLongitude());
            }
            // The match query runs only when an address was found. Otherwise the location step
            // stays open.
            if (result == null) {
                resetStationLists();
                return;
            }
            StationMatchQuery matchQuery = new StationMatchQuery(stationInfo);

            matchRequest = QueryManager.submit(matchQuery, matchCallback);
        }
    }

    private QueryManager.Callback matchCallback = new QueryManager.Callback() {
        @Override
        public void onQueryCompleted(QueryManager.Result result) {
            // Each callback clears its id first, so onResume no longer sees a pending query.
            matchRequest = null;
            handleMatchResult(result);
        }

        @Override
        public void onQueryFailed(QueryManager.Result result) {
            matchRequest = null;
            // A failed match still lets the user enter the station by hand.
            showEnterStationInfo();
        }

        @Override
        public void onQueryCancelled(QueryManager.Result result) {
            // Cancelling changes nothing on screen; onResume closes the dialog once both ids are
            // null.
            matchRequest = null;
        }

        @Override
        public QueryManager.Owner getQueryCallback() {
            return null;
        }
    };

    private QueryManager.Callback submitCallback = new QueryManager.Callback() {
        @Override
        public void onQueryCompleted(QueryManager.Result result) {
            submitRequest = null;
            handleSubmitResult(result);
        }

        @Override
        public void onQueryFailed(QueryManager.Result result) {
            submitRequest = null;
            // A failed submission only closes the dialog, leaving the form filled so the user can
            // send it again.
            submissionFragment.dismiss();
        }

        @Override
        public void onQueryCancelled(QueryManager.Result result) {
            submitRequest = null;
        }

        @Override
        public QueryManager.Owner getQueryCallback() {
            return null;
        }
    };

    private void handleMatchResult(QueryManager.Result result) {
        StationMatchQuery.StationMatchResponse response = (StationMatchQuery.StationMatchResponse) result.query.getResponse();

        // A null response or an empty list sends the user to manual entry. A non-empty list is
        // kept in state so a recreated screen can show it again.
        if (response != null && response.getPossibleStations() != null && response.getPossibleStations().size() > 0) {
            suggestedStations = response.getPossibleStations();
            updateRestaurantMarkers(response.getPossibleStations());
        } else {
            showEnterStationInfo();
        }
    }

    private void handleSubmitResult(QueryManager.Result result) {
        // The result is not inspected: any completed submission logs, closes the dialog and ends
        // the screen.
        submissionFragment.dismiss();
        logSuggestionSubmitted();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    private void logSuggestionSubmitted() {
        // Logged only when a station was built and at least one fuel was picked.
        if (stationInfo != null && fuelSuggestions != null && !fuelSuggestions.isEmpty()) {
            App.getInstance().getAnalyticsTracker().track(new SubmitSuggestionEvent(this, "Button", stationInfo.getName(), fuelSuggestions));
        }
    }

    @Override
    public String getScreenName() {
        // Names reported to analytics for this screen and the context it belongs to.
        return "Station_Suggestion_Edit";
    }


    @Override
    public String getAnalyticsContext() {
        return "Stations_List";
    }

    @Override
    public ActivityContext getAnalyticsSource() {
        return this;
    }

}
