package unnamed

import com.solbetor.mobile.common.entities.GPSLocation

/** The user's session: the last known location its queries are sent from (none until a fix is known). */
class SessionManager {
    var lastLocation: GPSLocation? = null
}
