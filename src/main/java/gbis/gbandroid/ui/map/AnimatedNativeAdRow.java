/*
 * Native ad row that slides down into its slot from above and back up out of view, using the
 * view's property animator on translationY. A visible flag backs isShown. Only the end of a slide,
 * or trackClick and hide placing the row at once, change that flag. Callers can therefore tell
 * whether the row is fully in view.
 */
package gbis.gbandroid.ui.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.ui.stationsearch.list.NativeAdRow;

import unnamed.SlidingPanel;

public class AnimatedNativeAdRow extends NativeAdRow implements SlidingPanel
{
   /**
    * True only once a slide-in has finished or trackClick placed the row; while a slide runs it
    * keeps its previous value.
    */
   private boolean visible;
   private boolean laidOut;
   private AnimatorListenerAdapter hideListener;
   private AnimatorListenerAdapter showListener;

   public AnimatedNativeAdRow(Context context)
   {
      this(context, null);
   }

   public AnimatedNativeAdRow(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public AnimatedNativeAdRow(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      visible = false;
      laidOut = false;

      // Both listeners are built once and passed to each animation, so the flag flips only when a
      // slide ends.
      hideListener = new AnimatorListenerAdapter()
      {
         @Override
         public final void onAnimationEnd(Animator animator)
         {
            visible = false;
         }
      };

      showListener = new AnimatorListenerAdapter()
      {
         @Override
         public final void onAnimationEnd(Animator animator)
         {
            visible = true;
         }
      };

      enableQuickRow();
   }

   @Override
   public boolean isShown()
   {
      return visible;
   }

   @Override
   public final boolean slideOut()
   {
      // Returns false without animating when the row is not flagged visible, so callers know no
      // hide took place.
      if (!visible)
      {
         return false;
      }

      animate()
         .setListener(hideListener)
         .translationY(-2 * getMeasuredHeight())
         .start();
      return true;
   }

   @Override
   public final boolean slideIn()
   {
      animate()
         .setListener(showListener)
         .translationY(0)
         .start();
      return true;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b)
   {
      super.onLayout(changed, l, t, r, b);
      // Start out of sight above the view after the first layout
      if (!laidOut)
      {
         laidOut = true;
         // Measured height is known only after measuring, so the first layout is the earliest
         // point to park the row above its slot.
         setTranslationY(-getMeasuredHeight());
      }
   }

   /**
    * Puts the row fully in view at once, without animation, and flags it visible so a following
    * slideOut will run.
    */
   public final void trackClick()
   {
      setTranslationY(0);
      visible = true;
   }

   /**
    * Parks the row one height above its slot at once and flags it hidden, ready for slideIn.
    */
   public final void hide()
   {
      setTranslationY(-getMeasuredHeight());
      visible = false;
   }
}
