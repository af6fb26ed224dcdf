/*
 * Keeps a floating ad container above the contest row, the bottom navigation and the message views
 * in a CoordinatorLayout by shifting it up as each of them moves.
 */
package gbis.gbandroid.ui.messages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import gbis.gbandroid.R
import kotlin.math.min

class FloatingAdMessageBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<FrameLayout>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        // Depend on a bunch of things.  Whenever one of these items is shown we will approrpriately
        // show above that view
        return dependency.id == R.id.instantWinContestRow
                || dependency is AHBottomNavigation
                || dependency.id == R.id.instantWinContainerView
                || dependency.id == R.id.simplemessage_container
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        // A 56 px tall dependency at translationY 0 gives -56, which lifts the child above it;
        // slid down 56 px, it gives 0. Each call overwrites the value, so the last dependency to
        // change decides where the child sits.
        child.translationY = min(0f, dependency.translationY - dependency.height)
        return true
    }
}
