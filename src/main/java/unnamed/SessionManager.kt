package unnamed

import com.solbetor.mobile.common.entities.GPSLocation
import java.util.Locale

/** The user's session: the last known location its queries are sent from (none until a fix is known). */
class SessionManager {
    var lastLocation: GPSLocation? = null

    /** The name of the fuel the older station list shows (regular, from the config's fuel products; "" before any). */
    fun getFuelTypeName(): String =
        App.getInstance().dataManager.fuelProductLookup?.get(StationMapRowPresenter.FUEL_REGULAR)?.getLocalName(Locale.getDefault().language) ?: ""
}
