/*
 * Checks PilgrimTrip's two ways of keeping a trip: saved as the app's current trip until cleared,
 * and written to and read back from a Parcel. Both checks compare with equals, so each round trip
 * must restore every field.
 */
package com.ixtaren.api.types

import android.os.Parcel
import com.ixtaren.api.types.geofence.Geofence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PilgrimTripTest {
    private val context = RuntimeEnvironment.getApplication()
    private val trip = PilgrimTrip("t1", PilgrimTrip.Status.APPROACHING, Venue("v1", "Station"), null, 1000L, 5000L)

    @Test
    fun currentTripIsKeptUntilCleared() {
        assertNull(PilgrimTrip.getCurrentTrip(context))
        PilgrimTrip.saveCurrentTrip(context, trip)
        assertEquals(trip, PilgrimTrip.getCurrentTrip(context))
        PilgrimTrip.clearTrip(context)
        assertNull(PilgrimTrip.getCurrentTrip(context))
    }

    @Test
    fun tripCrossesAParcelWithItsDestination() {
        // copy swaps the venue for a geofence, so the parcel must carry whichever destination is
        // set and a null for the other.
        val withGeofence = trip.copy(destinationVenue = null, destinationGeofence = Geofence("g1", "Depot"))
        val parcel = Parcel.obtain()
        withGeofence.writeToParcel(parcel, 0)
        // Rewinds to the start before reading; otherwise createFromParcel would read past what was
        // written.
        parcel.setDataPosition(0)
        assertEquals(withGeofence, PilgrimTrip.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
