/*
 * Click callback for one recall row: invoking it looks up the card's current listener, passes it
 * the captured recall, and returns Unit.
 */
package com.solbetor.mobile.garage.ui.recalls.recallcardview;

import com.solbetor.mobile.common.entities.garage.Recall;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecallClickAction extends Lambda implements Function0 {
    final RecallCardView cardView;
    final Recall recall;

    RecallClickAction(Recall recall, RecallCardView recallCardView) {
        super(0);
        this.recall = recall;
        this.cardView = recallCardView;
    }

    @Override
    public Object invoke() {
        notifyListener();
        return Unit.INSTANCE;
    }

    /**
     * The listener is read at click time, so a listener set or cleared after the row was built is
     * honoured; a null listener drops the click.
     */
    public final void notifyListener() {
        RecallCardView.Listener listener = this.cardView.getListener();
        if (listener != null) {
            listener.recallClicked(this.recall);
        }
    }
}
