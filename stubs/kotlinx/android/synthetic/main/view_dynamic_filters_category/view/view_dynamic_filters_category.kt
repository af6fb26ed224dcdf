// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout view_dynamic_filters_category: each finds its view under the given view.
package kotlinx.android.synthetic.main.view_dynamic_filters_category.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gbis.gbandroid.R

val View.dynamicFilterCategoryContainer: ViewGroup get() = findViewById(R.id.dynamicFilterCategoryContainer)
val View.dynamicFiltersCategoryTitle: TextView get() = findViewById(R.id.dynamicFiltersCategoryTitle)
