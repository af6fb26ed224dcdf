/*
 * Shows a member's statistics as label and value rows. bindStatistics builds a StatisticsRows from
 * the general info, which fills an insertion-ordered map of localized label to display text, then
 * replaces the container's children with one inflated row per entry. The expanded view adds the
 * 30-day rank and, unless the ranking setting is hidden, unused points; the collapsed view shows a
 * shorter fixed set.
 */
package com.solbetor.mobile.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppComponent;
import unnamed.AppResources;
import unnamed.Formatters;
import unnamed.NumberFormatter;
import unnamed.SettingsProvider;

public class ProfileStatisticsView extends LinearLayout {
    private LinearLayout rowContainer;
    private StatisticsRows statisticsRows;
    /**
     * Read once at construction; StatisticsRows checks it to decide on the unused points row.
     */
    private SettingsProvider settings = AppComponent.get().getSettings();

    public ProfileStatisticsView(Context context) {
        super(context);
        this.initView();
    }

    public ProfileStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public ProfileStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * Each constructor calls this, inflating the layout into this view and then finding the row
     * container inside it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.layout.component_profile_statistics, this);
        this.rowContainer = findViewById(AppResources.id.component_profile_statistics_list);
    }

    /**
     * Rows are rebuilt on every call and old ones removed, so repeated binds replace rather than
     * append; null info yields an empty container.
     */
    public final void bindStatistics(WsMemberGeneralInfo generalInfo, boolean displayExpanded) {
        this.statisticsRows = new StatisticsRows(getContext(), generalInfo, displayExpanded);
        LinkedHashMap<String, String> rows = this.statisticsRows.getRows();
        this.rowContainer.removeAllViews();
        // LinkedHashMap keeps insertion order, so rows appear in the order the labels were put;
        // two labels with equal text would share one row holding the later value.
        for (Map.Entry<String, String> entry : rows.entrySet()) {
            String key = entry.getKey();
            this.rowContainer.addView(createRow(key, entry.getValue()));
        }
    }

    private View createRow(String title, String rowText) {
        // Inflated with a null parent, so the row's root layout attributes are dropped and addView
        // applies the container's defaults.
        View rowView = View.inflate(getContext(), AppResources.layout.row_profile_statistics, null);
        TextView tvTitle = rowView.findViewById(AppResources.id.row_name);
        TextView tvText = rowView.findViewById(AppResources.id.row_value);
        tvTitle.setText(title);
        tvText.setText(rowText);
        return rowView;
    }

    /**
     * Non-static so it can read the outer settings.
     */
    final class StatisticsRows {
        private final LinkedHashMap<String, String> rows = new LinkedHashMap<>();

        public StatisticsRows(Context context, WsMemberGeneralInfo generalInfo, boolean displayExpanded) {
            if (generalInfo != null) {
                // Expanded gives up to seven rows, six plus unused points; collapsed gives five,
                // leaving out the 30-day rank and unused points.
                if (displayExpanded) {
                    putIntLabel(context, AppResources.string.label_solbetor_age, Formatters.formatAge(generalInfo.getJoinDate()));
                    putStringLabel(context, AppResources.string.label_allTimePoints, generalInfo.getAllTimePoints());
                    putStringLabel(context, AppResources.string.label_pointsToday, generalInfo.getPointsToday());
                    putStringLabel(context, AppResources.string.label_overallRank, generalInfo.getOverallRank());
                    putStringLabel(context, AppResources.string.label_30DayRank, generalInfo.getThirtyDayRank());
                    putStringLabel(context, AppResources.string.label_consecutiveDays, generalInfo.getConsecutiveDays());
                    if (!settings.isRankingHidden()) {
                        putStringLabel(context, AppResources.string.label_unusedPoints, generalInfo.getUnusedPoints());
                    }
                } else {
                    putIntLabel(context, AppResources.string.label_solbetor_age, Formatters.formatAge(generalInfo.getJoinDate()));
                    putStringLabel(context, AppResources.string.label_allTimePoints, generalInfo.getAllTimePoints());
                    putStringLabel(context, AppResources.string.label_pointsToday, generalInfo.getPointsToday());
                    putStringLabel(context, AppResources.string.label_overallRank, generalInfo.getOverallRank());
                    putStringLabel(context, AppResources.string.label_consecutiveDays, generalInfo.getConsecutiveDays());
                }
            }
        }

        /**
         * Converts the int value to text through NumberFormatter before storing it under the
         * localized title.
         */
        private void putIntLabel(Context context, int title, int row) {
            this.rows.put(context.getString(title), NumberFormatter.format(row));
        }

        /**
         * Stores the string value as given, without formatting.
         */
        private void putStringLabel(Context context, int title, String row) {
            this.rows.put(context.getString(title), row);
        }

        /**
         * Returns the live map, not a copy.
         */
        public final LinkedHashMap<String, String> getRows() {
            return this.rows;
        }
    }
}
