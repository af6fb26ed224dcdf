// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout fragment_quote_webview: each finds its view in the fragment's view.
package kotlinx.android.synthetic.main.fragment_quote_webview

import androidx.fragment.app.Fragment
import com.mirefen.partnersdk.R

val Fragment.btnBack: android.widget.ImageButton get() = requireView().findViewById(R.id.btnBack)
val Fragment.btnClose: android.widget.ImageButton get() = requireView().findViewById(R.id.btnClose)
val Fragment.header: com.mirefen.partnersdk.common.views.custom.ToolbarLayout get() = requireView().findViewById(R.id.header)
