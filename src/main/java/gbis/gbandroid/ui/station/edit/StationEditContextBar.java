/*
 * A context bar that shows the station being edited as one formatted line built from its name,
 * address, city and state.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.EditStation;
import gbis.gbandroid.ui.stationsearch.list.StationListContextBar;

/**
 * Componente para mostrar el nombre de la estacion que se esta editando.
 * 
 */
public class StationEditContextBar extends StationListContextBar {

    public StationEditContextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStation(EditStation station) {
        // The four values are passed in this fixed order, so the format string's placeholders must
        // expect name, address, city, state.
        String text = getContext().getString(R.string.stationedit_contextbar_format,
            station.getName(), station.getAddress(), station.getCity(), station.getState());
        setText(text);
    }
}
