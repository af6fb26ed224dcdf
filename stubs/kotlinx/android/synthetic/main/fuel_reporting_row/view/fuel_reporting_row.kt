// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout fuel_reporting_row: each finds its view in the view once and keeps it,
// as the plugin's cache did (the row gives its input a new id after the first lookup).
package kotlinx.android.synthetic.main.fuel_reporting_row.view

import android.view.View
import android.widget.TextView
import com.solbetor.ui.input.currency.CurrencyEditTextView
import gbis.gbandroid.R

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.cached(id: Int): T = (getTag(id) as T?) ?: findViewById<T>(id).also { setTag(id, it) }

val View.currencyEditTextView: CurrencyEditTextView get() = cached(R.id.currencyEditTextView)
val View.confirmText: TextView get() = cached(R.id.confirmText)
val View.extraView: View get() = cached(R.id.extraView)
val View.warningView: View get() = cached(R.id.warningView)
