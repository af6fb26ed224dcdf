/*
 * Loads and shows Google rewarded ads for React Native JavaScript and reports every stage through
 * one device event, RewardedAdModuleEvent, whose name field is LOADED, DID_PRESENT, DISMISSED,
 * EARNED_REWARD or ERROR. JavaScript must call load and wait for LOADED before calling show. load
 * stores the ad in a static field and show takes it out again, so each loaded ad can be shown
 * once. Both calls switch to the current activity's UI thread, and both report ERROR when there is
 * no activity.
 */
package gbis.shared.n8tive.rewardedAds;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GBRewardedAdModule extends ReactContextBaseJavaModule {
  /**
   * Custom targeting key under which load sends the billboardSizeAd value with each ad request.
   */
  private static final String DFP_KEY = "cus_Tag";
  private static final String REWARDED_AD_EVENT = "RewardedAdModuleEvent";
  /**
   * Static, so events go through the context of the most recently built instance.
   */
  private static ReactApplicationContext reactContext;
  /**
   * Holds at most one loaded ad: each successful load replaces it, and show clears it.
   */
  private static RewardedAd rewardedAd;

  GBRewardedAdModule(ReactApplicationContext rc) {
    super(rc);
    reactContext = rc;
  }

  /**
   * Reward fields are added only when non-null, so LOADED and EARNED_REWARD carry rewardType and
   * rewardAmount, while the other events carry only name and message.
   */
  private void sendEvent(String name, String message, @Nullable String rewardType, @Nullable Integer rewardAmount) {
    WritableMap info = Arguments.createMap();
    info.putString("name", name);
    info.putString("message", message);
    if (rewardType != null) info.putString("rewardType", rewardType);
    if (rewardAmount != null) info.putInt("rewardAmount", rewardAmount);
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(REWARDED_AD_EVENT, info);
  }

  /*
   * No-ops to quell warnings from NativeEventEmitter:
   * -- new NativeEventEmitter() was called with a non-null argument without the required `addListener` method.
   * -- new NativeEventEmitter() was called with a non-null argument without the required `removeListeners` method.
   */
  @ReactMethod
  public void addListener(String eventName) { }
  @ReactMethod
  public void removeListeners(Integer count) { }

  @Override
  @NonNull
  public String getName() {
    return "GBRewardedAdModule";
  }

  @ReactMethod
  public void load(String adUnitId, String billboardSizeAd) {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      sendEvent("ERROR", "Current activity was null.", null, null);
      return;
    }

    // Loading starts on the UI thread, and its outcome arrives later through the callback below
    // rather than as a return value, so JavaScript must listen for LOADED or ERROR.
    currentActivity.runOnUiThread(() -> {
      AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
        .addCustomTargeting(DFP_KEY, billboardSizeAd)
        .build();
      RewardedAd.load(currentActivity, adUnitId, adRequest, new RewardedAdLoadCallback(){
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
          RewardItem rewardItem = ad.getRewardItem();
          // The content callback is attached before the ad is stored, so the presentation and
          // dismissal events triggered by a later show are reported.
          ad.setFullScreenContentCallback(
            new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                sendEvent("DISMISSED", "Full screen ad dismissed.", null, null);
              }

              @Override
              public void onAdShowedFullScreenContent() {
                sendEvent("DID_PRESENT", "Full screen ad presented.", null, null);
              }

              @Override
              public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                sendEvent("ERROR", adError.getMessage(), null, null);
              }
            }
          );
          // A second successful load overwrites an ad that has not been shown yet.
          GBRewardedAdModule.rewardedAd = ad;
          sendEvent("LOADED", "Rewarded ad successfully loaded.", rewardItem.getType(), rewardItem.getAmount());
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adLoadError) {
          Log.d("GBRewardedAdModule", "onAdFailedToLoad: " + adLoadError);
          sendEvent("ERROR", adLoadError.getMessage(), null, null);
        }
      });
    });
  }

  @ReactMethod
  public void show() {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      sendEvent("ERROR", "Current activity was null.", null, null);
      return;
    }

    currentActivity.runOnUiThread(
      () -> {
        // Fires only when the user completes the ad; it reports the reward type and amount of the
        // item actually granted.
        OnUserEarnedRewardListener userEarnedReward = new OnUserEarnedRewardListener() {
          @Override
          public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            sendEvent("EARNED_REWARD", "Successfully earned reward", rewardItem.getType(), rewardItem.getAmount());
          }
        };
        // The field is copied to a local and cleared before showing, so a second show call without
        // a new load reports "Rewarded ad was not loaded." instead of presenting the same ad
        // again.
        RewardedAd ad = rewardedAd;
        if (ad == null) {
          sendEvent("ERROR", "Rewarded ad was not loaded.", null, null);
          return;
        }
        rewardedAd = null;
        ad.show(currentActivity, userEarnedReward);
      }
    );
  }
}
