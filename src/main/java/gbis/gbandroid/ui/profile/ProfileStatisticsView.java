/*
 * Renders a member's statistics as a vertical list of label and value rows. bindStatistics builds
 * a StatisticsMap from the member info, which chooses the labels and formats the values in a fixed
 * order. It then replaces the list's rows with one inflated row per entry. The own-profile flag
 * adds unused points and 30-day rank to the five shared statistics, and null member info gives an
 * empty list.
 */
package gbis.gbandroid.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import com.solbetor.mobile.common.utils.DateUtils;
import unnamed.NumberFormatter;

public class ProfileStatisticsView extends LinearLayout {
    /**
     * The container inside the inflated layout that holds the rows; it is found once in initView.
     */
    private LinearLayout statisticsList;
    /**
     * Rebuilt on every bind, so it holds only the most recent map.
     */
    private StatisticsMap statisticsMap;

    public ProfileStatisticsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor inflates the layout, so the view works whether it is created from XML
        // or from code.
        initView();
    }

    public ProfileStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProfileStatisticsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view, so findViewById can reach the list inside it.
        inflater.inflate(R.layout.component_profile_statistics, this);
        statisticsList = (LinearLayout) findViewById(R.id.component_profile_statistics_list);
    }

    public void bindStatistics(WsMemberGeneralInfo memberInfo, boolean loggedInMember) {
        statisticsMap = new StatisticsMap(getContext(), memberInfo, loggedInMember);
        LinkedHashMap<String, String> entries = statisticsMap.getEntries();
        // Old rows are removed first, so a rebind replaces the rows rather than adding to them.
        // Iteration follows the map's insertion order.
        statisticsList.removeAllViews();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String title = entry.getKey();
            String value = entry.getValue();
            statisticsList.addView(createRow(title, value));
        }
    }

    private View createRow(String title, String value) {
        // Inflated without a parent; the row gets default layout params when the list adds it.
        View row = inflate(getContext(), R.layout.row_profile_statistics, null);
        TextView nameView = (TextView) row.findViewById(R.id.row_name);
        TextView valueView = (TextView) row.findViewById(R.id.row_value);
        nameView.setText(title);
        valueView.setText(value);
        return row;
    }

    /**
     * The LinkedHashMap's insertion order sets the display order. Keys are resolved label strings,
     * so two labels with the same text would collapse into one entry.
     */
    class StatisticsMap {
        private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

        public StatisticsMap(Context context, WsMemberGeneralInfo memberInfo, boolean isOwnProfile) {
            if (memberInfo == null) {
                // Null info leaves the map empty, so the list shows no rows.
                return;
            }
            if (!isOwnProfile) {
                // Age is already a string; every other statistic is an int passed through
                // NumberFormatter.
                putValue(context, R.string.label_solbetor_age, DateUtils.getAge(memberInfo.getJoinDate()));
                putFormattedValue(context, R.string.label_allTimePoints, memberInfo.getTotalPoints());
                putFormattedValue(context, R.string.label_pointsToday, memberInfo.getPointsToday());
                putFormattedValue(context, R.string.label_overallRank, memberInfo.getOverallRank());
                putFormattedValue(context, R.string.label_consecutiveDays, memberInfo.getConsecutiveDays());
            } else {
                // The own profile shows seven rows: the five above, plus unused points after
                // points today and the 30-day rank after overall rank.
                putValue(context, R.string.label_solbetor_age, DateUtils.getAge(memberInfo.getJoinDate()));
                putFormattedValue(context, R.string.label_allTimePoints, memberInfo.getTotalPoints());
                putFormattedValue(context, R.string.label_pointsToday, memberInfo.getPointsToday());
                putFormattedValue(context, R.string.label_unusedPoints, memberInfo.getPointsBalance());
                putFormattedValue(context, R.string.label_overallRank, memberInfo.getOverallRank());
                putFormattedValue(context, R.string.label_30DayRank, memberInfo.getOverallRank30Days());
                putFormattedValue(context, R.string.label_consecutiveDays, memberInfo.getConsecutiveDays());
            }
        }

        public void putFormattedValue(Context context, int labelId, int value) {
            entries.put(context.getString(labelId), NumberFormatter.format(value));
        }

        public void putValue(Context context, int labelId, String value) {
            entries.put(context.getString(labelId), value);
        }

        public LinkedHashMap<String, String> getEntries() {
            return entries;
        }
    }
}
