package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.utils.VerifyFields;

/** The midgrade's last price: a tap reports it again, into its field (written from its caller). */
final class MidgradeButtonClickListener implements View.OnClickListener {
	private final ReportPrices activity;
	private final double price;
	private final int scale;

	MidgradeButtonClickListener(ReportPrices activity, double price, int scale) {
		this.activity = activity;
		this.price = price;
		this.scale = scale;
	}

	public void onClick(View v) {
		activity.midgradePriceEdit.requestFocus();
		activity.midgradePriceEdit.setText(VerifyFields.doubleToScale(price, scale).toPlainString());
	}
}
