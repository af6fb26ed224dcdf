/*
 * Binds a list of amenity features into recycler rows. The constructor drops null entries once.
 * onCreateViewHolder inflates a row and looks up its icon and name views, and onBindViewHolder
 * fills both for the feature at that position. The icon image is requested at a square size taken
 * from the icon's layout width, with the same country that picks the localized name.
 */
package com.solbetor.mobile.station.ui.amenities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

/** One row per amenity: its icon and its name in the station's country (features unknown to the mappings are skipped). */
class AmenitiesAdapter(features: List<WsFeature?>, private val context: Context, private val country: String?) :
    RecyclerView.Adapter<AmenitiesAdapter.AmenityHolder>() {
    /**
     * Filtered once at construction into a new list, so positions and the item count always refer
     * to the non-null entries, and later changes to the list passed in are not seen.
     */
    private val features = features.filterNotNull()

    class AmenityHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(StationIds.amenityIcon)
        val name: TextView = view.findViewById(StationIds.amenityName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AmenityHolder(LayoutInflater.from(context).inflate(StationLayouts.rowAmenity, parent, false))

    override fun onBindViewHolder(holder: AmenityHolder, position: Int) {
        val feature = features[position]
        holder.name.text = feature.getLocalName(country)
        // The width from the inflated row's layout params serves as both the width and the height
        // of the requested image.
        val size = holder.icon.layoutParams.width
        ImageLoaderFactory.with(context).load(ImageUrlBuilder.getFeatureImageUrl(feature, size, size, country)).into(holder.icon)
    }

    override fun getItemCount() = features.size
}
