// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout amenities_filter_section_layout: each finds its view under the given view.
package kotlinx.android.synthetic.main.amenities_filter_section_layout.view

import android.view.View
import android.view.ViewGroup
import gbis.gbandroid.R

val View.amenitiesFilterContainer: ViewGroup get() = findViewById(R.id.amenitiesFilterContainer)
