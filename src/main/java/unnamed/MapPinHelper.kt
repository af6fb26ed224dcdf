/*
 * Adds route lines, camera moves and bitmap pins to a Google map. Both public addMarker overloads
 * turn their cache into two things: the bitmap already cached for the drawable id, and a callback
 * that stores a new one. They then share one private path. That path uses the cached bitmap if
 * there is one; otherwise it draws the drawable at the given size and stores the result; if it
 * cannot draw, no marker is added.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

/** Draws the trip screens' routes and pins; a pin's bitmap is drawn once per drawable and kept in the caller's cache. */
object MapPinHelper {

    /**
     * Joins the points in list order into one polyline, using an ARGB color and a width in pixels.
     */
    fun drawRoute(map: GoogleMap, points: List<LatLng>, color: Int, width: Float) {
        map.addPolyline(PolylineOptions().addAll(points).color(color).width(width))
    }

    /**
     * Moves the camera at once, without animation, so that the bounds fill the view minus padding
     * pixels on each side.
     */
    fun fitBounds(map: GoogleMap, bounds: LatLngBounds, padding: Int) = map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))

    /**
     * When the cache is null, the pin is drawn again on each call and nothing is kept.
     */
    fun addMarker(cache: SparseArray<Bitmap>?, map: GoogleMap, position: LatLng, drawableId: Int, width: Int, height: Int, context: Context) =
        addMarker(cache?.get(drawableId), { cache?.put(drawableId, it) }, map, position, drawableId, width, height, context)

    fun addMarker(cache: HashMap<Int, Bitmap>?, map: GoogleMap, position: LatLng, drawableId: Int, width: Int, height: Int, context: Context) =
        addMarker(cache?.get(drawableId), { cache?.put(drawableId, it) }, map, position, drawableId, width, height, context)

    private fun addMarker(cached: Bitmap?, keep: (Bitmap) -> Unit, map: GoogleMap, position: LatLng, drawableId: Int,
                          width: Int, height: Int, context: Context) {
        // A cache hit skips drawing. On a miss, the new bitmap is stored through keep before it is
        // used. A null from pin returns without adding a marker.
        val bitmap = cached ?: pin(context, drawableId, width, height)?.also(keep) ?: return
        map.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
    }

    private fun pin(context: Context, drawableId: Int, width: Int, height: Int): Bitmap? {
        // Bitmap.createBitmap throws for a zero or negative size, so such a pin is skipped
        // instead.
        if (width <= 0 || height <= 0) return null
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The drawable is stretched to fill the whole bitmap whatever its own size; a 48x64
        // request gives bounds of 0,0 to 48,64.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
