// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout view_cash_prices_section: each finds its view under the given view.
package kotlinx.android.synthetic.main.view_cash_prices_section.view

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.station.ui.filtersv2.components.OutlinedFilterButton
import gbis.gbandroid.R

val View.pwGBButton: OutlinedFilterButton get() = findViewById(R.id.pwGBButton)
val View.dynamicCashPricesButton: OutlinedFilterButton get() = findViewById(R.id.dynamicCashPricesButton)
val View.pwGBHiddenCashPricesButton: OutlinedFilterButton get() = findViewById(R.id.pwGBHiddenCashPricesButton)
val View.cashPreferenceDescription: TextView get() = findViewById(R.id.cashPreferenceDescription)
