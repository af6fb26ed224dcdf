/*
 * A check-style button whose checked state follows favourite-list associations rather than user
 * taps: applyAssociations sets it, while the overridden setChecked only records whether the view
 * was pressed. Enabling or disabling switches the background between full and 20% opacity, and
 * after a recorded press it also plays an enable or disable animation.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import gbis.gbandroid.FavouriteManager;
import gbis.gbandroid.R;

import unnamed.FavouriteAnimations;
import unnamed.FavouriteAssociationCallbacks;

public class FavouriteButton extends CompoundButton implements
        FavouriteAssociationCallbacks.Listener {

    private boolean pressedState;

    public FavouriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly, so the overridden setEnabled, with its alpha switch and
        // animation, is skipped during construction; 51 of 255 is the same 20% opacity that
        // setEnabled(false) uses.
        super.setEnabled(false);
        getBackground().setAlpha(51);
    }

    @Override
    public final void applyAssociations(
            final FavouriteManager.FavouriteStationListAssociationArray associations) {
        // Checked when any association holds TRUE: for values {false, true}, indexOfValue returns
        // 1 and the button is checked; with no TRUE or an empty array it returns -1 and the button
        // is unchecked.
        super.setChecked(associations.indexOfValue(Boolean.TRUE) >= 0);
    }

    // The checked state comes only from applyAssociations; a toggle just records the press.
    @Override
    public void setChecked(boolean checked) {
        pressedState = isPressed();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        getBackground().setAlpha(enabled ? 255 : 51);

        if (pressedState) {
            animateEnabledState(enabled);
        }
    }

    private void animateEnabledState(final boolean isEnabled) {
        final int animResource = isEnabled ? R.anim.favourite_button_enable
                : R.anim.favourite_button_disable;

        final Animation animation = FavouriteAnimations.loadAnimation(getContext(), animResource);
        // Fill-after keeps the view in the animation's end state once it finishes.
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}
