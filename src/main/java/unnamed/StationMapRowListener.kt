package unnamed

import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.interfaces.StationListListener

/** Who hosts the map's station card: the station rows' taps and the card's directions. */
interface StationMapRowListener : StationListListener {
    fun onDirectionsClicked(station: Station?)
}
