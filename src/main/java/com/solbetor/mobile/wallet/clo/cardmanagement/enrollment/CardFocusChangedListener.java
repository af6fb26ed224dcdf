/*
 * Adapts the card entry view's one-argument focus callback into presenter notifications, unboxing
 * the Boolean argument and returning Unit.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.enrollment;

import kotlin.Unit;

import unnamed.OneArgFunction;

// Forwards card entry focus changes to the presenter.
final class CardFocusChangedListener implements OneArgFunction {
	private final AddCardPresenter presenter;

	CardFocusChangedListener(AddCardPresenter addCardPresenter) {
		this.presenter = addCardPresenter;
	}

	@Override
	public Object invoke(Object obj) {
		// The cast needs a non-null Boolean; null throws before the presenter is notified.
		onFocusChanged(((Boolean) obj).booleanValue());
		return Unit.INSTANCE;
	}

	public final void onFocusChanged(boolean hasFocus) {
		this.presenter.cardEntryFocusChanged(hasFocus);
	}
}
