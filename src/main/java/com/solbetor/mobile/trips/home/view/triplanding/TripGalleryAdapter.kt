/*
 * Shows one gallery page per FilterSectionView, inflating an item layout and binding its icon and
 * text by position. The list is fixed at construction and never triggers a change notification.
 */
package com.solbetor.mobile.trips.home.view.triplanding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.LayoutIds
import unnamed.ViewIds

/** The drives landing gallery's pages, in the order given. */
class TripGalleryAdapter(private val pages: List<FilterSectionView>) : RecyclerView.Adapter<TripGalleryAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder, not on every bind.
         */
        val icon: ImageView = view.findViewById(ViewIds.tripGalleryIcon)
        val description: TextView = view.findViewById(ViewIds.tripGalleryDescription)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.view_trip_gallery_item, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.icon.setImageResource(pages[position].iconDrawable)
        holder.description.text = pages[position].description
    }

    /**
     * An empty list shows no pages.
     */
    override fun getItemCount() = pages.size
}
