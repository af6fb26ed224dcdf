/*
 * Fuel tab of the station editor, made of two titled sections: the features with type code 2, then
 * those with type code 1. The base view filters the features by code and builds each section.
 * Every state on this tab passes validation.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;

import java.util.ArrayList;

/**
 * Clase para la pestana de combustibles y precios de la estacion.
 * 
 */
public class StationEditFuelView extends StationEditView {

    public StationEditFuelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StationEditFuelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationEditFuelView(Context context) {
        super(context);
    }

    @Override
    public final void populate() {
        // Sections appear in call order, so the fuel types come first and the cash/credit section
        // second.
        addRow(buildFuelContainer());
        addRow(buildPriceContainer());
    }

    private StationEditContainer buildFuelContainer() {
        return createSection(R.string.stationeditfuel_fueL_types_container_title, getFuels());
    }

    private StationEditContainer buildPriceContainer() {
        return createSection(R.string.stationeditfuel_cash_credit_container_title, getPrices());
    }

    /**
     * Obtiene los combustibles de la estacion.
     */
    private ArrayList<WsFeature> getFuels() {
        // Type code 2 holds the fuel entries; the features tab uses code 3, so no feature appears
        // on both tabs.
        return featuresOfType(2);
    }

    /**
     * Obtiene los precios de la estacion.
     */
    private ArrayList<WsFeature> getPrices() {
        // Type code 1 feeds the cash/credit section.
        return featuresOfType(1);
    }

    @Override
    public int getTitleId() {
        return R.string.stationeditfuel_title;
    }

    @Override
    public int getIconId() {
        return R.drawable.icon_tab_fuel;
    }

    @Override
    public final boolean validate() {
        // Always true, so this tab never blocks saving.
        return true;
    }
}
