package gbis.gbandroid.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * Scale animation that also changes the view's layout height on each frame, so the surrounding
 * layout moves with it. It collapses when fromY > toY and expands otherwise.
 */
public class MyScaleAnimation extends ScaleAnimation {
    // View this animation is being applied to.
    private View view;
    // The original height of the view.
    private int originalHeight;
    // The layout parameters of the view, whose height is animated.
    private ViewGroup.LayoutParams layoutParams;
    // Is this animation used to collapse the view?
    private boolean collapsing;
    // If set to true this automatically hides the view once the animation is finished
    private boolean hideOnFinish = false;

    /**
     * Creates a scale animation
     * */
    public MyScaleAnimation(final float fromX,
                            final float toX,
                            final float fromY,
                            final float toY,
                            final int duration,
                            final View view,
                            final boolean hideOnFinish) {
        // The scale factors go to ScaleAnimation unchanged. The height handling below is in
        // addition to the scale matrix.
        super(fromX, toX, fromY, toY);

        // Set the duration of the animation
        setDuration(duration);
        this.view = view;
        this.hideOnFinish = hideOnFinish;

        // This is the view's own params object, so writing its height resizes the view directly. A
        // negative height is MATCH_PARENT or WRAP_CONTENT, so the current measured height is used
        // instead. A view not yet laid out reports 0, which leaves nothing to animate.
        layoutParams = this.view.getLayoutParams();
        // Get the original height of the view
        originalHeight = (layoutParams.height < 0) ? this.view.getHeight() : layoutParams.height;

        // Equal fromY and toY count as expanding.
        if (fromY > toY) {
            collapsing = true;
        } else {
            // An expanding view starts at 1 pixel before the first frame, so it does not appear at
            // full height first.
            layoutParams.height = 1;
        }
    }

    @Override
    protected void applyTransformation(final float interpolatedTime,
                                       final Transformation transformation) {
        // Keep the parent's scale transformation applied on every frame.
        super.applyTransformation(interpolatedTime, transformation);
        
        // Frames before the end resize the view proportionally. Example with originalHeight 200 at time
        // 0.25: collapsing gives 150 and expanding gives 50. The int cast truncates the result.
        if ((interpolatedTime < 1f)) {
            if (collapsing) {
                layoutParams.height = (int) (originalHeight * (1-interpolatedTime));
            } else {
                layoutParams.height = (int) (originalHeight * interpolatedTime);
            }
            
            // The parent must re-measure so its other children follow the new height.
            if (view != null && view.getParent() != null) {
                view.getParent().requestLayout();
            }
        } else {
            // The final frame sets the exact end height.
            layoutParams.height = collapsing ? 0 : originalHeight;
            if (view != null && view.getParent() != null) {
                view.getParent().requestLayout();
            }
            if (hideOnFinish && view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
