/*
 * Image view that darkens itself while a finger is held on it. Each constructor registers the view
 * as its own touch listener. A press applies a colour matrix that lowers the red, green and blue
 * channels, and a release or cancel removes the filter. onTouch returns false, so the event still
 * reaches the view's normal handling and click listeners keep working.
 */
package com.solbetor.mobile.win.achievements;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ClickImageView extends AppCompatImageView implements View.OnTouchListener {
  public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    registerTouchListener();
  }

  public ClickImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    registerTouchListener();
  }

  public ClickImageView(Context context) {
    super(context);
    registerTouchListener();
  }

  private void applyDimFilter() {
    ColorMatrix dim = new ColorMatrix();
    // Each colour row keeps its channel at full weight and adds -80 on the 0–255 scale, while
    // alpha stays unchanged; for example a pixel (200, 100, 50) becomes (120, 20, 0), because 50 −
    // 80 is clamped at 0.
    dim.set(new float[] {
        1, 0, 0, 0, -80,
        0, 1, 0, 0, -80,
        0, 0, 1, 0, -80,
        0, 0, 0, 1, 0
    });
    this.setColorFilter(new ColorMatrixColorFilter(dim));
  }

  private void registerTouchListener() {
    // Any later setOnTouchListener call on this view replaces this listener, and the press dimming
    // stops.
    this.setOnTouchListener(this);
  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only down, up and cancel are handled; moves and other actions leave the current filter as it
    // is.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        applyDimFilter();
        break;

      case MotionEvent.ACTION_UP:
        setColorFilter(null);
        break;

      case MotionEvent.ACTION_CANCEL:
        setColorFilter(null);
        break;
    }
    // Returning false leaves the event unconsumed, so press state and click handling still run.
    return false;
  }
}
