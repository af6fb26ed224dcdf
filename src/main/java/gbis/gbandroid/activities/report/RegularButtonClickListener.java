package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.utils.VerifyFields;

/** The regular's last price: a tap reports it again, into its field (written from its caller). */
final class RegularButtonClickListener implements View.OnClickListener {
	private final ReportPrices activity;
	private final double price;
	private final int scale;

	RegularButtonClickListener(ReportPrices activity, double price, int scale) {
		this.activity = activity;
		this.price = price;
		this.scale = scale;
	}

	public void onClick(View v) {
		activity.regularPriceEdit.requestFocus();
		activity.regularPriceEdit.setText(VerifyFields.doubleToScale(price, scale).toPlainString());
	}
}
