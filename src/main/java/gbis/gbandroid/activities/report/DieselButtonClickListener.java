package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.utils.VerifyFields;

/** The diesel's last price: a tap reports it again, into its field (written from its caller). */
final class DieselButtonClickListener implements View.OnClickListener {
	private final ReportPrices activity;
	private final double price;
	private final int scale;

	DieselButtonClickListener(ReportPrices activity, double price, int scale) {
		this.activity = activity;
		this.price = price;
		this.scale = scale;
	}

	public void onClick(View v) {
		activity.dieselPriceEdit.requestFocus();
		activity.dieselPriceEdit.setText(VerifyFields.doubleToScale(price, scale).toPlainString());
	}
}
