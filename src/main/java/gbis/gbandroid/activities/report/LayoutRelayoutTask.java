package gbis.gbandroid.activities.report;

/** The dialog stretched to a small screen is laid out again once it shows (written from its caller). */
final class LayoutRelayoutTask implements Runnable {
	private final ReportPrices activity;

	LayoutRelayoutTask(ReportPrices activity) {
		this.activity = activity;
	}

	public void run() {
		activity.findViewById(gbis.gbandroid.R.id.dialog_top_parent).requestLayout();
	}
}
