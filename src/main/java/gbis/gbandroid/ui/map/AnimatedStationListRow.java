/*
 * Station row that slides in from above and out again, and also shows a station ad below the
 * station details. The constructor appends a white, full-width container to the row once. Each
 * bind fills the base row through the superclass and then shows, reuses or hides the ad in that
 * container based on the station's ad data. Slide state lives in a flag that flips when an
 * animation ends, or when updateQuickReport or updateDetails place the row at once, and isShown
 * reports that flag.
 */
package gbis.gbandroid.ui.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.AdStation;
import gbis.gbandroid.entities.AdStationPin;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.ui.stationsearch.list.StationListRow;

import unnamed.Analytics;
import unnamed.SearchParams;
import unnamed.SlidingPanel;
import unnamed.ReportingUtils;

public class AnimatedStationListRow extends StationListRow implements SlidingPanel
{
   /**
    * Set only at the end of a slide or by the two instant placement methods; it is not the view's
    * real visibility.
    */
   private boolean visible;
   private boolean laidOut;
   private AnimatorListenerAdapter hideListener;
   private AnimatorListenerAdapter showListener;
   private LinearLayout adContainer;

   public AnimatedStationListRow(Context context)
   {
      this(context, null);
   }

   public AnimatedStationListRow(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public AnimatedStationListRow(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      visible = false;
      laidOut = false;

      // Built once and reused by every slide, so the flag changes only when an animation finishes.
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

      setQuickReportingEnabled(true);
      updateAds();
   }

   /**
    * Creates the container only when absent, so a repeat call adds no second container; addView
    * appends it after the children the superclass already created.
    */
   private void updateAds()
   {
      if (adContainer == null)
      {
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         adContainer = new LinearLayout(getContext());
         adContainer.setLayoutParams(lp);
         adContainer.setBackgroundColor(Color.WHITE);
         addView(adContainer);
      }
   }

   @Override
   public final void bind(WsStation station, SearchParams params, DataManager dataManager, Location center)
   {
      super.bind(station, params, dataManager, center);
      // Runs after super.bind so the ad matches the newly bound station; a station with no ad
      // leaves the container hidden.
      showAd(station.getAdStation());
   }

   /**
    * Reads the ad held by the container's first child, returning null when the container is
    * missing, empty or holds another kind of view.
    */
   private AdStationPin getCurrentAd()
   {
      if (adContainer == null || adContainer.getChildCount() <= 0)
      {
         return null;
      }

      View child = adContainer.getChildAt(0);
      if (child instanceof MapDetailsAdView)
      {
         MapDetailsAdView adView = (MapDetailsAdView) child;
         return adView.getAd();
      }
      return null;
   }

   /**
    * Hides the container first so it stays hidden when there is no ad. It then either reveals the
    * view already holding an equal ad or builds a new ad view in its place.
    */
   private void showAd(AdStation adStation)
   {
      adContainer.setVisibility(GONE);
      if (adStation != null)
      {
         AdStationPin newAd = new AdStationPin(adStation);
         AdStationPin curAd = getCurrentAd();

         // The same ad is already loaded, so just show it again
         boolean replaceAd = curAd != null && curAd.isSameAd(newAd);

         if (replaceAd)
         {
            adContainer.setVisibility(VISIBLE);
         }
         else if (adContainer != null)
         {
            // A new web view is built for each new ad; removeAllViews below drops the old one, so
            // the container holds at most one child, which getCurrentAd relies on.
            MapDetailsAdView view = new MapDetailsAdView(getContext());
            view.loadAd(newAd);
            view.setOnAdClickListener(new MapDetailsAdView.AdClickListener()
            {
               @Override
               public final void onAdClick(String url)
               {
                  // A tap is logged as an analytics event before the ad's click URL is opened.
                  Analytics.trackEvent("UI", getContext().getString(R.string.analytics_event_ad_station_pin), "Button"); //$NON-NLS-1$
                  ReportingUtils.openUrl(getContext(), url);
               }
            });

            adContainer.removeAllViews();
            adContainer.addView(view);

            String h = String.valueOf(adContainer.getHeight());
            adContainer.setVisibility(VISIBLE);
         }
      }
   }

   @Override
   public boolean isShown()
   {
      // Overrides View.isShown to report the slide flag, so a row still sliding in answers false.
      return visible;
   }

   @Override
   public final boolean slideOut()
   {
      // Nothing animates unless the row is flagged visible; false tells the caller nothing was
      // hidden.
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
         // Measured height is valid only after measuring, so the first layout is the earliest
         // point to park the row above its slot.
         setTranslationY(-getMeasuredHeight());
      }
   }

   /**
    * Places the row in view at once and flags it visible, so a following slideOut animates it
    * away.
    */
   public final void updateQuickReport()
   {
      setTranslationY(0);
      visible = true;
   }

   /**
    * Parks the row one height above its slot at once and flags it hidden, ready for slideIn.
    */
   public final void updateDetails()
   {
      setTranslationY(-getMeasuredHeight());
      visible = false;
   }
}
