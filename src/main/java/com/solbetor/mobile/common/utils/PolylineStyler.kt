package com.solbetor.mobile.common.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.Polyline
import gbis.gbandroid.R

/** A route drawn on a map: the app's route colour and width, round joints, the given caps at its ends. */
object PolylineStyler {
    @JvmStatic
    fun applyRouteStyle(polyline: Polyline?, context: Context, startCap: Int, endCap: Int) {
        polyline ?: return
        polyline.color = ContextCompat.getColor(context, R.color.stations_map_route)
        polyline.width = context.resources.getDimension(R.dimen.stations_map_route_width)
        polyline.jointType = JointType.ROUND
        polyline.startCap = CustomCap(BitmapDescriptorFactory.fromResource(startCap))
        polyline.endCap = CustomCap(BitmapDescriptorFactory.fromResource(endCap))
    }

    /** venue map: the route to the station, with the stations map's route caps. */
    @JvmStatic
    fun styleRoute(polyline: Polyline?, context: Context) =
        applyRouteStyle(polyline, context, R.drawable.stations_map_route_start, R.drawable.stations_map_route_end)

    /** venue map: a route search's route, with the given caps at its start and end. */
    @JvmStatic
    fun styleWithColors(polyline: Polyline?, context: Context, startCap: Int, endCap: Int) = applyRouteStyle(polyline, context, startCap, endCap)
}
