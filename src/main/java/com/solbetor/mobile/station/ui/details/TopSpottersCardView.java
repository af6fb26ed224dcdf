/*
 * Lists a station's top spotters as ranked rows inside a container inflated from the card layout,
 * and hides the whole card when the list is null or empty. Call setListener before setSpotters,
 * because setSpotters notifies that listener of the empty or loaded outcome; layout reports an
 * error if no listener is set.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.LeaderboardType;
import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter;
import com.solbetor.mobile.common.ui.station.TopSpotterRow;

import java.util.List;

import unnamed.ErrorReporter;
import unnamed.ListUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.R2;

public class TopSpottersCardView
        extends CardView {

    /**
     * Holds the rows; it is looked up right after the card layout is inflated into this view.
     */
    private LinearLayout spottersContainer;
    private TopSpottersListener listener;

    public TopSpottersCardView(Context context) {
        super(context, null);

        LayoutInflater.from(context).inflate(R2.layout.component_details_top_spotters_card, this, true);
        spottersContainer = (LinearLayout) findViewById(R2.id.stationdetails_topspotters_container);
    }

    public TopSpottersCardView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public TopSpottersCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R2.layout.component_details_top_spotters_card, this, true);

        spottersContainer = (LinearLayout) findViewById(R2.id.stationdetails_topspotters_container);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Only reports the missing listener; layout still goes ahead.
        if (listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public final void setSpotters(List<WsTopSpotter> topSpotters, @NonNull TopSpotterRow.RankedRowModelClickListener listener) {

        // A null or empty list hides the card and returns before the container is cleared, so any
        // rows bound earlier stay in it.
        if (ListUtils.isEmpty(topSpotters)) {
            ViewUtils.hide(this);
            this.listener.onSpottersEmpty();
            return;
        }

        ViewUtils.show(this);
        this.listener.onSpottersLoaded();

        // Removes rows from an earlier call so that binding again does not stack duplicates.
        spottersContainer.removeAllViews();

        for (int i = 0; i < topSpotters.size(); i++) {
            WsTopSpotter spotter = topSpotters.get(i);

            TopSpotterRow row = new TopSpotterRow(getContext());
            // Ranks start at one: the spotter at index 0 shows rank 1, and index 4 shows rank 5.
            row.bind(spotter, i+1, LeaderboardType.PRICE_REPORTS);
            // The listener passed as an argument handles row clicks; the card's own listener only
            // hears the empty or loaded outcome.
            row.setRankedRowModelOnClickListener(listener);
            spottersContainer.addView(row);
        }
    }

    public void setListener(TopSpottersListener listener) {
        this.listener = listener;
    }

    public interface TopSpottersListener {
        void onSpottersEmpty();
        void onSpottersLoaded();
    }
}
