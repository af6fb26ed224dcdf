/*
 * Suggests a new station at a map location: it reverse-geocodes the LatLng from its intent into a
 * starting EditStation, lets the inherited edit flow gather details, features and photos, then
 * sends a SuggestStationQuery through QueryDispatcher under request id 400. The reply either lists
 * possible matching stations, shown in PossibleStationsFragment, or returns a new station id, to
 * which the pending photos in the photos list are retargeted and uploaded. From the list the user
 * can open an existing station, which finishes with RESULT_OK, or force the insert, which repeats
 * the request with forceInsert set.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.EditStation;
import gbis.gbandroid.entities.PhotoMetaData;
import gbis.gbandroid.entities.SuggestedFeature;
import gbis.gbandroid.entities.requests.v2.RequestStationPhotoUploadMessage;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.queries.v2.SuggestStationQuery;
import gbis.gbandroid.ui.details.StationDetailsActivity;
import gbis.gbandroid.ui.station.edit.StationEditActivity;
import gbis.gbandroid.ui.toasts.GbToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FuelTypeRegistry;
import unnamed.ImageManager;
import unnamed.PhotoUploader;
import unnamed.PossibleStationsFragment;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import unnamed.SavedState;
import unnamed.ToastFactory;

public class SuggestStationEditActivity extends StationEditActivity implements QueryDispatcher.QueryResultListener,
        PossibleStationsFragment.PossibleStationsListener
{
    /**
     * Photos added during editing and not yet uploaded successfully; the uploader callbacks add
     * and remove entries, and the 400 response handler uploads whatever remains.
     */
    @SavedState.Saved
    private final ArrayList<PhotoMetaData> photos = new ArrayList<PhotoMetaData>();
    private LatLng location;
    private PossibleStationsFragment possibleStationsFragment;

    /**
     * loadState reads the location back from the ARG_LATLNG extra; the state extra starts at 0.
     */
    public static Intent newIntent(final Context context, final LatLng location)
    {
        final Intent intent = new Intent(context, SuggestStationEditActivity.class);
        intent.putExtra("state", 0);
        intent.putExtra("ARG_LATLNG", location);
        return intent;
    }

    @Override
    public final String getAnalyticsScreenName()
    {
        return getString(R.string.analytics_screen_name_stationsuggestionedit);
    }

    @Override
    protected final void loadState(final Bundle state)
    {
        super.loadState(state);
        // The location has to be restored here before startGeocoding, since the GeocodeTask is
        // started with this value.
        location = (LatLng)state.getParcelable("ARG_LATLNG");
    }

    @Override
    protected final void startGeocoding()
    {
        super.startGeocoding();
        // Geocoding runs off the main thread; its result arrives in onAddressResolved, which
        // builds the stations and shows the content.
        new GeocodeTask(this).execute(location);
    }

    @Override
    protected final void setupActionBar(final ActionBar bar)
    {
        bar.setTitle(R.string.activity_stationsuggestion_title);
    }

    @Override
    protected final void registerListener()
    {
        super.registerListener();
        QueryDispatcher.register(this);
    }

    @Override
    protected final void initImageManager()
    {
        // Keeps the photos list in step with the uploader: each added photo is remembered, and a
        // photo is dropped only when its upload succeeds, so failed ones stay in the list.
        photoUploader = new PhotoUploader(this, application)
        {
            @Override
            public final void onUploadFinished(final boolean succeeded, final PhotoMetaData photo)
            {
                if (succeeded)
                    photos.remove(photo);
            }

            @Override public final void onPhotoAdded(final PhotoMetaData photo)
            {
                photos.add(photo);
            }
        };
        photoUploader.setUploadListener(uploadListener);

        imageManager = new ImageManager(this, photoUploader, "IMAGE_MANAGER_SUGGEST_STATION_EDIT");
        imageManager.setMessage(R.string.image_manager_station_message);
    }

    @Override
    protected final void restoreFragment()
    {
        super.restoreFragment();
        // After recreation the fragment may already exist under its tag; the listener is
        // reattached so selections and force submits reach this activity again.
        possibleStationsFragment = (PossibleStationsFragment)getFragmentManager().findFragmentByTag("PossibleStationsFragmentForSuggestStationEditActivity");
        if (possibleStationsFragment != null)
            possibleStationsFragment.setListener(this);
    }

    @Override
    protected final void unregisterListener()
    {
        QueryDispatcher.unregister(this);
    }

    @Override
    public final void onWebServiceResponse(final QueryDispatcher.QueryResult result)
    {
        switch (result.requestId)
        {
            // 400 is the request id used by sendSuggestion, so only suggestion replies are handled
            // here; other ids are ignored.
            case 400:
                if (ResponseValidator.isSuccessful(this, result))
                {
                    final SuggestStationQuery.SuggestStationResponse response = (SuggestStationQuery.SuggestStationResponse)result.query.getResponse();
                    // Possible matches take priority: when the list is non-empty nothing is
                    // uploaded and the user chooses from it; a reply with no possible stations and
                    // a station id of 0 or less does nothing here.
                    if (!response.getPossibleStations().isEmpty())
                    {
                        showPossibleStations(response.getPossibleStations());
                    }
                    else if (response.getSuggestedStationId() > 0)
                    {
                        // The new id goes to the uploader and into every pending photo whose
                        // upload message is a station photo message, so these uploads point at the
                        // new station.
                        photoUploader.setStationId(response.getSuggestedStationId());

                        for (final PhotoMetaData photo : photos)
                        {
                            if (photo.getUploadMessage() instanceof RequestStationPhotoUploadMessage)
                            {
                                final RequestStationPhotoUploadMessage message = (RequestStationPhotoUploadMessage)photo.getUploadMessage();
                                message.setStationId(response.getSuggestedStationId());
                            }
                        }
                        uploadPhotos(photos);
                        onSuggestionSent();
                    }
                }
                break;
        }
    }

    @Override
    protected final void onReset()
    {
    }

    private void showPossibleStations(final ArrayList<WsStationInformation> stations)
    {
        progressDialog.dismiss();
        final PossibleStationsFragment possibleStationsFragment = getPossibleStationsFragment(stations);
        // The fragment is added only when not already attached, so a repeated reply with possible
        // stations does not add a second copy; state is set to 2 either way.
        if (!possibleStationsFragment.isAdded())
        {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.activity_stationedit_fragment_root, possibleStationsFragment, "PossibleStationsFragmentForSuggestStationEditActivity");
            transaction.commit();
            setContentVisible(false);
        }
        state = 2;
    }

    private PossibleStationsFragment getPossibleStationsFragment(final ArrayList<WsStationInformation> stations)
    {
        // Lookup order is the cached field, then the fragment manager by tag, and only then a new
        // instance; an existing fragment is returned as is, so stations is used only for a new
        // one, and the listener is set every time.
        if (this.possibleStationsFragment == null)
            possibleStationsFragment = (PossibleStationsFragment)getFragmentManager().findFragmentByTag("PossibleStationsFragmentForSuggestStationEditActivity");
        if (this.possibleStationsFragment == null)
            possibleStationsFragment = PossibleStationsFragment.newInstance(stations);
        possibleStationsFragment.setListener(this);
        return possibleStationsFragment;
    }

    private void uploadPhotos(final ArrayList<PhotoMetaData> photos)
    {
        for (PhotoMetaData photo : photos)
            uploadPhoto(photo);
    }

    private void uploadPhoto(final PhotoMetaData photo)
    {
        imageManager.upload(photo);
    }

    @Override
    public final void onPossibleStationSelected(final WsStationInformation station)
    {
        // Opens the chosen existing station, then finishes with RESULT_OK, which
        // SuggestStationMapActivity treats as a signal to close as well.
        openStationDetails(station);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onForceSubmit()
    {
        // Called from the possible stations list; it runs the same checks as a normal submit, then
        // resends with forceInsert true.
        final ArrayList<SuggestedFeature> selectedFeatures = getSelectedFeatures();
        final ArrayList<Integer> featureIds = selectedFeatureIds(selectedFeatures);

        if (validateStationAndFeatures(editedStation, featureIds))
        {
            sendSuggestion(editedStation, selectedFeatures, true);
        }
    }

    @Override public final void openStationDetails(final WsStationInformation stationInformation)
    {
        final Intent intent = StationDetailsActivity.createIntentForStationId(this, stationInformation.getStationId(), 1);
        startActivity(intent);
    }

    /**
     * Returns true only when the selected features include at least one registry feature id and
     * the station has every required field; only then is a non-forced suggestion sent.
     */
    private boolean submitIfValid(final EditStation editStation, final ArrayList<SuggestedFeature> selectedFeatures)
    {
        final ArrayList<Integer> featureIds = selectedFeatureIds(selectedFeatures);
        boolean valid = false;
        valid |= validateStationAndFeatures(editStation, featureIds);

        if (valid)
            submitSuggestion(editStation, selectedFeatures);
        return valid;
    }

    /**
     * Keeps ids of features whose isSelected is true; for example, feature 3 selected and feature
     * 7 unselected give [3].
     */
    private static ArrayList<Integer> selectedFeatureIds(final ArrayList<SuggestedFeature> selectedFeatures)
    {
        final ArrayList<Integer> featureIds = new ArrayList<Integer>(selectedFeatures.size());
        for (final SuggestedFeature feature : selectedFeatures)
        {
            if (feature.isSelected()) featureIds.add(feature.getFeatureId());
        }
        return featureIds;
    }

    /**
     * Both checks run before any error is shown; missing features are reported ahead of missing
     * fields, so at most one toast appears per attempt.
     */
    private boolean validateStationAndFeatures(final EditStation editStation, final ArrayList<Integer> featureIds)
    {
        final boolean hasFeatures = hasKnownFeatures(featureIds);
        final boolean isVerified = hasRequiredFields(editStation);
        if (!hasFeatures)
            showError(R.string.activity_stationsuggestion_edit_needs_features);
        else if (!isVerified) showError(R.string.activity_stationsuggestion_edit_invalid_station);
        return hasFeatures && isVerified;
    }

    /**
     * Filters featureIds in place down to ids the registry knows, so the caller's list is reduced
     * afterwards; [3, 99] with 99 unknown becomes [3] and returns true, while [99] becomes empty
     * and returns false.
     */
    private static boolean hasKnownFeatures(final ArrayList<Integer> featureIds)
    {
        featureIds.retainAll(FuelTypeRegistry.getFeatureIds());
        return !featureIds.isEmpty();
    }

    /**
     * Name, address, city and state must each be non-empty, with null counted as empty; no other
     * field is checked here.
     */
    private static boolean hasRequiredFields(final EditStation station)
    {
        return !TextUtils.isEmpty(station.getStationName()) && !TextUtils.isEmpty(station.getAddress()) && !TextUtils.isEmpty(station.getCity()) &&
                !TextUtils.isEmpty(station.getState());
    }

    private void submitSuggestion(final EditStation station, final ArrayList<SuggestedFeature> selectedFeatures)
    {
        sendSuggestion(station, selectedFeatures, false);
    }

    /**
     * The request carries every selected feature entry, not just the validated ids, and is queued
     * under this activity's web service tag with request id 400, which onWebServiceResponse
     * matches.
     */
    private void sendSuggestion(final EditStation station, final ArrayList<SuggestedFeature> selectedFeatures, final boolean forceInsert)
    {
        final SuggestStationQuery.SuggestStationRequest request = new SuggestStationQuery.SuggestStationRequest();
        request.setStationInfo(station);
        request.addFeatures(selectedFeatures);
        request.setShouldForceInsert(forceInsert);

        final SuggestStationQuery query = new SuggestStationQuery(this, application.getDataManager());
        query.setRequest(request);
        QueryDispatcher.enqueue(getWebServiceTag(), 400, query);
    }

    @Override
    public final String getWebServiceTag()
    {
        return "SuggestStationWebService";
    }

    @Override
    protected final boolean validateAndSubmit(final EditStation original, final EditStation station, final ArrayList<SuggestedFeature> selectedFeatures,
            final String comment)
    {
        boolean valid = false;
        valid |= submitIfValid(station, selectedFeatures);
        return valid;
    }

    private void showError(final int message)
    {
        final GbToast errorToast = ToastFactory.makeToast(this, message);
        GBApplication.getInstance().showToast(errorToast);
    }

    /**
     * Resolves the location to at most one address in the background, then sets up both stations
     * from it on the main thread.
     */
    final class GeocodeTask extends AsyncTask<LatLng, Void, Address>
    {
        private Context context;

        public GeocodeTask(final Context context)
        {
            this.context = context;
        }

        @Override
        protected final Address doInBackground(final LatLng... params)
        {
            return geocode(params);
        }

        @Override
        protected final void onPostExecute(final Address address)
        {
            onAddressResolved(address);
        }

        private Address geocode(final LatLng... params)
        {
            final Geocoder geocoder = new Geocoder(context);
            Address address = null;
            // params[0] is the location passed to execute; only the first match is requested.
            final LatLng latLng = params[0];
            List<Address> addresses = null;
            try
            {
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            }
            catch (IOException e)
            {
                // An I/O failure from the geocoder is printed and then treated like an empty
                // result, so the station is built from the raw location.
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty())
            {
                address = addresses.get(0);
            }
            return address;
        }

        private void onAddressResolved(final Address address)
        {
            super.onPostExecute(address);
            // With no address, the EditStation is built from the LatLng alone; otherwise it is
            // built from the geocoded Address.
            if (address == null)
            {
                originalStation = new EditStation(location);
            }
            else
            {
                originalStation = new EditStation(address);
            }
            // editedStation is a new EditStation constructed from originalStation; both go to
            // setStations before the progress is hidden and the content shown.
            editedStation = new EditStation(originalStation);
            setStations(editedStation, originalStation);
            setProgressVisible(false);
            setContentVisible(true);
        }
    }
}
