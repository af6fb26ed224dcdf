/*
 * Map screen for choosing where a new station goes: the user zooms in until a center target and a
 * submit button appear, and submitting opens SuggestStationEditActivity at the camera's center.
 * Camera changes switch between center mode, at zoom 17.5 or more, and a zoom-in prompt, with the
 * mode kept in centerMode so updateStateView can restore it. The button is revealed by
 * updateButtonRunnable on the shared handler; that run is cancelled when loading starts, the map
 * loads or center mode ends, and rescheduled 400 ms after each hideSubmitButton. A RESULT_OK from
 * the edit screen closes this activity too.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.map.GbMapActivity;

import unnamed.BitmapTransformer;
import unnamed.FuelGradeFormatter;
import unnamed.SavedState;

public class SuggestStationMapActivity extends GbMapActivity
{
    private Button submitButton;
    private TextView headingText;
    private ImageView submitTarget;
    private ProgressBar headingSpinner;

    @SavedState.Saved
    private boolean centerMode;

    /**
     * Uses the camera target at click time as the suggested location; request code 100 is matched
     * in onActivityResult.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener()
    {
        @Override public final void onClick(final View view)
        {
            if (mapReady && map != null)
            {
                final CameraPosition cameraPosition = map.getCameraPosition();
                final Intent intent = SuggestStationEditActivity.newIntent(SuggestStationMapActivity.this, cameraPosition.target);
                startActivityForResult(intent, 100);
            }
        }
    };

    /**
     * Runs some time after it is posted, so it rechecks the button, loading state, map and zoom
     * before fading the button in from alpha 0 to 1; zoom 18 passes, while zoom 16 returns with
     * the button still hidden.
     */
    private Runnable updateButtonRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            if (submitButton != null && !isLoading() && mapReady && map != null)
            {
                final CameraPosition cameraPosition = map.getCameraPosition();
                if (cameraPosition == null || cameraPosition.zoom < 17.5f) return;

                submitButton.setVisibility(View.VISIBLE);
                submitButton.setAlpha(0f);
                submitButton.animate().alpha(1f).start();
            }
        }
    };

    public static Intent newIntent(final Context context)
    {
        return createIntent(SuggestStationMapActivity.class, context, null, true);
    }

    @Override protected final int getContentLayoutId()
    {
        return R.layout.activity_stationsuggestmap;
    }

    @Override
    public final String getAnalyticsScreenName()
    {
        return getString(R.string.analytics_screen_name_suggestions_map);
    }

    @Override protected final void onMapCreated(final Bundle savedInstanceState, final Bundle argsBundle)
    {
        super.onMapCreated(savedInstanceState, argsBundle);
        useHybridMapType();
        useSmallMarkerAlpha();
    }

    @Override
    protected final void initViews()
    {
        super.initViews();
        submitTarget = (ImageView)findViewById(R.id.suggestionmap_submit_target);
        submitButton = (Button)findViewById(R.id.suggestionmap_submit_button);
        headingText = (TextView)findViewById(R.id.suggestionmap_heading_text);
        headingSpinner = (ProgressBar)findViewById(R.id.suggestionmap_heading_spinner);
    }

    @Override
    protected final void setupActionBar(final ActionBar bar)
    {
        super.setupActionBar(bar);
        bar.setTitle(R.string.activity_map_suggest_station);
    }

    @Override
    protected final void applyBackground()
    {
        super.applyBackground();
        submitTarget.setImageBitmap(new BitmapTransformer().load(FuelGradeFormatter.getStationLogoDrawable(this).getBitmap()).transform());
        submitButton.setOnClickListener(submitClickListener);
    }

    @Override
    protected final void updateStateView()
    {
        // centerMode is saved state, so after a restore the view returns to its earlier mode
        // without waiting for a camera event.
        super.updateStateView();
        if (centerMode)
            loadStations();
        else clearLists();
    }

    @Override
    public final void onMapLoaded(final GoogleMap googleMap)
    {
        super.onMapLoaded(googleMap);
        submitButton.setVisibility(View.GONE);
        handler.removeCallbacks(updateButtonRunnable);
    }

    @Override
    public final void onCameraChanged(final GoogleMap googleMap, final CameraPosition cameraPosition)
    {
        super.onCameraChanged(googleMap, cameraPosition);
        // Same threshold as updateButtonRunnable: zoom 17.5 enters center mode, and 17.4 clears
        // it.
        if (cameraPosition.zoom >= 17.5f) loadStations();
        else clearLists();
    }

    @Override
    protected final void showLoading()
    {
        super.showLoading();
        // Loading hides the button and cancels any pending reveal; hideLoading schedules a new
        // one.
        submitButton.setVisibility(View.GONE);
        handler.removeCallbacks(updateButtonRunnable);
        headingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void hideLoading()
    {
        super.hideLoading();
        hideSubmitButton();
        headingSpinner.setVisibility(View.INVISIBLE);
    }

    // hides the button and shows it again after a short delay
    private void hideSubmitButton()
    {
        submitButton.setVisibility(View.GONE);
        // Removing first keeps at most one pending reveal, so quick repeated calls restart the 400
        // ms delay instead of stacking runs.
        handler.removeCallbacks(updateButtonRunnable);
        handler.postDelayed(updateButtonRunnable, 400);
    }

    private void loadStations()
    {
        // Called on every camera change at or above the threshold, so each move restarts the
        // reveal delay.
        centerMode = true;
        headingText.setText(R.string.activity_map_center_map);
        submitTarget.setVisibility(View.VISIBLE);
        hideSubmitButton();
    }

    private void clearLists()
    {
        centerMode = false;
        headingText.setText(R.string.activity_map_zoom_for_more_stations);
        submitTarget.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        // Cancelling the pending reveal keeps the button hidden while zoomed out.
        handler.removeCallbacks(updateButtonRunnable);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        switch (requestCode)
        {
            // 100 is the request code from submitClickListener; RESULT_OK from the edit screen
            // closes this screen as well, and other request codes go to the base class.
            case 100:
                if (resultCode == RESULT_OK)
                {
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
