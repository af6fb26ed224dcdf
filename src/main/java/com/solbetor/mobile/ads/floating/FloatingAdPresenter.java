/*
 * Drives a floating anchor ad that follows the tab the main screen shows. It picks a
 * portrait/landscape ad pair for each tab and builds a banner model. It then has the view contract
 * bind, attach, show or hide it. Tab changes arrive through onTagSelected or updateAd, which
 * choose one of two load paths based on a feature variant; both end in loadAd. Load state lives in
 * two unit ids: onAdReady moves the id from loading to successful, while a failure, a resume with
 * a pending reset or an instant-win event clears both. Event-bus registration follows the observed
 * lifecycle from create to destroy, and load time on the HOME tab is reported as a performance
 * metric.
 */
package com.solbetor.mobile.ads.floating;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.AdListener;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.EventBusDelegate;
import com.solbetor.mobile.common.entities.Ad;
import com.solbetor.mobile.common.feature.AnchorAdStopRefreshFeature;
import com.solbetor.mobile.common.managers.LocationManagerDelegate;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdBannerModel;
import com.solbetor.mobile.common.utils.MainTags;
import unnamed.AdPair;
import unnamed.GbAnalyticsDelegate;
import kotlin.jvm.internal.Intrinsics;
import com.solbetor.mobile.common.interfaces.Refreshable;
import unnamed.ShowInstantWinEntryEvent;

public final class FloatingAdPresenter
  implements LifecycleObserver, AdListener, Refreshable
{
  private static final String HOME_AD_FAILED_METRIC = "home_ad_failed";
  private static final String HOME_AD_METRIC = "home_ad_execution_time";
  private static final String HOME_AD_PERFORMANCE_TRACKING_TRACE = "home_ad_performance";
  public static final Companion companion = new Companion();
  private String currentTag;
  /**
   * Portrait unit id of the request in flight: set in loadAd, cleared by onAdReady, failure or any
   * reset.
   */
  private String loadingAdUnitId;
  private String previousTag;
  /**
   * Portrait unit id of the last ready ad, even when the landscape ad was shown; null until
   * onAdReady and after any reset.
   */
  private String successfulAdUnitId;
  private final GbAnalyticsDelegate analyticsDelegate;
  private final AnchorAdStopRefreshFeature anchorAdStopRefreshFeature;
  private final List<Integer> adBannerType;
  /**
   * Pair of the last accepted load; loadAd compares against it to decide whether a pending request
   * must be restarted.
   */
  private AdPair adPair;
  private final com.solbetor.ui.backstack.BackstackManager backstackOwner;
  private final FloatingAdContract delegate;
  private final DataManagerDelegate dataManagerDelegate;
  private long endTime;
  private final EventBusDelegate eventBusDelegate;
  private final CrashReporter crashUtilsDelegate;
  private final LocationManagerDelegate locationManagerDelegate;
  /**
   * Set when a request starts; endTime is set when it finishes on the HOME tab, and executionTime
   * takes the difference.
   */
  private long startTime;
  
  public FloatingAdPresenter(FloatingAdContract delegate, DataManagerDelegate dataManagerDelegate, CrashReporter crashUtilsDelegate, LocationManagerDelegate locationManagerDelegate, EventBusDelegate eventBusDelegate, com.solbetor.ui.backstack.BackstackManager backstackOwner, AnchorAdStopRefreshFeature anchorAdStopRefreshFeature, GbAnalyticsDelegate analyticsDelegate, LifecycleOwner lifecycleOwner)
  {
    this.delegate = delegate;
    this.dataManagerDelegate = dataManagerDelegate;
    this.crashUtilsDelegate = crashUtilsDelegate;
    this.locationManagerDelegate = locationManagerDelegate;
    this.eventBusDelegate = eventBusDelegate;
    this.backstackOwner = backstackOwner;
    this.anchorAdStopRefreshFeature = anchorAdStopRefreshFeature;
    this.analyticsDelegate = analyticsDelegate;
    this.adBannerType = java.util.Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(3) });
    // Starting with the Home anchors means a first load for any tab except FIND_GAS finds the same
    // pair, so only a null loadingAdUnitId triggers it.
    this.adPair = new AdPair(dataManagerDelegate.getAd("HomeAnchorPortrait"), dataManagerDelegate.getAd("HomeAnchorLandscape"));
    // Registering here makes the owner's create, resume and destroy events reach the annotated
    // methods below.
    lifecycleOwner.getLifecycle().addObserver(this);
  }
  
  /**
   * True when previousTag is null or equals the INIT tag, e.g. null gives true and the HOME tag
   * gives false.
   */
  private final boolean isTransitioningFromInit(String previousTag)
  {
    boolean fromInit = true;
    if (previousTag != null) {
      if (!Intrinsics.areEqual(previousTag, MainTags.INIT.getTag())) {
        return false;
      }
    }
    return fromInit;
  }
  
  private final long executionTime()
  {
    // Clamps to -1 when endTime precedes startTime, e.g. start 1200 and end 1000 give -1, while
    // start 1000 and end 1200 give 200.
    return Math.max(-1L, this.endTime - this.startTime);
  }
  
  private final AdBannerModel getAdBannerModel(AdPair pair, long delayInMillis)
  {
    AdBannerModel.Builder builder = new AdBannerModel.Builder().setListener(this);
    Ad ad;
    // The ad follows the current orientation; if that side of the pair is null,
    // Intrinsics.throwNpe throws a NullPointerException.
    if (this.delegate.isLandscape())
    {
      ad = pair.getLandscapeAd();
      if (ad == null) {
        Intrinsics.throwNpe();
      }
    }
    else
    {
      ad = pair.getPortraitAd();
      if (ad == null) {
        Intrinsics.throwNpe();
      }
    }
    // Location is wrapped only when the manager has a last location; otherwise null is passed. The
    // listener is this presenter, so the ready and failure callbacks land here.
    return builder.setAd(ad).setAdBannerTypes(this.adBannerType).setLocation((this.locationManagerDelegate.getLastLocation() == null ? null : new com.solbetor.mobile.common.entities.GPSLocation(this.locationManagerDelegate.getLastLocation()))).setDelayInMillis(delayInMillis).setFloating(true).build();
  }
  
  private final boolean isLoadingUnit()
  {
    return this.loadingAdUnitId != null;
  }
  
  private final boolean hasLoadedUnit()
  {
    return this.successfulAdUnitId != null;
  }
  
  private final boolean canShowAdWhenReceived()
  {
    // Hides a late response: the ad shows only if the tab is not INIT and still matches the
    // backstack's current tag.
    return !Intrinsics.areEqual(this.currentTag, MainTags.INIT.getTag()) && Intrinsics.areEqual(this.currentTag, this.backstackOwner.getCurrentTag());
  }
  
  private final boolean needToReloadAd()
  {
    boolean needsReload = false;
    // XOR with true negates, so a reload is needed only when nothing is loading and nothing has
    // loaded.
    if ((isLoadingUnit() ^ true)) {
      needsReload = hasLoadedUnit() ^ true;
    }
    return needsReload;
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public final void onCreate()
  {
    this.eventBusDelegate.register(this);
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroy()
  {
    this.eventBusDelegate.unregister(this);
  }
  
  @Override
  public void onFailure()
  {
    // A failure metric is recorded only while the HOME tab is current.
    if (Intrinsics.areEqual(this.currentTag, MainTags.HOME.getTag()))
    {
      this.endTime = System.currentTimeMillis();
      this.analyticsDelegate.trackPerformanceMetric(HOME_AD_PERFORMANCE_TRACKING_TRACE, HOME_AD_FAILED_METRIC, Long.valueOf(executionTime()));
    }
    this.delegate.hideAdView();
    // Clearing both ids makes needToReloadAd true, so the next update requests again.
    this.successfulAdUnitId = (this.loadingAdUnitId = null);
    this.delegate.clearAdViews();
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void onResume()
  {
    // Both ids are dropped, so the next update requests again.
    if (this.dataManagerDelegate.getPendingAdReset() != null)
    {
      // Runs only when the data manager reports a pending reset (non-null).
      this.delegate.hideAdView();
      this.successfulAdUnitId = (this.loadingAdUnitId = null);
      this.delegate.clearAdViews();
    }
  }
  
  @Override
  public void onAdReady()
  {
    if (Intrinsics.areEqual(this.currentTag, MainTags.HOME.getTag()))
    {
      this.endTime = System.currentTimeMillis();
      this.analyticsDelegate.trackPerformanceMetric(HOME_AD_PERFORMANCE_TRACKING_TRACE, HOME_AD_METRIC, Long.valueOf(executionTime()));
    }
    // A response for a tab the user has already left stays hidden rather than shown.
    if (canShowAdWhenReceived()) {
      this.delegate.showAdView();
    } else {
      this.delegate.hideAdView();
    }
    this.loadingAdUnitId = null;
    Ad ad = this.adPair.getPortraitAd();
    // The successful id always comes from the portrait ad, which lets loadAdWithoutRefreshStopped
    // compare it with the Home portrait id.
    this.successfulAdUnitId = ad != null ? ad.getAdUnitId() : null;
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public final void onShowInstantWinEvent(ShowInstantWinEntryEvent event)
  {
    // Same reset as a failure, but without a metric.
    this.delegate.hideAdView();
    this.successfulAdUnitId = (this.loadingAdUnitId = null);
    this.delegate.clearAdViews();
  }
  
  @Override
  public void refresh()
  {
    // Replays the last tags straight through loadAd, skipping the variant check; with the same
    // pair and a request pending it does nothing.
    loadAd(this.previousTag, this.currentTag);
  }
  
  /** The main screen shows a tab: the ad follows from the tab shown before. */
  public final void onTagSelected(String tag)
  {
    // The stored current tag becomes the previous one, e.g. moving from HOME to FIND_GAS calls
    // updateAd(HOME, FIND_GAS).
    updateAd(this.currentTag, tag);
  }

  public final void updateAd(String previousTag, String currentTag)
  {
    // Tags are stored before branching, so refresh and canShowAdWhenReceived see the latest
    // values.
    this.previousTag = previousTag;
    this.currentTag = currentTag;
    // Null-safe: a missing feature or any variant other than "on" takes the path without the
    // refresh stop.
    if (Intrinsics.areEqual(this.anchorAdStopRefreshFeature != null ? this.anchorAdStopRefreshFeature.getVariant() : null, "on"))
    {
      loadAdWithRefreshStopped(previousTag, currentTag);
      return;
    }
    loadAdWithoutRefreshStopped(previousTag, currentTag);
  }
  
  private final void loadAd(String previousTag, String currentTag)
  {
    AdPair newAdPair;
    // FIND_GAS uses the List anchors; every other tag uses the Home anchors.
    if (Intrinsics.areEqual(currentTag, MainTags.FIND_GAS.getTag())) {
      newAdPair = new AdPair(this.dataManagerDelegate.getAd("ListAnchorPortrait"), this.dataManagerDelegate.getAd("ListAnchorLandscape"));
    } else {
      newAdPair = new AdPair(this.dataManagerDelegate.getAd("HomeAnchorPortrait"), this.dataManagerDelegate.getAd("HomeAnchorLandscape"));
    }
    // Delay the request when coming from the initial screen
    long delayInMillis = isTransitioningFromInit(previousTag) ? 500L : 0L;
    // An invalid pair is only reported to the crash reporter, and adPair and both ids keep their
    // old values.
    if (!newAdPair.isValid())
    {
      this.crashUtilsDelegate.logException((Throwable)new IllegalStateException("Invalid ad pair"));
      return;
    }
    // Compared before adPair is overwritten; the new pair is kept even if no request follows.
    boolean samePair = Intrinsics.areEqual(this.adPair, newAdPair);
    this.adPair = newAdPair;
    // Restarts only when nothing is pending or the pair changed, e.g. HOME to HOME while loading
    // is skipped, but HOME to HOME after a ready ad reloads.
    if ((this.loadingAdUnitId == null) || (!samePair))
    {
      this.startTime = System.currentTimeMillis();
      this.delegate.clearAdViews();
      Ad portraitAd = newAdPair.getPortraitAd();
      this.loadingAdUnitId = portraitAd != null ? portraitAd.getAdUnitId() : null;
      this.successfulAdUnitId = null;
      // The view is hidden before binding; onAdReady decides later whether to show it.
      this.delegate.hideAdView();
      this.delegate.bindAdModel(getAdBannerModel(this.adPair, delayInMillis), false);
      this.delegate.attachAdView();
    }
  }
  
  private final void loadAdWithRefreshStopped(String previousTag, String currentTag)
  {
    // With the refresh stop, a request is made only when nothing is loading or loaded; otherwise
    // the bound view is simply shown.
    if (needToReloadAd())
    {
      loadAd(previousTag, currentTag);
      return;
    }
    this.delegate.showAdView();
  }
  
  private final void loadAdWithoutRefreshStopped(String previousTag, String currentTag)
  {
    // Coming from INIT with an ad loading or loaded makes no request. It shows the view only if
    // the loaded id matches the Home portrait id, so a still-pending load shows nothing; every
    // other case goes to loadAd.
    if ((isTransitioningFromInit(previousTag)) && (!needToReloadAd()))
    {
      String unitId = this.successfulAdUnitId;
      Ad homePortraitAd = this.dataManagerDelegate.getAd("HomeAnchorPortrait");
      if (Intrinsics.areEqual(unitId, homePortraitAd.getAdUnitId())) {
        this.delegate.showAdView();
      }
      return;
    }
    loadAd(previousTag, currentTag);
  }
  
  public static final class Companion
  {
    private Companion() {}
  }
}
