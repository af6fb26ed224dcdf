/*
 * Custom LinearLayout that inflates the recent-winners component and shows a spinner in its list
 * area. When showWinners is called, WinnerListPopulator fills that list area with the winners. A
 * click listener set on it is attached to both the view-all label and the whole component.
 */
package gbis.gbandroid.ui.prizes.winners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.WinnersMessage;
import gbis.gbandroid.ui.TypeFaceTextView;

import java.util.List;

import unnamed.WinnerListPopulator;

public class RecentWinners extends LinearLayout {

    private LinearLayout winnerList;
    private TypeFaceTextView viewAllWinnersButton;

    public RecentWinners(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_recent_winners, this);
        winnerList = (LinearLayout) findViewById(R.id.prize_recent_winner_list);
        viewAllWinnersButton = (TypeFaceTextView) findViewById(R.id.prize_recent_winners_label_view_all_winners_button);
        // The spinner is added as soon as the view is built, so the list area shows progress
        // before showWinners is called.
        addLoader();
    }

    private void addLoader() {
        final ProgressBar loader = new ProgressBar(getContext());
        loader.setBackgroundResource(R.drawable.frame_white_trl);
        winnerList.addView(loader);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        viewAllWinnersButton.setOnClickListener(listener);
        super.setOnClickListener(listener);
    }

    public final void showWinners(final List<WinnersMessage> winners) {

        // Each call builds a new populator from the current context and the given list, and it
        // populates winnerList.
        final WinnerListPopulator recentViewPopulator = new WinnerListPopulator(getContext(), winners);
        recentViewPopulator.populate(winnerList);
    }
}
