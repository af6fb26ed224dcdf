/*
 * Binds SubmitButtonViewHolder's submitButton by id and forwards its debounced clicks to
 * onSubmitClicked; unbind only clears the field, leaving the click listener on the view.
 */
package gbis.gbandroid.ui.station.rating;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gbis.gbandroid.R;

public class SubmitButtonViewHolder$$ViewBinder<T extends gbis.gbandroid.ui.station.rating.SubmitButtonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the quoted field and method, if the layout has no submit_button view.
    view = finder.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'onSubmitClicked'");
    target.submitButton = finder.castView(view, R.id.submit_button, "field 'submitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.submitButton = null;
  }
}
