// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout fragment_root_quote_info: each finds its view in the fragment's view.
package kotlinx.android.synthetic.main.fragment_root_quote_info

import androidx.fragment.app.Fragment
import com.mirefen.partnersdk.R

val Fragment.btnClose: android.widget.ImageButton get() = requireView().findViewById(R.id.btnClose)
val Fragment.btnContinue: android.widget.Button get() = requireView().findViewById(R.id.btnContinue)
val Fragment.footerDisclaimer: android.widget.TextView get() = requireView().findViewById(R.id.footerDisclaimer)
