/*
 * Lists the stations near the last known location and lets the user pick one to photograph.
 * loadStations submits a query under request code 10, and onQueryResult routes that result to
 * handleStationsResult. That method fills the stations field, then either builds rows by hand in a
 * LinearLayout or shows an empty view. A row click stores the station id, builds a
 * PhotoUploadHandler and ImageManager pair through startPhotoUpload, and starts the capture;
 * activity results are passed back into the ImageManager. The dispatcher listener is registered
 * only between onStart and onStop, and onStop also releases the ImageManager.
 */
package gbis.gbandroid.ui.challenges;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.PhotoMetaData;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.StationsByLocationQuery;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.ui.GbActivity;

import java.util.List;

import unnamed.Analytics;
import unnamed.ImageManager;
import unnamed.PhotoUploadHandler;
import unnamed.QueryDispatcher;
import unnamed.QueryDispatcher.QueryResult;
import unnamed.QueryDispatcher.QueryResultListener;
import unnamed.ResponseValidator;
import unnamed.SavedState.Saved;
import unnamed.StationsAdapter;

public class ChallengePhotoActivity extends GbActivity implements QueryResultListener, View.OnClickListener
{
    public static final String CLASS_NAME = ChallengePhotoActivity.class.getCanonicalName();
    private View progressLayout;
    private Button refreshButton;
    private LinearLayout stationsLayout;
    /**
     * Latest station list from the query; rows take their tags from it by position, so its order
     * and size must match the adapter's.
     */
    @Saved private List<WsStation> stations;
    private LayoutParams dividerParams;
    private LayoutParams rowParams;
    private StationsAdapter adapter;
    private ImageManager imageManager;
    /**
     * True from the moment the photo dialog is shown until its positive button is pressed;
     * onStateReady shows the dialog again while it is set.
     */
    @Saved private boolean dialogShown;
    private PhotoUploadHandler photoHandler;
    /**
     * Id of the station chosen for a photo; it stays 0 until a row is clicked, and a positive
     * value makes onStateReady rebuild the upload handler.
     */
    @Saved private int stationId;
    private View noStationsView;

    public static Intent createIntent(final Context context)
    {
        return new Intent(context, ChallengePhotoActivity.class);
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.activity_challenge_photo_stations_list;
    }

    @Override
    public final String getAnalyticsContext()
    {
        return "Challenges";
    }

    @Override
    public final String getScreenName()
    {
        return getString(R.string.analytics_screen_name_challenge_photo);
    }

    @Override
    protected final void onReady()
    {
        super.onReady();
        loadStations();
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        QueryDispatcher.register(this);
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        QueryDispatcher.unregister(this);

        if (imageManager != null)
            imageManager.release();
    }

    @Override
    protected final void initViews()
    {
        progressLayout = findViewById(R.id.activity_challenge_photo_stations_list_progress_layout);
        refreshButton = (Button)findViewById(R.id.activity_challenge_photo_stations_list_refresh_button);
        stationsLayout = (LinearLayout)findViewById(R.id.activity_challenge_photo_stations_list);
    }

    @Override
    protected final void populateViews()
    {
        super.populateViews();
        refreshButton.setOnClickListener(this);

        // Converts 1 dp and 65 dp to whole pixels for the divider and row heights; on a display of
        // density 2 they become 2 px and 130 px, and the int cast truncates any fraction.
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics()));

        // Stations already held in the field are rendered at once instead of waiting for the
        // query.
        if (stations != null)
        {
            hideProgress();
            showStations();
        }
    }

    @Override
    protected final void onStateReady(Bundle intentExtras, Bundle savedState)
    {
        super.onStateReady(intentExtras, savedState);

        // Rebuilds the handler and ImageManager so that later photo callbacks and activity results
        // have them to work with.
        if (stationId > 0)
            startPhotoUpload(stationId);

        if (dialogShown)
            showPhotoDialog();
    }

    @Override
    public final void onQueryResult(QueryResult result)
    {
        // Only request code 10, the one loadStations submits, is handled; other results are
        // ignored.
        switch (result.requestCode)
        {
            case 10:
                handleStationsResult(result);
                break;
        }
    }

    private void handleStationsResult(final QueryResult result)
    {
        // Progress is hidden on every result, valid or not; an invalid one leaves the current rows
        // as they are.
        hideProgress();
        if (ResponseValidator.isValid(this, result))
        {
            stations = ((WsStationCollection)result.response.getPayload()).getStations();

            // A null or empty payload list shows the empty view rather than an empty layout.
            if (stations != null && stations.size() > 0)
                showStations();
            else
                showNoStations();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results reach the ImageManager only once a station was picked; before that imageManager
        // is null and the result is dropped.
        if (imageManager != null)
        {
            if (imageManager.handleActivityResult(requestCode, resultCode, data))
            {
            }
        }
    }

    private void loadStations()
    {
        showProgress();
        final Location location = GBApplication.getInstance().getLastKnownLocation();
        // The location may be null, in which case the builder is given a null GPSLocation.
        final StationsByLocationQuery query = new StationsByLocationQuery.Builder(0, 5, GBApplication.getInstance().getDataManager())
                .setLocation(location == null ? null : new GPSLocation(location)).withInfo().withFeatures().build();
        // CLASS_NAME and request code 10 tag the request; onQueryResult matches on the same code.
        QueryDispatcher.submit(CLASS_NAME, 10, query);
    }

    private void showStations()
    {
        // Hides the empty view in case an earlier load showed it.
        if (noStationsView != null)
            noStationsView.setVisibility(View.GONE);
        stationsLayout.setVisibility(View.VISIBLE);
        // The adapter is created once; later loads reuse it by adding the new stations after
        // onClick has cleared it.
        if (adapter == null)
            adapter = new StationsAdapter(this, stations);
        else
            adapter.addAll(stations);

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            // Each row is built by the adapter without recycling and added at the fixed 65 dp
            // height; stations.get(i) must exist for every adapter position so that the tag
            // matches its row.
            final View child = adapter.getView(i, null, null);
            child.setTag(stations.get(i));
            child.setOnClickListener(this);
            stationsLayout.addView(child, rowParams);

            // Dividers go only between rows: 3 stations give rows 0, 1 and 2 with dividers after 0
            // and 1, five children in all.
            if (i < count - 1)
                stationsLayout.addView(createDivider(), dividerParams);
        }
    }

    private View createDivider()
    {
        final View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.blue_common));
        return divider;
    }

    private void startPhotoUpload(final int stationId)
    {
        // The anonymous handler reads the imageManager field when its callbacks run, so it can use
        // the manager even though that field is assigned after the handler is built.
        photoHandler = new PhotoUploadHandler(this, GBApplication.getInstance().getDataManager())
        {
            @Override
            public final void onUploadFinished(final boolean sent, PhotoMetaData metaData)
            {
                // A failed upload reopens the dialog so the user can take another photo or leave.
                if (!sent)
                    showPhotoDialog();
            }

            @Override
            public final void onPhotoReady(PhotoMetaData metaData)
            {
                imageManager.processPhoto(metaData);
            }
        };

        photoHandler.setSourceId(stationId);

        // Each call replaces the previous handler and manager with ones bound to the new station
        // id.
        imageManager = new ImageManager(this, photoHandler, "IMAGE_MANAGER_CHALLENGE_PHOTO");

        imageManager.setMessage(R.string.image_manager_station_message);
    }

    private void showPhotoDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.challenges_photo_station_list_photo_dialog_title));
        builder.setMessage(getString(R.string.challenges_photo_station_list_photo_dialog_message));

        builder.setPositiveButton(getString(R.string.challenges_photo_station_list_photo_dialog_yes_button), new DialogInterface.OnClickListener()
        {
            @Override
            public final void onClick(final DialogInterface dialog, final int which)
            {
                // Yes starts a new capture with the current ImageManager and clears the flag so
                // onStateReady won't show the dialog again.
                imageManager.takePhoto();
                dialogShown = false;
            }
        });
        builder.setNegativeButton(getString(R.string.challenges_photo_station_list_photo_dialog_no_button), new DialogInterface.OnClickListener()
        {
            @Override
            public final void onClick(final DialogInterface dialog, final int which)
            {
                // No records the event and closes the screen.
                Analytics.trackEvent("UI", getString(R.string.analytics_event_yes), "Button");
                finish();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show so onStateReady can show the dialog again while the flag stays set.
        dialogShown = true;
    }

    @SuppressLint("InflateParams")
    private void showNoStations()
    {
        final ViewGroup parent = (ViewGroup)stationsLayout.getParent();
        // The empty view is inflated and added to the parent only once, using stationsLayout's own
        // layout params so it takes the same place; later calls only toggle visibility.
        if (noStationsView == null)
        {
            noStationsView = LayoutInflater.from(this).inflate(R.layout.component_coupons_list_no_coupons, null);
            parent.addView(noStationsView, stationsLayout.getLayoutParams());
        }
        noStationsView.setVisibility(View.VISIBLE);
        stationsLayout.setVisibility(View.GONE);
    }

    private void hideProgress()
    {
        // Progress and the refresh button swap places, so the button is hidden while a load runs.
        progressLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    private void showProgress()
    {
        progressLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        if (view.equals(refreshButton))
        {
            // Old rows and adapter items are dropped first; otherwise showStations would append
            // the new rows after the old ones.
            stationsLayout.removeAllViews();
            if (adapter != null)
                adapter.clear();
            loadStations();
        }
        else
        {
            // Only station rows carry a tag; the refresh button is handled above, and dividers
            // have no click listener.
            if (view.getTag() != null)
            {
                final WsStation station = (WsStation)view.getTag();
                Analytics.trackEvent("UI", getString(R.string.analytics_event_upload_photo), "Button");
                stationId = station.getId();
                startPhotoUpload(stationId);
                // takePhoto runs right after startPhotoUpload because the manager it uses is
                // created there.
                imageManager.takePhoto();
            }
        }
    }

    @Override
    public final String getTag()
    {
        return CLASS_NAME;
    }
}
