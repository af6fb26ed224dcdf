package gbis.gbandroid.activities.report;

import android.view.ViewTreeObserver;

/** Each layout of the price fields (the soft keyboard showing or going) sets their hints again (written from its caller). */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ReportPrices activity;

	LayoutReadyListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onGlobalLayout() {
		activity.setEditBoxHintConfiguration();
	}
}
