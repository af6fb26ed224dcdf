/*
 * A card that lists a station's amenities in an AmenitiesGrid, with a view-all button that appears
 * only while the grid reports redacted features. setAmenities filters the given service ids
 * against the feature repository and the redacted-id source. If nothing survives, it hides the
 * container and tells the listener; otherwise it shows the container, registers this card for
 * redacted-count callbacks and passes the surviving ids and the station's country code to the
 * grid. Both sources are public fields read without null checks, and the listener must be set
 * before layout or setAmenities.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReporter;
import unnamed.ListUtils;
import unnamed.R;
import unnamed.RedactedFeatureSource;
import unnamed.ReferenceDataRepository;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

public class AmenitiesCardView extends CardView implements AmenitiesGrid.RedactedFeaturesListener {

    public interface AmenitiesListener {
        void onAmenitiesShown();
        void onAmenitiesHidden();
        void onViewAllClicked();
    }

    /**
     * Supplies the ids of features that must not be listed; read on each setAmenities call.
     */
    public RedactedFeatureSource redactedFeatureSource;
    /**
     * Looked up by feature id to decide whether each service id is known and enabled.
     */
    public ReferenceDataRepository featureRepository;

    private ViewGroup container;
    private AmenitiesGrid amenitiesGrid;
    private AppCompatButton viewAllButton;

    private AmenitiesListener listener;

    public AmenitiesCardView(Context context) {
        this(context, null, android.support.v7.cardview.R.attr.cardViewStyle);
    }

    public AmenitiesCardView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public AmenitiesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.component_details_amenities_card, this, true);
        ViewInjector.inject(this);

        container = (ViewGroup) findViewById(R.id.container);
        amenitiesGrid = (AmenitiesGrid) findViewById(R.id.amenitiesGrid);
        viewAllButton = (AppCompatButton) findViewById(R.id.viewAllButton);

        ViewUtils.setClickAction(viewAllButton, null, () -> {
            onViewAllClicked();
            return null;
        });
    }

    /**
     * Only asks the grid to refresh its current features; this card recomputes nothing.
     */
    public final void refresh() {
        refreshGrid();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * A null station is ignored and leaves the card as it was. servicesIds is copied into a new
     * list, so the filtering below does not modify the caller's list and keeps its order.
     */
    public final void setAmenities(WsStation station, List<Integer> servicesIds) {
        if (station == null) {
            return;
        }

        List<Integer> redactedIds = redactedFeatureSource.getRedactedIds();
        List<Integer> orderedServiceIds = new ArrayList<>(servicesIds);

        // Drop unknown, redacted and disabled features
        for(int i = 0 ; i < orderedServiceIds.size() ; i++) {
            WsFeature feature = featureRepository.getFeatures().findById(orderedServiceIds.get(i));
            if (feature == null) {
                // An id unknown to the repository is reported, then removed like any other
                // rejected id, so one bad id does not stop the card.
                ErrorReporter.report(new NullPointerException("Station ID " + station.getId() + " has a null feature(not in init). Feature id " + orderedServiceIds.get(i)));
            }
            if (feature == null || redactedIds.contains(feature.getId()) || !feature.isEnabled()) {
                // The i-- undoes the index shift after a removal, so the element that moved into
                // slot i is checked next. For example, ids [5, 9, 7] with 9 redacted: at i=1, 9 is
                // removed, i drops to 0 and rises back to 1, and 7 is checked.
                orderedServiceIds.remove(i--);
            }
        }

        // An empty input list, or one where every id was filtered out, hides the container.
        if (ListUtils.isEmpty(orderedServiceIds)) {
            hideContainer();
            listener.onAmenitiesHidden();
        }
        else {
            showContainer();
            listener.onAmenitiesShown();

            // Registered before the grid receives its features, so a count the grid reports while
            // setting them reaches this card.
            setRedactedFeaturesListener(this);
            showFeatures(orderedServiceIds, station.getAddress().getCountryCode());
            requestLayout();
        }
    }

    private void refreshGrid() {
        amenitiesGrid.refresh();
    }

    private void setRedactedFeaturesListener(AmenitiesGrid.RedactedFeaturesListener listenerParam) {
        amenitiesGrid.setRedactedFeaturesListener(listenerParam);
    }

    private void showFeatures(List<Integer> orderedServiceIds, String countryCode) {
        amenitiesGrid.setFeatures(orderedServiceIds, countryCode);
    }

    private void showContainer() {
        ViewUtils.show(container);
    }

    private void hideContainer() {
        ViewUtils.hide(container);
    }

    @Override
    public final void onRedactedCountChanged(final int count) {
        // The visibility change is posted, so it runs later on the UI thread, outside the grid
        // call that reported the count.
        post(() -> {
            if (count > 0) {
                ViewUtils.show(viewAllButton);
            } else {
                ViewUtils.hide(viewAllButton);
            }
        });
    }

    private void onViewAllClicked() {
        listener.onViewAllClicked();
    }

    public void setListener(AmenitiesListener listener) {
        this.listener = listener;
    }
}
