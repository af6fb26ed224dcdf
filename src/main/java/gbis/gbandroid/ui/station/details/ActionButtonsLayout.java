/*
 * Compound row holding a ratings button and a directions button for station details. A caller sets
 * an ActionButtonsListener, then calls bind with a station, its rating and a location provider;
 * bind fills in the distance subtitle and the rating display. Taps on the two buttons go straight
 * to the listener. The listener must be set before layout, which reports an error otherwise, and
 * before any click, because both click handlers call it directly.
 */
package gbis.gbandroid.ui.station.details;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsStationRating;

import unnamed.DistanceUtils;
import unnamed.ErrorReporter;
import unnamed.LocationProvider;
import unnamed.UnitUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ActionButtonsLayout extends LinearLayout {

    @BindView
    public RatingsActionButton ratingsActionButton;

    @BindView
    public DirectionActionButton directionsActionButton;

    private ActionButtonsListener listener;

    public ActionButtonsLayout(final Context context) {
        this(context, null, 0);
    }

    public ActionButtonsLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public ActionButtonsLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Inflates the button layout directly into this view, then binds the two button fields
        // against it. Binding must come after inflation.
        LayoutInflater.from(context).inflate(R.layout.component_details_action_button_layout, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // A missing listener is only reported, not thrown, and layout carries on.
        if (this.listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, l, t, r, b);
    }

    public void bind(final WsStation station, final WsStationRating rating, final LocationProvider locationProvider) {
        this.updateDirectionsSubtitle(station, locationProvider);
        this.updateRatings(rating);
    }

    private void updateDirectionsSubtitle(final WsStation station, final LocationProvider locationProvider) {
        // The unit comes from the station info: 1 selects the miles string and any other value
        // selects the kilometers one.
        final int unit = UnitUtils.getUnit(station.getInfo());
        final double distance = station.getInfo().distanceTo(locationProvider.getLocation());

        final int subtitleResId = (unit == 1) ? R.string.label_stationDetailsDistanceMilesSubtitle :
                R.string.label_stationDetailsDistanceKilometersSubtitle;
        // The subtitle is formatted before the permission and location check, so it is built even
        // when it is then replaced by an empty string.
        final String subtitle = String.format(getContext().getString(subtitleResId),
                DistanceUtils.convertDistance(distance, unit));

        // The distance shows only when fine and coarse location are both granted and the provider
        // has a known location. Otherwise the subtitle is set to empty, so text from an earlier
        // bind does not linger.
        if (hasLocationPermission() && !locationProvider.getLocation().equals(LocationProvider.UNKNOWN_LOCATION)) {
            directionsActionButton.setSubtitle(subtitle);
        } else {
            directionsActionButton.setSubtitle("");
        }
    }

    private void updateRatings(final WsStationRating rating) {
        // A null rating hides the button entirely. A non-null rating shows it: with the star value
        // when the count is above zero, or in its no-ratings state when the count is zero.
        if (rating != null) {
            if (rating.getRatingCount() > 0) {
                this.ratingsActionButton.setRating(rating.getStarValue());
            } else {
                this.ratingsActionButton.showNoRatings();
            }
            ViewUtils.show((View) this.ratingsActionButton);
        } else {
            ViewUtils.hide((View) this.ratingsActionButton);
        }
    }

    private boolean hasLocationPermission() {
        // Both permissions must be granted; coarse location alone returns false.
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @OnClick
    public void onRateStationActionButtonClick() {
        // The label is fixed, so every rate tap from this view reports Header_Button.
        this.listener.onRateStationClick("Header_Button");
    }

    @OnClick
    public void onDirectionsClick() {
        this.listener.onDirectionsRequested();
    }

    public void setListener(final ActionButtonsListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two buttons; onRateStationClick receives the label of the control that was
     * tapped.
     */
    public interface ActionButtonsListener {
        void onRateStationClick(final String buttonLabel);

        void onDirectionsRequested();
    }
}
