/*
 * Backs a RecyclerView with one TopSpotterRow per leaderboard member, in list order. Rows are
 * built in code with full width and wrapped height. Binding fills each row from its member and
 * that member's local rank as a price-report leaderboard, and sets a click listener that forwards
 * that member. The listener field is read at click time, so setListener may be called after rows
 * are bound.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.mobile.common.entities.LeaderboardType;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember;
import com.solbetor.mobile.common.ui.station.TopSpotterRow;

import java.util.List;

/** The leaderboard's rows (written from LeaderboardActivity): a top-spotter row per member by their rank; a tap tells the listener. */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.RowHolder> {
    private final List<WsLeaderboardMember> members;
    private Listener listener;

    public interface Listener {
        void onMemberClicked(WsLeaderboardMember member);
    }

    public LeaderboardAdapter(List<WsLeaderboardMember> members) {
        this.members = members;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopSpotterRow row = new TopSpotterRow(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // member is final so the anonymous click listener captures this row's own member.
        final WsLeaderboardMember member = members.get(position);
        TopSpotterRow row = (TopSpotterRow) holder.itemView;
        row.bindModel(member, member.getLocalRank(), LeaderboardType.PRICE_REPORTS);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onMemberClicked(member);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are ever bound.
        return members == null ? 0 : members.size();
    }

    /**
     * Holds only the row view; binding reads it back from itemView.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
