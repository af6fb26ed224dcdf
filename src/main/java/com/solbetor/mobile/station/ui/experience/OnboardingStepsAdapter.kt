/*
 * Adapts a list of (icon url, name) pairs for an AdapterView, binding each pair into an
 * experience_step row.
 */
package com.solbetor.mobile.station.ui.experience

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.station.R

/** The onboarding's steps, each its icon (an image url) over its name. */
class OnboardingStepsAdapter(private val context: Context, private val steps: List<Pair<String, String>>) : BaseAdapter() {

    override fun getCount() = steps.size

    override fun getItem(position: Int) = steps[position]

    /**
     * The position serves as the id, so an id stays stable only while the list is unchanged.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is; a new one is inflated against the parent without
        // being attached, and the AdapterView adds it.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.experience_step, parent, false)
        val size = context.resources.getDimensionPixelSize(R.dimen.station_experience_icon_size)
        // The image is loaded at the icon dimension in pixels, with blue_grey_circle as its
        // initial thumbnail.
        ImageLoader.with(context.applicationContext).load(steps[position].first).override(size, size)
            .setInitialThumbnailResId(R.drawable.blue_grey_circle).into(view.findViewById<ImageView>(R.id.stepIcon))
        view.findViewById<TextView>(R.id.stepName).text = steps[position].second
        return view
    }
}
