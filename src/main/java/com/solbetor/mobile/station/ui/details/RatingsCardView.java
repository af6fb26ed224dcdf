/*
 * Card for a station's ratings: the overall score, star bar and count, plus best-bet and watch-out
 * categories. The categories are laid out in two columns, one column or not at all, depending on
 * which lists have entries. The card also offers either a section button or three inline rating
 * buttons, and every tap goes to a RatingCellListener as a number. bindRating fills the card from
 * a WsStationRating. showSectionButton, showInlineRatings and setInlineRatingsVisible switch
 * between the two tap areas. The listener must be set before layout.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;
import com.solbetor.mobile.common.ui.DottedDividerView;
import com.solbetor.ui.components.GbRatingBar;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AnimationEndListener;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.ErrorReporter;
import unnamed.R2;
import unnamed.RatingCategoryAdapter;
import unnamed.ViewAnimations;
import com.solbetor.mobile.common.utils.ViewUtils;

public class RatingsCardView extends CardView {

    private TextView sectionButton;
    private ViewGroup ratingsContainer;
    private ViewGroup doubleColumnContainer;
    private DottedDividerView verticalDivider;
    private RecyclerView bestBetsList;
    private RecyclerView watchoutList;
    private GbRatingBar ratingBar;
    private TextView ratingsCount;
    private TextView ratingValue;
    private ViewGroup singleColumnContainer;
    private RecyclerView singleColumnContent;
    private TextView singleColumnTitle;
    private ViewGroup inlineRatingsContainer;
    private ViewGroup rateGreatButton;
    private ViewGroup rateOkayButton;
    private ViewGroup rateBadButton;

    /**
     * Receives every tap. onCellClicked calls it without a null check, so it has to be set before
     * any button can be pressed.
     */
    private RatingCellListener listener;

    public RatingsCardView(Context context) {
        this(context, null, 0);
    }

    public RatingsCardView(Context context, AttributeSet attrs) {
        // Takes the style from the attribute set, so attrs is read here and must be non-null.
        this(context, attrs, attrs.getStyleAttribute());
    }

    public RatingsCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R2.layout.component_details_ratings_card, this, true);
        ratingsContainer = findViewById(R2.id.stationdetails_ratings_card_container);
        sectionButton = findViewById(R2.id.stationdetails_ratings_section_button);
        doubleColumnContainer = findViewById(R2.id.stationdetails_ratings_card_double_column_container);
        verticalDivider = findViewById(R2.id.station_details_ratings_vertical_divider);
        bestBetsList = findViewById(R2.id.stationdetails_ratings_best_bets_container);
        watchoutList = findViewById(R2.id.stationdetails_ratings_watchout_container);
        ratingBar = findViewById(R2.id.stationdetails_ratings_card_ratings_bar);
        ratingsCount = findViewById(R2.id.stationdetails_ratings_card_ratings_count);
        ratingValue = findViewById(R2.id.stationdetails_ratings_card_ratings_value);
        singleColumnContainer = findViewById(R2.id.stationdetails_ratings_card_single_column_container);
        singleColumnTitle = findViewById(R2.id.stationdetails_ratings_card_single_column_title);
        singleColumnContent = findViewById(R2.id.stationdetails_ratings_card_single_column_content_container);
        rateGreatButton = findViewById(R2.id.stationdetails_ratings_card_rate_great);
        rateOkayButton = findViewById(R2.id.stationdetails_ratings_card_rate_okay);
        rateBadButton = findViewById(R2.id.stationdetails_ratings_card_rate_bad);
        inlineRatingsContainer = findViewById(R2.id.stationdetails_ratings_card_inline_ratings_container);

        // Tap codes: the section button sends 0, great sends 3, okay sends 2 and bad sends 1, so
        // higher numbers mean better ratings.
        ViewUtils.setOnClick(sectionButton, null, () -> {
            onCellClicked(0);
            return null;
        });
        ViewUtils.setOnClick(rateGreatButton, null, () -> {
            onCellClicked(3);
            return null;
        });
        ViewUtils.setOnClick(rateOkayButton, null, () -> {
            onCellClicked(2);
            return null;
        });
        ViewUtils.setOnClick(rateBadButton, null, () -> {
            onCellClicked(1);
            return null;
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A missing listener is reported to ErrorReporter rather than thrown, and layout still
        // goes ahead.
        if (listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public final void setInlineRatingsVisible(boolean visible) {
        // Showing expands the container over 300 ms and marks it shown when the animation ends;
        // hiding is immediate, with no animation.
        if (visible) {
            ViewAnimations.expand(inlineRatingsContainer, 300, new AnimationEndListener<Object>() {

                @Override
                public final void onAnimationEnd() {
                    ViewUtils.show((View) inlineRatingsContainer);
                }
            });
        } else {
            ViewUtils.hide((View) inlineRatingsContainer);
        }
    }

    public final void showSectionButton() {
        // Shows the section button in place of the inline ratings; showInlineRatings below does
        // the reverse.
        ViewUtils.hide((View) inlineRatingsContainer);
        ViewUtils.show(sectionButton);
    }

    public final void showInlineRatings() {
        ViewUtils.hide(sectionButton);
        ViewUtils.show((View) inlineRatingsContainer);
    }

    public final void bindRating(WsStationRating rating) {
        // The overall score is always bound first. Then the two lists pick the layout: both
        // non-empty gives two columns, and exactly one non-empty gives a single column for that
        // list. Both empty hides the ratings container. For example, 3 best bets and 0 watch-outs
        // give the single top-marks column.
        bindOverallRating(rating);
        if (CollectionUtils.isEmpty(rating.getBestBets()) || CollectionUtils.isEmpty(rating.getWatchouts
                ())) {
            if (CollectionUtils.isEmpty(rating.getBestBets()) && CollectionUtils.isEmpty(rating.getWatchouts
                    ())) {
                ratingsContainer.setVisibility(View.GONE);
            } else {
                bindSingleColumnRatings(rating);
            }
        } else {
            bindTwoColumnRatings(rating);
        }
    }

    private void bindTwoColumnRatings(WsStationRating rating) {
        // Hides the single column, so only one of the two layouts is visible at a time.
        singleColumnContainer.setVisibility(View.GONE);
        doubleColumnContainer.setVisibility(View.VISIBLE);
        populateBestBets(rating.getBestBets());
        populateWatchouts(rating.getWatchouts());
    }

    /**
     * Shows the 'watchouts' in a column
     *
     * @param watchouts  an ArrayList of watchout rows
     */
    private void populateWatchouts(@NonNull ArrayList<WsStationRating.WsRatingCategoryRow> watchouts) {
        // Each bind gives the list a vertical LinearLayoutManager and a new adapter, replacing the
        // earlier rows.
        watchoutList.setLayoutManager(new LinearLayoutManager(getContext()));
        watchoutList.setAdapter(new RatingCategoryAdapter(getContext(), watchouts));
    }

    /**
     * Shows the 'bestBets' in a column
     *
     * @param bestBet  an ArrayList of bestBet rows
     */
    private void populateBestBets(@NonNull ArrayList<WsStationRating.WsRatingCategoryRow> bestBet) {
        bestBetsList.setLayoutManager(new LinearLayoutManager(getContext()));
        bestBetsList.setAdapter(new RatingCategoryAdapter(getContext(), bestBet));
    }

    private void bindSingleColumnRatings(WsStationRating rating) {
        // Reached only when exactly one list is non-empty, so the else branch always has
        // watch-outs to show.
        doubleColumnContainer.setVisibility(View.GONE);
        singleColumnContainer.setVisibility(View.VISIBLE);

        // We show bestbets if available, or watchouts if not.
        if (!CollectionUtils.isEmpty(rating.getBestBets())) {
            showTopMarks(rating.getBestBets());
        } else {
            showNeedsWork(rating.getWatchouts());
        }
    }

    /**
     * Shows the TopMarks layout, with a title and an array of bestbets.
     *
     * @param bestBets  an ArrayList of bestbets
     */
    private void showTopMarks(@NonNull ArrayList<WsStationRating.WsRatingCategoryRow> bestBets) {
        // Green title over the best bets, shown in a two-column grid.
        singleColumnTitle.setText(getResources().getString(R2.string.activity_details_top_marks_label));
        singleColumnTitle.setTextColor(getResources().getColor(R2.color.rating_best_bet_green));
        singleColumnContent.setAdapter(new RatingCategoryAdapter(getContext(), bestBets));
        singleColumnContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * Shows the NeedsWork layout, with a title and an array of watchouts.
     *
     * @param watchouts  an ArrayList of watchouts
     */
    private void showNeedsWork(@NonNull ArrayList<WsStationRating.WsRatingCategoryRow> watchouts) {
        // Same layout as showTopMarks, but with a red title over the watch-outs.
        singleColumnTitle.setText(getResources().getString(R2.string.station_details_needs_work_label));
        singleColumnTitle.setTextColor(getResources().getColor(R2.color.red_primary));
        singleColumnContent.setAdapter(new RatingCategoryAdapter(getContext(), watchouts));
        singleColumnContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    private void bindOverallRating(WsStationRating rating) {
        // A null rating leaves the score, star bar and count as they were.
        if (rating == null) {
            return;
        }

        setRatingValue(rating.getRating());
        ratingBar.setRating(rating.getRating());
        // Wraps the count in parentheses, so 12 becomes "(12)".
        ratingsCount.setText(String.format("(%s)", rating.getRatingCount()));
    }

    private void setRatingValue(float rating) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and one
        // decimal is kept: 3.86 becomes "3.9".
        final String ratingValueString = String.format(Locale.US, "%.1f", rating);
        ratingValue.setText(ratingValueString);
    }

    private void onCellClicked(int cellSelected) {
        // Every tap reports the source "Cell" together with the chosen code.
        listener.onRatingCellClicked("Cell", cellSelected);
    }

    public void setListener(RatingCellListener listener) {
        this.listener = listener;
    }

    public interface RatingCellListener {

        void onRatingCellClicked(String source, int selectedRating);
    }
}
