/*
 * Grid that inflates one FeatureIcon per feature id and, on every layout, shows only as many icons
 * as fit across its width while hiding the rest. After each layout that has children, the number
 * hidden goes to the RedactedFeaturesListener if one is set. Setting or clearing the listener
 * therefore affects only later passes.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;

import java.util.List;

import unnamed.App;
import com.solbetor.mobile.common.utils.ViewUtils;

public class AmenitiesGrid extends GridLayout {

    private RedactedFeaturesListener redactedFeaturesListener;

    public AmenitiesGrid(Context context) {
        this(context, null);
    }

    public AmenitiesGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmenitiesGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void populate(final List<Integer> featureIds, final String language) {
        // Old icons are removed first, so each call replaces the grid's content; a null or empty
        // list leaves it empty.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (featureIds == null || featureIds.isEmpty()) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(this.getContext());

        for (final Integer featureId : featureIds) {
            final WsFeature feature = (WsFeature) App.getInstance().getStationCache().getFeatureRepository().getFeature(featureId);
            // The grid is passed as parent only to get the right layout params; the icon is then
            // added explicitly.
            final FeatureIcon featureIcon = (FeatureIcon) inflater.inflate(R.layout.component_feature_icon, this, false);
            featureIcon.setFeature(feature, language);

            this.addView(featureIcon);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int items = this.getChildCount();

        // Fit is judged from the first icon's measured width and right margin, which are taken as
        // the same for every icon.
        if (items != 0) {
            final View firstFeatureIcon = this.getChildAt(0);
            final GridLayout.LayoutParams lp = (GridLayout.LayoutParams) firstFeatureIcon.getLayoutParams();

            final int availableWidth = right - left;
            final int itemsToShow = countItemsFitting(availableWidth, firstFeatureIcon.getMeasuredWidth(), lp.rightMargin);
            final int redactedItems = items - itemsToShow;

            // Icons past the fit count are hidden and the rest are shown, so a wider later layout
            // brings hidden icons back.
            for (int i = itemsToShow; i < items; i++) {
                ViewUtils.hide(this.getChildAt(i));
            }

            for (int i = 0; i < itemsToShow; i++) {
                ViewUtils.show(this.getChildAt(i));
            }

            if (this.redactedFeaturesListener != null) {
                this.redactedFeaturesListener.onRedactedCountChanged(redactedItems);
            }
        }
    }

    /**
     * Each pass subtracts one icon width and counts the icon if the width left is still zero or
     * more, then subtracts the margin, so the last icon needs no room for its margin. Example with
     * 100 px, 30 px icons and 5 px margins: 70 counts one, 35 counts two, 0 counts three, and -5
     * ends the loop at 3. The result never exceeds the number of children.
     */
    private int countItemsFitting(int availableWidth, final int iconWidth, final int margins) {
        int itemsThatFit = 0;
        final int availableItems = this.getChildCount();
        while (availableWidth > -1 && itemsThatFit < availableItems) {
            availableWidth -= iconWidth;
            if (availableWidth > -1) {
                ++itemsThatFit;
            }
            availableWidth -= margins;
        }
        return itemsThatFit;
    }

    public void setRedactedFeaturesListener(final RedactedFeaturesListener listener) {
        this.redactedFeaturesListener = listener;
    }

    public void clearListener() {
        this.redactedFeaturesListener = null;
    }

    public interface RedactedFeaturesListener {
        void onRedactedCountChanged(final int count);
    }
}
