/*
 * Compound view that shows either a star rating bar or a no-ratings title, never both once either
 * setter has run. setRating fills and shows the bar and hides the title. showNoRatings hides the
 * bar and shows the title, leaving the last rating value in the bar.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.station.details.reviews.GbRatingBar;

public class RatingsActionButton extends LinearLayout {
  @BindView(R.id.noRatingsTitle)
  public TextView noRatingsTitle;
  @BindView(R.id.ratingBar)
  public GbRatingBar ratingBar;
  
  public RatingsActionButton(Context context) {
    this(context, null);
  }

  public RatingsActionButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public RatingsActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.component_ratings_action_button, this, true);
    // Binds against the returned view, which is this layout itself, because inflate attaches to
    // this and returns the root.
    ButterKnife.bind(this, view);
  }

  public void setRating(float rating) {
    ratingBar.setRating(rating);
    ratingBar.setVisibility(VISIBLE);
    noRatingsTitle.setVisibility(GONE);
  }

  public void showNoRatings() {
    ratingBar.setVisibility(GONE);
    noRatingsTitle.setVisibility(VISIBLE);
  }
}
