package gbis.gbandroid.activities.report.pricekeyboard;

import android.view.animation.Animation;

/** The drawer's open animation: once it ends, the drawer's listener hears that it is open. */
final class DrawerAnimationListener implements Animation.AnimationListener {
	private final PriceKeyboardDrawer drawer;

	DrawerAnimationListener(PriceKeyboardDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (drawer.onDrawerStateChangedListener != null) {
			drawer.onDrawerStateChangedListener.onOpen();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
