// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout edit_name_step_view: each finds its view in the view.
package kotlinx.android.synthetic.main.edit_name_step_view.view

import android.view.View
import com.solbetor.ui.components.ValidatingTextInput
import gbis.gbandroid.R

val View.firstname_textInput: ValidatingTextInput get() = findViewById(R.id.firstname_textInput)
val View.lastname_textInput: ValidatingTextInput get() = findViewById(R.id.lastname_textInput)
