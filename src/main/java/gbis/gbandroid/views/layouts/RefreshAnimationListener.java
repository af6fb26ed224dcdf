package gbis.gbandroid.views.layouts;

import android.view.View;
import android.view.animation.Animation;

import gbis.gbandroid.R;

/** Once the pull header has folded away, it shows the list refreshing (written from its caller). */
final class RefreshAnimationListener implements Animation.AnimationListener {
	private final CustomListView list;

	RefreshAnimationListener(CustomListView list) {
		this.list = list;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		list.headerText.setText(R.string.list_pull_header_refreshing);
		list.headerImage.clearAnimation();
		list.headerImage.setVisibility(View.GONE);
		list.headerProgress.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
