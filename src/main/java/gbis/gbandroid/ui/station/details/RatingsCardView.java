/*
 * Card that shows a station's rating count, its best-bet categories and its watch-out categories.
 * Each list appears as rows of icon and name, or as an empty label. setRatings drives the three
 * updates: the subtitle update reports the star value to the RatingsListener, and the rate-station
 * button reports its click to the same listener. The listener is used without null checks, so
 * setListener must come before setRatings or any click; onLayout only reports a missing listener
 * and lays out anyway.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsReviewSettings;
import gbis.gbandroid.entities.responses.v3.WsStationRating;
import gbis.gbandroid.ui.TypeFaceTextView;

import java.util.ArrayList;

import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import unnamed.ErrorReporter;
import com.solbetor.mobile.common.utils.ViewUtils;

public class RatingsCardView extends CardView {
  @BindView
  public TextView ratingsSubtitleTextView;
  @BindView
  public TextView rateStationSectionButton;
  @BindView
  public LinearLayout bestBetsContainer;
  @BindView
  public TypeFaceTextView emptyBestBets;
  @BindView
  public LinearLayout watchOutContainer;
  @BindView
  public TypeFaceTextView emptyWatchOut;
  private RatingsListener listener;

  /**
   * Passes null attrs to CardView and repeats the inflate and bind steps of the three-argument
   * constructor.
   */
  public RatingsCardView(Context context) {
    super(context, null);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.component_details_ratings_card, this, true);
    ButterKnife.bind(this);
  }

  public RatingsCardView(Context context, AttributeSet attrs) {
    // attrs is dereferenced for its style attribute, so this constructor needs non-null attrs.
    this(context, attrs, attrs.getStyleAttribute());
  }

  public RatingsCardView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.component_details_ratings_card, this, true);
    ButterKnife.bind(this);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if(listener == null) {
      // The problem is reported, not thrown, so layout carries on without a listener.
      ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Needs a non-null ratings value, since both lists are read from it here; reviewSettings may be
   * null.
   */
  public void setRatings(WsStationRating ratings, WsReviewSettings reviewSettings) {
    updateRatingsSubtitle(ratings);
    updateBestBets(ratings.getBestBets(), reviewSettings);
    updateWatchOuts(ratings.getWatchOuts());
  }

  private void updateWatchOuts(ArrayList<WsStationRating.WsWatchOut> watchOuts) {
    // Old rows are removed first, so repeated calls replace the rows instead of appending to them.
    watchOutContainer.removeAllViews();
    // Null and empty lists both show the empty label and hide the container.
    if(watchOuts != null && !watchOuts.isEmpty()) {
      emptyWatchOut.setVisibility(View.GONE);
      watchOutContainer.setVisibility(View.VISIBLE);
      // One params object with a 6 dp top margin is shared by every row added below.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.topMargin = DimensionUtils.dpToPx(6, getContext());

      for(WsStationRating.WsWatchOut watchOut : watchOuts) {
        RatingsCategoryRow row = new RatingsCategoryRow(getContext());
        row.setCategory(watchOut.getCategoryName(), watchOut.getImageUrl());
        watchOutContainer.addView(row, params);
      }
    } else {
      emptyWatchOut.setVisibility(View.VISIBLE);
      watchOutContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Works the same way as updateWatchOuts, on the best-bets container and its empty label.
   */
  private void updateBestBets(ArrayList<WsStationRating.WsBestBet> bestBets, @Nullable WsReviewSettings reviewSettings) {
    bestBetsContainer.removeAllViews();
    if(bestBets != null && !bestBets.isEmpty()) {
      emptyBestBets.setVisibility(View.GONE);
      bestBetsContainer.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.topMargin = DimensionUtils.dpToPx(6, getContext());

      for(WsStationRating.WsBestBet bet : bestBets) {
        RatingsCategoryRow row = new RatingsCategoryRow(getContext());
        row.setCategory(bet.getCategoryName(), bet.getImageUrl());
        bestBetsContainer.addView(row, params);
      }
    } else {
      emptyBestBets.setVisibility(View.VISIBLE);
      bestBetsContainer.setVisibility(View.GONE);
    }
  }

  private void updateRatingsSubtitle(WsStationRating ratings) {
    if(ratings != null) {
      // The listener is called before the text is set and must be non-null at this point.
      listener.onRatingSelected(ratings.getStarValue());
      // The rating count fills the placeholder of the total-ratings format string.
      ratingsSubtitleTextView.setText(String.format(getContext().getString(R.string.label_stationDetailsRatingTotalRatings), ratings.getRatingCount()));

      ViewUtils.fadeIn(ratingsSubtitleTextView);
      // On tablets, the existing layout params get a 15 dp top margin, written into that params
      // object in place.
      if(DialogUtils.isTablet()) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ratingsSubtitleTextView.getLayoutParams();
        params.topMargin = DimensionUtils.dpToPx(15, getContext());
      }
    }
  }

  public void setListener(RatingsListener callback) {
    listener = callback;
  }

  @OnClick
  public void onRateStationCellButtonClick() {
    // Reports the click with the source label Cell.
    listener.onRateStationClick("Cell");
  }

  /**
   * Receives the star value when ratings are shown and the source label when the rate-station
   * button is clicked.
   */
  public interface RatingsListener {
    public void onRatingSelected(float rating);

    public void onRateStationClick(String button);
  }
}
