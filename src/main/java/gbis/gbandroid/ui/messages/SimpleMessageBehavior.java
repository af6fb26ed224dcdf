/*
 * Shifts a FrameLayout message up whenever the bottom navigation bar or either of the two
 * instant-win views changes, so the message sits above whichever of them moved.
 */
package gbis.gbandroid.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import gbis.gbandroid.R;

public class SimpleMessageBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    public SimpleMessageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        return (dependency.getId() == R.id.instantWinContestRow) ||
                (dependency instanceof AHBottomNavigation) ||
                (dependency.getId() == R.id.instantWinContainerView);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // The offset is recomputed from the changed view alone, so the most recent dependency
        // change sets the translation. For example, a 100 px view at translation 0 yields -100.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
