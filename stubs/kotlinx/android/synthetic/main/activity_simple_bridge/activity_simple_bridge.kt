// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_simple_bridge: each finds its view in the activity's content.
package kotlinx.android.synthetic.main.activity_simple_bridge

import android.app.Activity
import com.solbetor.mobile.webservices.R
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView

val Activity.bridgedWebView: BridgedWebView get() = findViewById(R.id.bridgedWebView)
