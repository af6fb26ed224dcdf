package unnamed;

import android.view.View;

/** The older home's card entrance: a card that was held back (an ad that came late) fades in. */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    public static void animateIn(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300).start();
    }
}
