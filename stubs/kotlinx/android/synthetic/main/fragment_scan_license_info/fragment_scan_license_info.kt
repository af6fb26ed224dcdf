// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout fragment_scan_license_info: each finds its view in the fragment's view.
package kotlinx.android.synthetic.main.fragment_scan_license_info

import androidx.fragment.app.Fragment
import com.mirefen.partnersdk.R

val Fragment.btnBack: android.widget.ImageButton get() = requireView().findViewById(R.id.btnBack)
val Fragment.btnClose: android.widget.ImageButton get() = requireView().findViewById(R.id.btnClose)
val Fragment.btnScanLicense: android.widget.Button get() = requireView().findViewById(R.id.btnScanLicense)
val Fragment.btnManuallyEnter: android.widget.Button get() = requireView().findViewById(R.id.btnManuallyEnter)
