// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout review_step_view: each finds its view in the view.
package kotlinx.android.synthetic.main.review_step_view.view

import android.view.View
import com.solbetor.ui.components.ValidatingTextInput
import gbis.gbandroid.R

val View.name_textInput: ValidatingTextInput get() = findViewById(R.id.name_textInput)
val View.address_textInput: ValidatingTextInput get() = findViewById(R.id.address_textInput)
val View.account_textInput: ValidatingTextInput get() = findViewById(R.id.account_textInput)
