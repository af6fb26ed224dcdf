package gbis.gbandroid.activities.report;

import android.view.View;

import gbis.gbandroid.utils.VerifyFields;

/** The premium's last price: a tap reports it again, into its field (written from its caller). */
final class PremiumButtonClickListener implements View.OnClickListener {
	private final ReportPrices activity;
	private final double price;
	private final int scale;

	PremiumButtonClickListener(ReportPrices activity, double price, int scale) {
		this.activity = activity;
		this.price = price;
		this.scale = scale;
	}

	public void onClick(View v) {
		activity.premiumPriceEdit.requestFocus();
		activity.premiumPriceEdit.setText(VerifyFields.doubleToScale(price, scale).toPlainString());
	}
}
