/*
 * Map screen that shows one detail panel at a time for the selected marker, either a station row
 * or a native ad row, each paired with a copy view. When a new marker replaces a shown panel, the
 * copy takes the old content, is placed in view and slides out. The main row meanwhile is rebound,
 * parked above its slot and slid in. The directions menu item appears with a panel and hides when
 * a panel's slide-out starts. A banner ad is built once the map exists, destroyed on pause and
 * rebuilt on resume.
 */
package gbis.gbandroid.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Ad;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.ui.toasts.GbToast;

import java.util.List;

import unnamed.AdImageUrls;
import unnamed.Analytics;
import unnamed.ToastFactory;
import unnamed.ReportingUtils;
import unnamed.AdViewHelper;
import unnamed.SlidingPanel;

public class StationMapActivity extends GbMapActivity
{
   private View loadingBar;

   private AnimatedStationListRow stationRow;
   private AnimatedStationListRow stationRowCopy;
   private AnimatedNativeAdRow nativeAdRow;
   private AnimatedNativeAdRow nativeAdRowCopy;

   private WsStation station;
   private MenuItem directionsItem;
   private MenuItem followMeItem;

   private View adPanel;

   public static Intent createIntent(Context context, List<WsStation> stations, boolean isFollowingMap)
   {
      // Passes this class to the base factory so the intent opens this screen.
      return GbMapActivity.createIntent(StationMapActivity.class, context, stations, isFollowingMap);
   }

   @Override
   protected final int getLayoutId()
   {
      return R.layout.activity_stationsearchmap;
   }

   @Override
   public final String getAnalyticsScreenName()
   {
      return getString(R.string.analytics_screen_name_stations_map); //$NON-NLS-1$
   }

   @Override
   protected final void initialize(Bundle savedInstanceState, Bundle bundle)
   {
      super.initialize(savedInstanceState, bundle);
      disableSections();
      enableMarkerSelection();
   }

   @Override
   protected final void findViews()
   {
      super.findViews();

      stationRow = (AnimatedStationListRow) findViewById(R.id.stationsmap_stationrow);
      stationRowCopy = (AnimatedStationListRow) findViewById(R.id.stationsmap_stationrow_copy);
      nativeAdRow = (AnimatedNativeAdRow) findViewById(R.id.stationsmap_native_ad_row);
      nativeAdRowCopy = (AnimatedNativeAdRow) findViewById(R.id.stationsmap_native_ad_row_copy);

      loadingBar = findViewById(R.id.stationsmap_loadingbar);
   }

   @Override
   protected final void applyBackground()
   {
      super.applyBackground();
      // Only the main rows get this activity as listener; the copies only play the slide-out.
      stationRow.setStationListListener(this);
      nativeAdRow.setStationListListener(this);
   }

   @Override
   public final boolean createOptionsMenu(Menu menu)
   {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu_map, menu);

      // Items are kept for later visibility and title changes; they stay null until the menu is
      // created, hence the null checks elsewhere.
      followMeItem = menu.findItem(R.id.action_stationmap_followme);
      directionsItem = menu.findItem(R.id.action_stationmap_directions);

      updateFollowMeTitle();
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      switch (item.getItemId())
      {
         case R.id.action_stationmap_directions:
            // The directions item calls loadStations, which opens directions to the shown panel's
            // location.
            Analytics.trackEvent("UI", getString(R.string.analytics_event_directions), "Menu"); //$NON-NLS-1$
            loadStations();
            break;
         case R.id.action_stationmap_followme:
            Analytics.trackEvent("UI", getString(R.string.analytics_event_map_followme), "Menu"); //$NON-NLS-1$
            initCamera();
            break;
         default:
            return super.onOptionsItemSelected(item);
      }
      return true;
   }

   @Override
   protected final void onActivityResumed()
   {
      super.onActivityResumed();

      // onActivityPaused destroys the banner and clears adPanel, so it is rebuilt here.
      if (adPanel == null)
      {
         clearLists();
      }

      // Only a station row flagged shown has its price refreshed and its station handed to
      // removeStation.
      if (stationRow != null && stationRow.isShown())
      {
         stationRow.updatePrice();
         station = stationRow.getStation();
         removeStation(station);
      }
   }

   @Override
   protected final void onActivityPaused()
   {
      super.onActivityPaused();

      clearSelection();
   }

   @Override
   public void onBackPressed()
   {
      // Back closes an open panel first, station row before native ad row, and leaves the screen
      // only when neither is flagged shown.
      if (stationRow.isShown())
      {
         hidePanel(stationRow);
      }
      else if (nativeAdRow.isShown())
      {
         hidePanel(nativeAdRow);
      }
      else
      {
         super.onBackPressed();
      }
   }

   private void loadStations()
   {
      // With neither panel flagged shown, nothing is launched.
      if (stationRow.isShown())
      {
         ReportingUtils.launchDirections(stationRow.getStation().getLocation(), this);
      }
      else if (nativeAdRow.isShown())
      {
         ReportingUtils.launchDirections(nativeAdRow.getNativeAd().getLocation(), this);
      }
   }

   private void showPanel(SlidingPanel panel)
   {
      // The directions item appears at once, before the slide ends and the panel flags itself
      // visible.
      panel.slideIn();
      if (directionsItem != null)
      {
         directionsItem.setVisible(true);
      }
   }

   private void hidePanel(SlidingPanel panel)
   {
      // slideOut returns false for a panel not flagged visible, so the item is hidden only when a
      // real hide starts.
      if (panel.slideOut() && directionsItem != null)
      {
         directionsItem.setVisible(false);
      }
   }

   /**
    * Disposes any existing banner, then builds a new one only when the map exists; otherwise
    * adPanel stays null and onMapInitialized or the next resume tries again.
    */
   private synchronized void clearLists()
   {
      clearSelection();

      if (map != null)
      {
         final ViewGroup adContainer = (ViewGroup) findViewById(R.id.stationsmap_adcontainer);

         Ad ad = appDataManager.getAd(4);
         final AdViewHelper.AdListener adControllerListener = new AdViewHelper.AdListener()
         {
            @Override
            public final void onAdShown()
            {
               // Keep the map's bottom clear of the ad banner
               int padding = (int) (50.0F * AdImageUrls.getInstance(StationMapActivity.this).getScale());
               // Padding grows with the ad image scale: a scale of 2.0 gives 100 px, and
               // onAdHidden sets it back to zero.
               map.setPadding(0, 0, 0, padding);
               adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdHidden()
            {
               map.setPadding(0, 0, 0, 0);
               adContainer.setVisibility(View.GONE);
            }
         };

         // Keeping the view in adPanel stops onMapInitialized and onActivityResumed from building
         // a second banner.
         adPanel = AdViewHelper.createAdView(GBApplication.getInstance(), adControllerListener, ad, 0, adContainer, AdImageUrls.getInstance(StationMapActivity.this).getScale(), "", locationSource.getLastLocation(), appDataManager); //$NON-NLS-1$
         AdViewHelper.startAd(adPanel);
      }
   }

   private void clearSelection()
   {
      if (adPanel != null)
      {
         AdViewHelper.stopAd(adPanel);
         AdViewHelper.destroyAd(adPanel);
         adPanel = null;
      }
   }

   @Override
   protected final void onStationSelected(WsStation station)
   {
      // isShown is true only after a slide-in has finished, so during a slide-in the copy is
      // skipped and the row is simply rebound.
      if (stationRow.isShown())
      {
         // The copy takes the old station, is put in view at once and slides out, so the old panel
         // seems to leave while the new one arrives.
         stationRowCopy.bind(stationRow.getStation(), dataManager, appDataManager, locationSource.getLastLocation());
         stationRowCopy.setVisibility(View.VISIBLE);
         stationRowCopy.updateQuickReport();
         hidePanel(stationRowCopy);
      }

      // Any native ad panel is hidden, keeping a single panel on screen.
      hidePanel(nativeAdRow);
      stationRow.bind(station, dataManager, appDataManager, locationSource.getLastLocation());
      stationRow.setVisibility(View.VISIBLE);
      // Parks the row above its slot so showPanel slides it down with the new station.
      stationRow.updateDetails();
      showPanel(stationRow);
   }

   @Override
   protected final void onNativeAdSelected(Marker marker, WsNativeAd nativeAd)
   {
      super.onNativeAdSelected(marker, nativeAd);

      if (nativeAdRow.isShown())
      {
         nativeAdRowCopy.bind(nativeAdRow.getNativeAd(), dataManager, appDataManager, locationSource.getLastLocation());
         nativeAdRowCopy.setVisibility(View.VISIBLE);
         nativeAdRowCopy.trackClick();
         hidePanel(nativeAdRowCopy);
      }

      hidePanel(stationRow);
      nativeAdRow.bind(nativeAd, dataManager, appDataManager, locationSource.getLastLocation());
      nativeAdRow.setVisibility(View.VISIBLE);
      // Parks the native row above its slot so showPanel slides it down with the new ad.
      nativeAdRow.hide();
      showPanel(nativeAdRow);
   }

   private void initCamera()
   {
      // Toggles follow mode, then reads it again so the title and toast reflect the new state.
      if (isFollowingMe())
      {
         disableFollowMe();
      }
      else
      {
         enableFollowMe();
      }

      updateFollowMeTitle();

      final int message = isFollowingMe() ? R.string.station_map_followme_toast_enabled : R.string.station_map_followme_toast_disabled;
      final GbToast stationModeToast = ToastFactory.makeToast(this, message);
      GBApplication.getInstance().showToast(stationModeToast);
   }

   private void updateFollowMeTitle()
   {
      // The title names what a tap will do: disable while following, enable otherwise.
      int stringId = isFollowingMe() ? R.string.station_map_followme_disable : R.string.station_map_followme_enable;
      if (followMeItem != null)
      {
         followMeItem.setTitle(stringId);
      }
   }

   @Override
   public final void onMapInitialized(GoogleMap googleMap)
   {
      super.onMapInitialized(googleMap);
      // clearLists builds the banner only with a map, so if resume ran before the map was ready it
      // is built here.
      if (adPanel == null)
      {
         clearLists();
      }
   }

   @Override
   public final void onMapTouched(GoogleMap googleMap)
   {
      super.onMapTouched(googleMap);
      // Each hide does nothing for a panel not flagged visible, so both can be called
      // unconditionally.
      hidePanel(stationRow);
      hidePanel(nativeAdRow);
   }

   @Override
   protected final void showLoading()
   {
      super.showLoading();
      // Cancels any running fade, then fades from the current alpha to 0.83, leaving the bar
      // slightly see-through.
      loadingBar.animate().cancel();
      loadingBar.animate().alpha(0.83f).start();
   }

   @Override
   protected final void hideLoading()
   {
      super.hideLoading();
      loadingBar.animate().cancel();
      loadingBar.animate().alpha(0f).start();
   }
}
