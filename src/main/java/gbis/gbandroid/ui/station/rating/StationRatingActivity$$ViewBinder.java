/*
 * Binds the two annotated views of StationRatingActivity to its fields and clears them on unbind.
 * Each view is looked up by id as a required view, so a missing id makes the bind fail. The view
 * found is then cast to the field's type.
 */
package gbis.gbandroid.ui.station.rating;

import android.view.View;

import butterknife.ButterKnife;

import gbis.gbandroid.R;

public class StationRatingActivity$$ViewBinder<T extends gbis.gbandroid.ui.station.rating.StationRatingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ratings_contextbar_textview, "field 'contextBarTextView'");
    target.contextBarTextView = finder.castView(view, R.id.ratings_contextbar_textview, "field 'contextBarTextView'");
    view = finder.findRequiredView(source, R.id.activity_station_ratings_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_station_ratings_recyclerview, "field 'recyclerView'");
  }

  /**
   * Setting both fields to null drops the activity's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.contextBarTextView = null;
    target.recyclerView = null;
  }
}
