/*
 * Frame layout that watches the touch events passing to its children and calls a listener once
 * when a scroll gesture begins. Every event goes to a gesture detector from onInterceptTouchEvent
 * without being taken from the children. onDown clears a flag; the first onScroll of the gesture
 * sets it and notifies.
 */
package gbis.gbandroid.ui.map;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout
{
   private GestureDetectorCompat gestureDetector;
   /**
    * True from a gesture's first scroll until the next down event, limiting notifyListener to one
    * call per gesture.
    */
   private boolean scrolling = false;
   private TouchableListener touchableListener;

   private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
   {
      @Override
      public final boolean onDown(MotionEvent motionEvent)
      {
         // Returning false here does not stop the detector from reporting later scrolls of this
         // gesture.
         scrolling = false;
         return false;
      }

      @Override
      public final boolean onScroll(MotionEvent motionEvent, MotionEvent e2, float distanceX, float distanceY)
      {
         // Notify only once per gesture
         if (!scrolling)
         {
            scrolling = true;
            notifyListener();
         }
         // The result is ignored anyway, since the intercept method discards the detector's return
         // value.
         return false;
      }

      @Override
      public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
      {
         return false;
      }

      @Override
      public final void onShowPress(MotionEvent motionEvent)
      {
      }

      @Override
      public final boolean onSingleTapUp(MotionEvent motionEvent)
      {
         return false;
      }

      @Override
      public final void onLongPress(MotionEvent motionEvent)
      {
      }
   };

   public TouchableWrapper(Context context)
   {
      this(context, null);
   }

   public TouchableWrapper(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public TouchableWrapper(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      gestureDetector = new GestureDetectorCompat(context, gestureListener);
   }

   public void setTouchableListener(TouchableListener listener)
   {
      touchableListener = listener;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event)
   {
      gestureDetector.onTouchEvent(event);
      // Defers to FrameLayout's decision, so children such as the map keep receiving the whole
      // gesture.
      return super.onInterceptTouchEvent(event);
   }

   private void notifyListener()
   {
      // With no listener set, the scroll start is dropped.
      if (touchableListener != null)
      {
         touchableListener.onScrolled();
      }
   }

   public interface TouchableListener
   {
      void onScrolled();
   }
}
