/*
 * Turns a fixed list of winner messages into rows of a vertical layout, one inflated row per
 * winner in list order, showing each winner's end date, member id, city and prize.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.WinnersMessage;

import java.util.List;

import gbis.gbandroid.R;

/** Fills the recent winners' list (written from RecentWinners): what it held before gives way to a row per winner. */
public class WinnerListPopulator {
    private final Context context;
    private final List<WinnersMessage> winners;

    public WinnerListPopulator(Context context, List<WinnersMessage> winners) {
        this.context = context;
        this.winners = winners;
    }

    public void populate(LinearLayout list) {
        // Clearing first lets populate run again on the same layout without stacking old rows
        // under new ones; an empty winners list leaves the layout empty.
        list.removeAllViews();
        for (WinnersMessage winner : winners) {
            // Inflating against the list without attaching gives the row the parent's layout
            // params, and the addView below attaches it exactly once.
            View row = LayoutInflater.from(context).inflate(R.layout.component_winner_row, list, false);
            ((TextView) row.findViewById(R.id.winner_row_date)).setText(winner.getEndDate());
            ((TextView) row.findViewById(R.id.winner_row_name)).setText(winner.getMemberId());
            ((TextView) row.findViewById(R.id.winner_row_site)).setText(winner.getCityTitle());
            ((TextView) row.findViewById(R.id.winner_row_prize)).setText(winner.getPrize());
            list.addView(row);
        }
    }
}
