// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout enrollment_activity: each finds its view in the activity.
package kotlinx.android.synthetic.main.enrollment_activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.savings.enrollment.views.ActionButtonContainer
import com.solbetor.ui.components.StepProgressBar
import gbis.gbandroid.R

val Activity.vActionButtons: ActionButtonContainer get() = findViewById(R.id.vActionButtons)
val Activity.vLogo: ImageView get() = findViewById(R.id.vLogo)
val Activity.vInfoButton: View get() = findViewById(R.id.vInfoButton)
val Activity.vNavigation: TextView get() = findViewById(R.id.vNavigation)
val Activity.vHelpButton: View get() = findViewById(R.id.vHelpButton)
val Activity.vStepProgress: StepProgressBar get() = findViewById(R.id.vStepProgress)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.vProgressBar: View get() = findViewById(R.id.vProgressBar)
