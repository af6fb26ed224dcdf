// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_notifications: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_notifications

import android.app.Activity
import android.view.View
import com.solbetor.mobile.profile.ErrorContainer
import com.solbetor.mobile.profile.R

val Activity.loadingIndicator: View get() = findViewById(R.id.loadingIndicator)
val Activity.errorContainer: ErrorContainer get() = findViewById(R.id.errorContainer)
