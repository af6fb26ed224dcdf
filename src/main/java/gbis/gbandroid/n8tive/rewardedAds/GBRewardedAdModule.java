/*
 * React Native module "GBRewardedAdModule" that loads and shows a single rewarded ad and reports
 * its lifecycle to JS. load requests an ad on the UI thread with customParam paired under the key
 * "cus_Tag", keeps the loaded ad in a static field, and attaches full-screen callbacks. show must
 * follow a successful load; it presents that stored ad with a reward callback. Every outcome is
 * emitted as one "RewardedAdModuleEvent" device event whose "name" field (ERROR, LOADED,
 * DID_PRESENT, DISMISSED or EARNED_REWARD) tells JS what happened.
 */
package gbis.gbandroid.n8tive.rewardedAds;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.d0.b;
import com.google.android.gms.ads.d0.c_2;
import com.google.android.gms.ads.k_2;
import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.q;
import com.google.android.gms.ads.x.a;

public class GBRewardedAdModule extends ReactContextBaseJavaModule {
    /**
     * All events share this one name, and JS tells them apart by the "name" field of the payload.
     */
    private static final String REWARDED_AD_EVENT = "RewardedAdModuleEvent";
    private static final String DFP_KEY = "cus_Tag";
    private static ReactApplicationContext reactContext = null;
    /**
     * Static, so the last loaded ad is shared across module instances; nothing here clears it
     * after show.
     */
    private static b rewardedAd = null;

    GBRewardedAdModule (ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "GBRewardedAdModule";
    }

    /**
     * rewardType and rewardAmount are added only when non-null, so ERROR, DID_PRESENT and
     * DISMISSED events carry just name and message.
     */
    private void sendEvent (String eventName, String message, String rewardType, Integer rewardAmount) {
        WritableMap event = Arguments.createMap();
        event.putString("name", eventName);
        event.putString("message", message);
        if (rewardType != null) {
            event.putString("rewardType", rewardType);
        }
        if (rewardAmount != null) {
            // putInt unboxes the Integer, which is why the null check has to come first.
            event.putInt("rewardAmount", rewardAmount);
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(REWARDED_AD_EVENT, event);
    }

    @ReactMethod
    public void load (String adUnitId, String customParam) {
        final Activity activity = getCurrentActivity();
        // The ad request needs an Activity, so a null one is reported to JS as ERROR and no
        // request is made.
        if (activity == null) {
            sendEvent("ERROR", "Current activity was null.", null, null);
            return;
        }

        // The request is posted to the UI thread because @ReactMethod calls arrive on a background
        // thread.
        activity.runOnUiThread(() -> b.b(activity, adUnitId, new a.a_2().j(DFP_KEY, customParam).c(), new c_2() {
            @Override
            public void onAdFailedToLoad(l_2 loadAdError) {
                Log.d("GBRewardedAdModule", "onAdFailedToLoad: " + loadAdError);
                sendEvent("ERROR", loadAdError.c(), null, null);
            }

            @Override
            public void onAdLoaded(b ad) {
                com.google.android.gms.ads.d0.a item = ad.a();

                // The full-screen callbacks are attached before the ad is stored, so they are in
                // place for any later show.
                ad.c(new k_2() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        sendEvent("DID_PRESENT", "Full screen ad presented.", null, null);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        sendEvent("DISMISSED", "Full screen ad dismissed.", null, null);
                    }
                });

                // A new successful load replaces the previous ad, while a failed load leaves the
                // earlier one in place.
                rewardedAd = ad;
                // The LOADED event carries the reward type and amount read from the loaded ad, so
                // JS knows the reward before showing it.
                sendEvent("LOADED", "Rewarded ad successfully loaded.", item.getType(), item.a());
            }
        }));
    }

    @ReactMethod
    public void show () {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            sendEvent("ERROR", "Current activity was null.", null, null);
            return;
        }

        activity.runOnUiThread(() -> {
            q rewardedCallback = new q() {
                @Override
                public void onUserEarnedReward(final com.google.android.gms.ads.d0.a rewardItem) {
                    sendEvent("EARNED_REWARD", "Successfully earned reward", rewardItem.getType(), rewardItem.a());
                }
            };

            // Checked inside the UI-thread task, so a show before any successful load yields an
            // ERROR event rather than a NullPointerException.
            if (rewardedAd == null) {
                sendEvent("ERROR", "Rewarded ad was not loaded.", null, null);
                return;
            }
            rewardedAd.d(activity, rewardedCallback);
        });
    }

    /*
     * The following methods exist to suppress the warnings that occur when using
     * NativeEventEmitter.
     */
    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }
}
