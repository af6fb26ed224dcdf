/*
 * Features tab of the station editor: one titled section built from the station features whose
 * type code is 3. Every state on this tab passes validation.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;

import java.util.ArrayList;

/**
 * Clase para la pestana de las caracteristicas de la estacion.
 * 
 */
public class StationEditFeaturesView extends StationEditView {

    public StationEditFeaturesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StationEditFeaturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationEditFeaturesView(Context context) {
        super(context);
    }

    @Override
    public final void populate() {
        // The tab holds a single section; the base view supplies addRow and createSection.
        addRow(buildFeaturesContainer());
    }

    private StationEditContainer buildFeaturesContainer() {
        return createSection(R.string.component_stationedit_features_tab_feature_container_title,
            getStationFeatures());
    }

    private ArrayList<WsFeature> getStationFeatures() {
        // Type code 3 selects which features this tab lists; the fuel tab uses codes 2 and 1 for
        // its two sections.
        return featuresOfType(3);
    }

    @Override
    public int getTitleId() {
        return R.string.stationeditfeature_title;
    }

    @Override
    public int getIconId() {
        return R.drawable.icon_tab_feature;
    }

    @Override
    public final boolean validate() {
        // Nothing on this tab is required, so validation never blocks saving.
        return true;
    }
}
