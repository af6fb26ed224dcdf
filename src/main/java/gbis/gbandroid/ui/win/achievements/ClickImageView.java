/*
 * Gives an ImageView visual press feedback by registering itself as its own touch listener and
 * tinting the image darker while a finger is down. A down event applies the filter, and up or
 * cancel clears it. Returning false leaves the touch unconsumed, so click listeners and other
 * handling still run; calling setOnTouchListener again replaces this listener and drops the
 * effect.
 */
package gbis.gbandroid.ui.win.achievements;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ClickImageView
  extends ImageView
  implements View.OnTouchListener
{
  public ClickImageView(Context context)
  {
    super(context);
    setUpTouchListener();
  }
  
  public ClickImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setUpTouchListener();
  }
  
  public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    setUpTouchListener();
  }
  
  /**
   * In a ColorMatrix the fifth entry of each row is a constant added to that channel, so the first
   * three rows shift red, green and blue down by the same offset while the alpha row leaves alpha
   * unchanged.
   */
  private void applyDarkenFilter()
  {
    ColorMatrix colorMatrix = new ColorMatrix();
    colorMatrix.set(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -80.0F, 0.0F, 1.0F, 0.0F, 0.0F, -80.0F, 0.0F, 0.0F, 1.0F, 0.0F, -80.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
    setColorFilter(new ColorMatrixColorFilter(colorMatrix));
  }
  
  private void setUpTouchListener()
  {
    setOnTouchListener(this);
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Action codes 0, 1 and 3 are MotionEvent's down, up and cancel; moves and other actions keep
    // the current filter.
    switch (event.getAction())
    {
    case 0: 
      applyDarkenFilter();
      break;
    case 1: 
      setColorFilter(null);
      break;
    // Cancel is cleared like up, so a press that turns into a scroll does not leave the image
    // darkened.
    case 3: 
      setColorFilter(null);
      break;
    default: 
      break;
    }
    return false;
  }
}
