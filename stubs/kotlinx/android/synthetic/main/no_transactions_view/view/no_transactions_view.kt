// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout no_transactions_view: each finds its view in the view.
package kotlinx.android.synthetic.main.no_transactions_view.view

import android.view.View
import android.widget.Button
import gbis.gbandroid.R

val View.action_button: Button get() = findViewById(R.id.action_button)
