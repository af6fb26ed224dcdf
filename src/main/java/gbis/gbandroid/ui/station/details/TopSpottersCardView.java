/*
 * Shows a card listing the top spotters as ranked TopSpotterRows inside one container. setSpotters
 * rebuilds the rows and shows the card, or hides it when the list is empty. It tells a
 * SpottersListener which of the two happened, so the listener has to be set before spotters
 * arrive. onLayout reports a missing listener but still lays the card out.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsTopSpotter;

import java.util.List;

import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.ErrorReporter;
import com.solbetor.mobile.common.utils.ViewUtils;

public class TopSpottersCardView extends CardView {

    @BindView(R.id.topSpotters_container)
    public LinearLayout topSpottersContainer;
    private SpottersListener listener;

    /**
     * Passes null attributes to CardView, then inflates the card layout and binds the container in
     * the same way as the three-argument constructor.
     */
    public TopSpottersCardView(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.component_details_top_spotters_card, this, true);
        ButterKnife.bind(this);
    }

    public TopSpottersCardView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public TopSpottersCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_details_top_spotters_card, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A missing listener is only reported; layout continues.
        if (listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Needs setListener to have been called first, because both branches call the listener
     * directly. A null or empty list hides the card and leaves any earlier rows in the container.
     */
    public void setSpotters(List<WsTopSpotter> topSpotters, @NonNull TopSpotterRow.RowClickListener clickListener) {
        if (CollectionUtils.isEmpty(topSpotters)) {
            ViewUtils.setGone((View) this);
            listener.onEmpty();
        } else {
            ViewUtils.setVisible((View) this);
            listener.onLoaded();
            // Clearing first means each call replaces the rows; for example, three spotters give
            // rows ranked 1, 2 and 3.
            topSpottersContainer.removeAllViews();
            for (int i = 0; i < topSpotters.size(); i++) {
                final WsTopSpotter topSpotter = topSpotters.get(i);
                TopSpotterRow row = new TopSpotterRow(getContext());
                row.bindSpotter(topSpotter, i + 1);
                row.setRankedRowModelOnClickListener(clickListener);

                topSpottersContainer.addView(row);
            }
        }
    }

    public void setListener(SpottersListener listener) {
        this.listener = listener;
    }

    public interface SpottersListener {
        void onEmpty();

        void onLoaded();
    }
}
