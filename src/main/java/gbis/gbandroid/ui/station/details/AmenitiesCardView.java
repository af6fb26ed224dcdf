/*
 * Card that shows a station's amenity icons in an AmenitiesGrid, plus a "more" label when some
 * icons do not fit. showFeatures filters the given feature ids against the app's feature
 * repository, shows or hides the features section, tells the AmenitiesListener whether anything is
 * left, and fills the grid. The card registers itself as the grid's RedactedFeaturesListener, so
 * each grid layout pass reports how many icons were hidden and onRedactedCountChanged updates the
 * label. A listener must be set before showFeatures and before any click, since both dereference
 * it.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.entities.responses.v2.WsStation;

import java.util.List;

import unnamed.App;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.ErrorReporter;
import unnamed.ListFactory;
import com.solbetor.mobile.common.utils.ViewUtils;

public class AmenitiesCardView extends CardView implements AmenitiesGrid.RedactedFeaturesListener {


    @BindView
    public AmenitiesGrid amenitiesGrid;

    @BindView
    public TextView featureMoreTextView;

    @BindView
    public ViewGroup featuresLayout;

    private AmenitiesListener listener;

    public AmenitiesCardView(final Context context) {
        this(context, null, 0);
    }

    public AmenitiesCardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public AmenitiesCardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.component_details_amenities_card, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Only drops the grid's callback to this card; icons already in the grid stay where they are.
     */
    public void clear() {
        this.clearGrid();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // A missing listener is only reported, and layout continues.
        if (this.listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * A null station leaves the card untouched. featureIds is edited in place, so the caller's own
     * list loses every id filtered out here.
     */
    public void showFeatures(final WsStation station, final List<Integer> featureIds) {
        if (station != null) {
            final List<Integer> uniqueFeatures = ListFactory.newList();

            // Drops ids whose feature is missing from the repository, whose feature id was already
            // kept, or whose feature is not an amenity. For example, [4, 9, 4] where 9 is not an
            // amenity ends as [4].
            for (int i = 0; i < featureIds.size(); i++) {
                final WsFeature feature = (WsFeature) App.getInstance().getStationCache().getFeatureRepository().getFeature(featureIds.get(i));

                // A missing feature is reported and then removed below, and the loop goes on to
                // the remaining ids.
                if (feature == null) {
                    ErrorReporter.report((Throwable) new NullPointerException("Station ID " + station.getId() + " has a null feature(not in init). " +
                            "Feature id " + String.valueOf(featureIds.get(i))));
                }

                if (feature == null || uniqueFeatures.contains(feature.getId()) || !feature.isAmenity()) {
                    // Stepping i back after a removal re-examines the index the next element has
                    // shifted into. Without it, the element right after each removed one would be
                    // skipped.
                    featureIds.remove(i);
                    i--;
                } else {
                    uniqueFeatures.add(feature.getId());
                }
            }

            // If nothing is left, including when the input list was empty, the section is hidden
            // and the listener is told.
            if (CollectionUtils.isEmpty(featureIds)) {
                this.hideFeaturesLayout();
                this.listener.onFeaturesEmpty();
            } else {
                this.showFeaturesLayout();
                this.listener.onFeaturesAvailable();

                // The card registers before populating, so the grid's next layout pass can report
                // its hidden count here.
                this.setRedactedFeaturesListener(this);
                // Icon text uses the station's language.
                this.populateGrid(featureIds, station.getInfo().getLanguage());
                // Forces a new layout so the grid recomputes which icons fit and calls
                // onRedactedCountChanged.
                this.requestLayout();
            }
        }
    }

    private void clearGrid() {
        this.amenitiesGrid.clearListener();
    }

    private void setRedactedFeaturesListener(final AmenitiesGrid.RedactedFeaturesListener listener) {
        this.amenitiesGrid.setRedactedFeaturesListener(listener);
    }

    private void populateGrid(final List<Integer> featureIds, final String language) {
        this.amenitiesGrid.populate(featureIds, language);
    }

    private void setMoreText(final String text) {
        this.featureMoreTextView.setText(text);
    }

    private void showMoreText() {
        ViewUtils.show(this.featureMoreTextView);
    }

    private void hideMoreText() {
        ViewUtils.hide(this.featureMoreTextView);
    }

    private void showFeaturesLayout() {
        ViewUtils.show((View) this.featuresLayout);
    }

    private void hideFeaturesLayout() {
        ViewUtils.hide((View) this.featuresLayout);
    }

    @Override
    public void onRedactedCountChanged(final int redactedCount) {
        // The count is how many icons the grid hid, and zero hides the label. For example, 3 shows
        // the label formatted with 3.
        if (redactedCount > 0) {
            this.showMoreText();
            this.setMoreText(String.format(getContext().getString(R.string.label_stationDetailsAmenitiesMore), redactedCount));
        } else {
            this.hideMoreText();
        }
    }

    @OnClick
    public void onAmenitiesClick() {
        this.listener.onMoreAmenitiesClicked();
    }

    public void setListener(final AmenitiesListener listener) {
        this.listener = listener;
    }

    public interface AmenitiesListener {

        void onFeaturesAvailable();

        void onFeaturesEmpty();

        void onMoreAmenitiesClicked();
    }
}
