// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout view_fuel_efficiency: each finds its view in the view.
package kotlinx.android.synthetic.main.view_fuel_efficiency.view

import android.view.View
import android.widget.TextView
import gbis.gbandroid.R

val View.bestFuelEconomyValue: TextView get() = findViewById(R.id.bestFuelEconomyValue)
val View.bestFuelEconomyUnit: TextView get() = findViewById(R.id.bestFuelEconomyUnit)
val View.lastFuelEconomyValue: TextView get() = findViewById(R.id.lastFuelEconomyValue)
val View.lastFuelEconomyUnit: TextView get() = findViewById(R.id.lastFuelEconomyUnit)
