/*
 * Connects a StationRatingRowViewHolder to its row layout. bind looks up the title, the three
 * rating images and the no-rating text by id, and stores each in the holder's field. It also
 * routes clicks on the last four views to the holder's matching handler. unbind clears the same
 * five fields so the holder no longer references the views.
 */
package gbis.gbandroid.ui.station.rating;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gbis.gbandroid.R;

public class StationRatingRowViewHolder$$ViewBinder<T extends gbis.gbandroid.ui.station.rating.StationRatingRowViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws, naming the quoted field, if the id is absent from source, and
   * castView throws if the view has the wrong type, so a layout mismatch shows up at bind time
   * rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.station_ratings_row_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.station_ratings_row_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.station_ratings_row_positive_imageview, "field 'positiveImageView' and method 'onPositiveClicked'");
    target.positiveImageView = finder.castView(view, R.id.station_ratings_row_positive_imageview, "field 'positiveImageView'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been let through, so a quick double tap calls onPositiveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.station_ratings_row_neutral_imageview, "field 'neutralImageView' and method 'onNeutralClicked'");
    target.neutralImageView = finder.castView(view, R.id.station_ratings_row_neutral_imageview, "field 'neutralImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeutralClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.station_ratings_row_negative_imageview, "field 'negativeImageView' and method 'onNegativeClicked'");
    target.negativeImageView = finder.castView(view, R.id.station_ratings_row_negative_imageview, "field 'negativeImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.station_ratings_no_rating_textview, "field 'noRatingTextView' and method 'onNoRatingClicked'");
    target.noRatingTextView = finder.castView(view, R.id.station_ratings_no_rating_textview, "field 'noRatingTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoRatingClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.positiveImageView = null;
    target.neutralImageView = null;
    target.negativeImageView = null;
    target.noRatingTextView = null;
  }
}
