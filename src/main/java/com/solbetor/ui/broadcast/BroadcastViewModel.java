package com.solbetor.ui.broadcast;

import androidx.lifecycle.ViewModel;

/** Keeps whether the broadcast's shares were revealed across the screen's recreation. */
public class BroadcastViewModel extends ViewModel {
    private boolean sharesRevealed;

    public boolean isSharesRevealed() {
        return sharesRevealed;
    }

    public void setSharesRevealed(boolean sharesRevealed) {
        this.sharesRevealed = sharesRevealed;
    }
}
