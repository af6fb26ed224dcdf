/*
 * Drives the follow-me button through a three-state machine in setState. Leaving IDLE registers a
 * location listener, and entering IDLE removes it. HEADING also registers the device's
 * rotation-vector sensor. Each location fix or sensor reading moves the camera through moveTo.
 * Moves need the map field set and the map ready, and are otherwise dropped.
 */
package com.solbetor.mobile.station.ui.map.followme

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.interfaces.LocationListener
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.station.ui.map.mapview.FilterSectionView

/**
 * The map's follow-me button (the name the view gives its presenter): a tap follows the user (the map's camera on
 * each fix), the next also turns the map to the phone's heading, the next back to following only; moving the map by
 * hand stops following.
 */
class StationPromptPresenter(private val view: FollowMeDelegate, private val locationManager: LocationManager2) :
    LocationListener, SensorEventListener {

    enum class State { IDLE, FOLLOWING, HEADING }

    var state = State.IDLE
        private set
    /** The map the camera moves on (set by the map's host). */
    var map: FilterSectionView? = null
    private var bearing = 0f

    fun initialize() = view.showIdleState()

    /**
     * A tap from IDLE or HEADING follows, and one from FOLLOWING adds heading: IDLE → FOLLOWING →
     * HEADING → FOLLOWING.
     */
    fun onClicked() = setState(if (state == State.FOLLOWING) State.HEADING else State.FOLLOWING)

    fun stop() = setState(State.IDLE)

    private fun setState(next: State) {
        // Repeating the current state does nothing, so stop while idle never removes the listener
        // twice.
        if (next == state) return
        // The listener is added only when leaving IDLE and removed only when entering it, so it is
        // registered once for as long as the state is not idle.
        if (state == State.IDLE) locationManager.addLocationListener(this)
        if (next == State.IDLE) locationManager.removeLocationListener(this)
        // Without a map or a sensor manager no sensor is used. The rotation sensor is registered
        // only for HEADING when the device has one; every other change unregisters this listener.
        map?.sensorManager?.let { sensors ->
            val rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            if (next == State.HEADING && rotation != null) sensors.registerListener(this, rotation, SensorManager.SENSOR_DELAY_UI)
            else sensors.unregisterListener(this)
        }
        state = next
        when (next) {
            State.IDLE -> view.showIdleState()
            // Resets the bearing to 0, north up, so following shows no stale heading.
            State.FOLLOWING -> view.showFollowingState().also { bearing = 0f }
            State.HEADING -> view.showHeadingState()
        }
        // Moves straight to the last known fix instead of waiting for the next update.
        if (next != State.IDLE && locationManager.isLocationAvailable) moveTo(locationManager.lastLocation)
    }

    override fun onLocationUpdate(gpsLocation: GPSLocation) = moveTo(gpsLocation)

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        // Index 0 of getOrientation is the azimuth in radians; in degrees it lies between -180 and
        // 180 and becomes the camera bearing.
        bearing = Math.toDegrees(SensorManager.getOrientation(rotation, FloatArray(3))[0].toDouble()).toFloat()
        if (locationManager.isLocationAvailable) moveTo(locationManager.lastLocation)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private fun moveTo(location: Location) {
        // Drops the move when there is no map or the map is not ready.
        val map = map?.takeIf { it.isMapReady() } ?: return
        map.animateToCameraPosition(CameraPosition.Builder().target(LatLng(location.latitude, location.longitude))
            .zoom(FOLLOW_ZOOM).bearing(bearing).build())
    }

    private companion object {
        /**
         * The zoom level used on every follow move.
         */
        const val FOLLOW_ZOOM = 15f
    }
}
