/*
 * Records one home-screen card's name, its row and whether it was viewed, with a Gson name for
 * each field. Values are either copied from a HomeSection or passed in directly.
 */
package com.solbetor.mobile.common.entities;

import com.solbetor.mobile.common.interfaces.HomeSection;
import com.google.gson.annotations.SerializedName;

public class HomeCardImpression {

    @SerializedName("Card_Name")
    private String cardName;

    @SerializedName("Row")
    private int row;

    @SerializedName("Was_Viewed")
    private boolean wasViewed;

    /**
     * Copies the title into the card name, the visibility into the viewed flag and the position
     * into the row, so section must not be null.
     */
    public HomeCardImpression(HomeSection section) {
        this.cardName = section.getTitle();
        this.wasViewed = section.isVisible();
        this.row = section.getPosition();
    }

    public String getCardName() {
        return cardName;
    }

    public int getRow() {
        return row;
    }

    public boolean wasViewed() {
        return wasViewed;
    }

    public HomeCardImpression(String cardName, boolean wasViewed, int row) {
        this.cardName = cardName;
        this.wasViewed = wasViewed;
        this.row = row;
    }
}
