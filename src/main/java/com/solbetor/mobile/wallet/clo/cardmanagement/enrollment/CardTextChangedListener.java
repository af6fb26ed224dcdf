/*
 * Adapts the card entry view's one-argument text callback into presenter notifications and returns
 * Unit to the caller.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.enrollment;

import kotlin.Unit;

import unnamed.OneArgFunction;

// Forwards card entry text changes to the presenter.
final class CardTextChangedListener implements OneArgFunction {
	private final AddCardPresenter presenter;

	CardTextChangedListener(AddCardPresenter addCardPresenter) {
		this.presenter = addCardPresenter;
	}

	@Override
	public Object invoke(Object obj) {
		// A null argument is passed on to cardEntryTextChanged, while a non-String one throws
		// ClassCastException.
		onTextChanged((String) obj);
		return Unit.INSTANCE;
	}

	public final void onTextChanged(String text) {
		this.presenter.cardEntryTextChanged(text);
	}
}
