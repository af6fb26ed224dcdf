package com.solbetor.mobile.profile.settings.debugtools;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.HomeScreenCard;

/**
 * One row of the home-screen debug settings: the card's name (the current card has no type to choose). Made in code by
 * the settings' adapter.
 */
public class HomeScreenSettingsRow extends FrameLayout {

    private final TextView titleTextView;

    public HomeScreenSettingsRow(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleTextView = new TextView(context);
        titleTextView.setPadding(padding, padding, padding, padding);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHomeScreenCard(HomeScreenCard card) {
        titleTextView.setText(card.getName());
    }
}
