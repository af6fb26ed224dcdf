/*
 * Web view that renders an ad's HTML and, only when the ad has a click URL, turns taps into a
 * callback carrying that URL. loadAd stores the ad, loads its markup, and registers this view as
 * its own click, long-click and touch listener or clears all three. The owner supplies the
 * callback through setOnAdClickListener.
 */
package gbis.gbandroid.ui.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.solbetor.mobile.common.entities.AdStationPin;

public class MapDetailsAdView extends WebView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
   private AdStationPin ad;
   private AdClickListener adClickListener;

   public MapDetailsAdView(Context context)
   {
      this(context, null);
   }

   public MapDetailsAdView(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public MapDetailsAdView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   public final void loadAd(AdStationPin ad)
   {
      this.ad = ad;

      loadData(ad.getHtml(), "text/html", "utf-8");
      // A transparent background lets the parent's background show around the rendered markup.
      setBackgroundColor(Color.TRANSPARENT);

      if (!TextUtils.isEmpty(ad.getClickUrl()))
      {
         setFocusable(true);
         setOnClickListener(this);
         setOnLongClickListener(this);
         setOnTouchListener(this);
      }
      else
      {
         setOnClickListener(null);
         setOnLongClickListener(null);
         setOnTouchListener(null);
      }
   }

   public AdStationPin getAd()
   {
      return ad;
   }

   public void setOnAdClickListener(AdClickListener listener)
   {
      adClickListener = listener;
   }

   @Override
   public void onClick(View v)
   {
      if (adClickListener != null && ad != null)
      {
         adClickListener.onAdClick(ad.getClickUrl());
      }
   }

   @Override
   public boolean onLongClick(View v)
   {
      // Consumes the long press so no further long-press handling runs.
      return true;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent)
   {
      boolean result = false;
      // Returning true on ACTION_UP makes the view skip its own touch handling for that event, so
      // a tap is reported here; down and move events return false and still reach the web view.
      if (motionEvent.getAction() == MotionEvent.ACTION_UP)
      {
         if (adClickListener != null && ad != null)
         {
            adClickListener.onAdClick(ad.getClickUrl());
         }
         result = true;
      }
      return result;
   }

   public interface AdClickListener
   {
      void onAdClick(String url);
   }
}
