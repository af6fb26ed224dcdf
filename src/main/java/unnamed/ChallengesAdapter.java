/*
 * Lists challenges in an ArrayAdapter: the constructor fills it with the weekly list followed by
 * the daily one, and each row binds title, frequency and points and passes a tap on the row to the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsChallenge;

import java.util.List;

import gbis.gbandroid.R;

/** The older challenges list's rows (written from its caller): the weekly challenges, then the daily ones; a tap goes to the listener. */
public class ChallengesAdapter extends ArrayAdapter<WsChallenge> {
    private final ChallengeActions.Listener listener;

    public ChallengesAdapter(Context context, List<WsChallenge> weeklies, List<WsChallenge> dailies, ChallengeActions.Listener listener) {
        super(context, R.layout.component_challenge_row);
        this.listener = listener;
        setChallenges(weeklies, dailies);
    }

    public void setChallenges(List<WsChallenge> weeklies, List<WsChallenge> dailies) {
        // addAll appends without clearing, so a later call adds its challenges after the rows
        // already there; a null list adds nothing.
        if (weeklies != null) addAll(weeklies);
        if (dailies != null) addAll(dailies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise the row layout is inflated without attaching, since
        // the list attaches it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.component_challenge_row, parent, false);
        final WsChallenge challenge = getItem(position);
        ((TextView) row.findViewById(R.id.challenge_row_title)).setText(challenge.getTitle());
        ((TextView) row.findViewById(R.id.challenge_row_frequency)).setText(challenge.getFrequency());
        ((TextView) row.findViewById(R.id.challenge_row_points)).setText(
                getContext().getString(R.string.challenge_row_points, challenge.getPoints()));
        // The listener is set again on every bind, so a recycled row reports the challenge now at
        // its position, not the one it showed before.
        row.setOnClickListener(v -> listener.onChallengeClick(challenge));
        return row;
    }
}
