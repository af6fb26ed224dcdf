/*
 * Keeps a FrameLayout inside a CoordinatorLayout clear of the AHBottomNavigation bar,
 * re-offsetting it whenever that bar moves or resizes.
 */
package gbis.gbandroid.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class InstantWinMessageBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    public InstantWinMessageBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final FrameLayout child, final View dependency) {
        return dependency instanceof AHBottomNavigation;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final FrameLayout child, final View dependency) {
        // The offset is the bar's translation minus its height, capped at 0. A 56 px bar at rest
        // gives -56, lifting the child above it. Slid fully down by 56 px, it gives 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
