/*
 * Holds one rating row with four mutually exclusive choices: positive, neutral, negative and no
 * rating. A click first marks the chosen view active and the other three inactive. It then reports
 * to the adapter's RatingListener the value last stored by setRating, together with a fixed code
 * of 3, 2, 1 or 0. The select methods are public, so a caller can also show a choice without any
 * report being sent.
 */
package gbis.gbandroid.ui.station.rating;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.ColorStateImageView;
import gbis.gbandroid.ui.ColorStateTextView;

import unnamed.StationRatingAdapter;

public class StationRatingRowViewHolder
    extends RecyclerView.ViewHolder
{
    /**
     * These fields are not private because the binder in this package assigns them directly during
     * ButterKnife.bind.
     */
    @Bind(R.id.station_ratings_row_title) public TextView titleTextView;
    @Bind(R.id.station_ratings_row_positive_imageview) ColorStateImageView positiveImageView;
    @Bind(R.id.station_ratings_row_neutral_imageview) ColorStateImageView neutralImageView;
    @Bind(R.id.station_ratings_row_negative_imageview) ColorStateImageView negativeImageView;
    @Bind(R.id.station_ratings_no_rating_textview) ColorStateTextView noRatingTextView;

    private StationRatingAdapter.RatingListener ratingListener;
    /**
     * Only setRating changes this; the click handlers pass it on unchanged, so it is zero until
     * setRating is called.
     */
    private int selectedRating;

    public StationRatingRowViewHolder(View itemView, StationRatingAdapter.RatingListener ratingListener)
    {
        super(itemView);

        this.ratingListener = ratingListener;
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.station_ratings_row_positive_imageview)
    protected void onPositiveClicked()
    {
        selectPositive();
        // Example: after setRating(4), a positive tap calls onRatingChanged(4, 3); the second
        // argument, not selectedRating, tells which choice was made.
        ratingListener.onRatingChanged(selectedRating, 3);
    }

    @OnClick(R.id.station_ratings_row_neutral_imageview)
    protected void onNeutralClicked()
    {
        selectNeutral();
        ratingListener.onRatingChanged(selectedRating, 2);
    }

    @OnClick(R.id.station_ratings_row_negative_imageview)
    protected void onNegativeClicked()
    {
        selectNegative();
        ratingListener.onRatingChanged(selectedRating, 1);
    }

    @OnClick(R.id.station_ratings_no_rating_textview)
    protected void onNoRatingClicked()
    {
        selectNoRating();
        ratingListener.onRatingChanged(selectedRating, 0);
    }

    public final void setRating(int rating)
    {
        selectedRating = rating;
    }

    /**
     * Each select method sets exactly one of the four views active, so any sequence of calls
     * leaves a single highlighted choice.
     */
    public final void selectPositive()
    {
        positiveImageView.setActive(true);
        neutralImageView.setActive(false);
        negativeImageView.setActive(false);
        noRatingTextView.setActive(false);
    }

    public final void selectNeutral()
    {
        neutralImageView.setActive(true);
        positiveImageView.setActive(false);
        negativeImageView.setActive(false);
        noRatingTextView.setActive(false);
    }

    public final void selectNegative()
    {
        negativeImageView.setActive(true);
        neutralImageView.setActive(false);
        positiveImageView.setActive(false);
        noRatingTextView.setActive(false);
    }

    public final void selectNoRating()
    {
        noRatingTextView.setActive(true);
        negativeImageView.setActive(false);
        neutralImageView.setActive(false);
        positiveImageView.setActive(false);
    }
}
