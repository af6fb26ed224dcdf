package gbis.gbandroid.activities.report;

import gbis.gbandroid.views.CustomEditTextForPrices;

/** A price typed is checked against the station's expected range as it is typed (written from its caller). */
final class PriceTextWatcher implements CustomEditTextForPrices.OnTextChangedListener {
	private final ReportPrices activity;

	PriceTextWatcher(ReportPrices activity) {
		this.activity = activity;
	}

	public void onTextChanged(CustomEditTextForPrices view, boolean perhapsUserInput, String currentInputText, String modifiedText, int changeType) {
		if (perhapsUserInput && view.getFuelType() != null) {
			activity.updatePriceHint(view);
		}
	}
}
