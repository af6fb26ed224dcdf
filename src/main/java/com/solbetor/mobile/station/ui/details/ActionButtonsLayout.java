/*
 * Holds the directions and ratings buttons of a station details screen and forwards their clicks
 * to a ButtonListener. bind takes a station, its rating and a location provider. The directions
 * button gets a distance subtitle in miles or kilometres, shown only when both location
 * permissions are granted and a real location exists. The ratings button is shown with a rating,
 * shown cleared, or hidden. setListener must be called before the first layout: onLayout reports a
 * missing listener, and the click handlers call it without a check.
 */
package com.solbetor.mobile.station.ui.details;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;

import unnamed.DistanceUtils;
import unnamed.ErrorReporter;
import unnamed.LocationProvider;
import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ActionButtonsLayout extends LinearLayout {
    private RatingsActionButton ratingsButton;
    private DirectionActionButton directionButton;
    private ButtonListener listener;

    public ActionButtonsLayout(Context context) {
        this(context, null, 0);
    }

    public ActionButtonsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public ActionButtonsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_details_action_button_layout, this, true);

        directionButton = (DirectionActionButton) findViewById(R.id.stationdetails_directions_action_button);
        ratingsButton = (RatingsActionButton) findViewById(R.id.stationdetails_ratings_action_button);

        // The click lambdas return null because ViewUtils.setClickAction expects a value-returning
        // function.
        ViewUtils.setClickAction(ratingsButton, null, () -> {
            onHeaderButtonClicked();
            return null;
        });

        ViewUtils.setClickAction(directionButton, null, () -> {
            onDirectionsButtonClicked();
            return null;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A missing listener is only reported, not thrown, so layout continues either way.
        if (listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public final void bind(WsStation station, WsStationRating rating, LocationProvider locationProvider) {
        updateDistanceSubtitle(station, locationProvider);
        updateRating(rating);
    }

    private void updateDistanceSubtitle(WsStation station, LocationProvider locationProvider) {
        // The unit comes from the station's address: 1 selects the miles string and any other
        // value the kilometres string. The same unit is passed to convert, so the number matches
        // its label.
        int unit = DistanceUtils.getUnit(station.getAddress());
        float stationLatitude = station.getAddress().getLatitude();
        float stationLongitude = station.getAddress().getLongitude();
        // The distance is computed even when permission or location is missing; in that case the
        // result is discarded below.
        double distanceKm = DistanceUtils.distanceBetween(locationProvider.getLocation().getLatitude(), locationProvider.getLocation().getLongitude(), stationLatitude, stationLongitude);
        int resId;
        if (unit == 1) {
            resId = R.string.label_stationDetailsDistanceMilesSubtitle;
        } else {
            resId = R.string.label_stationDetailsDistanceKilometersSubtitle;
        }

        String formattedDistance = String.format(getContext().getString(resId), DistanceUtils.convert(distanceKm, unit));

        // Fine and coarse permissions must both be granted, and the location must differ from the
        // NO_LOCATION sentinel. Otherwise the subtitle becomes an empty string instead of a
        // distance from a sentinel position.
        boolean locationAvailable = hasLocationPermission() && (!locationProvider.getLocation().equals(LocationProvider.NO_LOCATION));
        directionButton.setSubtitle(locationAvailable ? formattedDistance : "");
    }

    private void updateRating(WsStationRating rating) {
        // A null rating hides the button. A rating with zero reviews keeps the button visible but
        // cleared; for example, count 0 calls clearRating and count 3 calls setRating.
        if (rating != null) {

            final boolean ratingAvailable = (rating.getRatingCount() > 0);
            if (ratingAvailable) {
                ratingsButton.setRating(rating.getRating());
            }
            else {
                ratingsButton.clearRating();
            }
            ViewUtils.show(ratingsButton);
        }
        else {
            ViewUtils.hide(ratingsButton);
        }
    }

    private boolean hasLocationPermission() {
        return (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void onHeaderButtonClicked() {
        // The fixed trigger string tells the listener the click came from this header button.
        listener.onHeaderButtonClick("Header_Button");
    }

    private void onDirectionsButtonClicked() {
        listener.onDirectionsButtonClick();
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host screen to receive the two button clicks; setListener must supply it
     * before layout or any click.
     */
    public interface ButtonListener {
        void onHeaderButtonClick(String trigger);

        void onDirectionsButtonClick();
    }
}
