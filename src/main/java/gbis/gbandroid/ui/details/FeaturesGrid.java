/*
 * A grid that shows one FeatureIcon per feature id and rebuilds its children from scratch on each
 * addFeatureIcons call.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.ui.SimpleGridLayout;

import java.util.List;

import unnamed.FuelTypeRegistry;

public class FeaturesGrid extends SimpleGridLayout {

    public FeaturesGrid(Context context) {
        this(context, null);
    }

    public FeaturesGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturesGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void addFeatureIcons(final List<Integer> featureIds) {
        // Old icons are removed first, so a null or empty list leaves the grid empty.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (featureIds != null && featureIds.isEmpty() == false) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final Integer id : featureIds) {
                // Each id is resolved through the shared registry and the result is cast to
                // WsFeature, so every id must refer to a feature.
                final WsFeature feature = (WsFeature) FuelTypeRegistry.getInstance().getById(id.intValue());
                // This is passed as parent only to supply layout params; addView below attaches
                // the icon.
                final FeatureIcon icon = (FeatureIcon) inflater.inflate(
                        R.layout.component_feature_icon, this, false);
                icon.setFeature(feature);
                addView(icon);
            }
        }
    }
}
