package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.WinnersMessage;

import java.util.List;

import gbis.gbandroid.R;

/** The prize winners list's rows (written from WinnersActivity): each winner's draw end date, member, home area and prize. */
public class WinnersAdapter extends ArrayAdapter<WinnersMessage> {
    private final Listener listener;

    /** Told of a row's actions; the winners screen asks for none. */
    public interface Listener {
    }

    public WinnersAdapter(Context context, List<WinnersMessage> winners, Listener listener) {
        super(context, R.layout.component_winner_row, winners);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.component_winner_row, parent, false);
        WinnersMessage winner = getItem(position);
        ((TextView) row.findViewById(R.id.winner_row_date)).setText(winner.getEndDate());
        ((TextView) row.findViewById(R.id.winner_row_name)).setText(winner.getMemberId());
        ((TextView) row.findViewById(R.id.winner_row_site)).setText(winner.getCityTitle());
        ((TextView) row.findViewById(R.id.winner_row_prize)).setText(winner.getPrize());
        return row;
    }
}
