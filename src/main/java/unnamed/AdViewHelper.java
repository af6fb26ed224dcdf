package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.solbetor.mobile.common.entities.Ad;

/**
 * the older screens' banner in a container (the older station map's fallback ad): a banner of the ad's unit on
 * the old ad SDK, asked for with the user's location, put into the container; the callback hears whether it filled.
 */
public final class AdViewHelper {
    public interface Callback {
        void onAdLoaded();

        void onAdFailed();
    }

    private AdViewHelper() {
    }

    public static View create(Context context, final Callback callback, Ad ad, String adUnit, ViewGroup container, Location location) {
        AdView adView = new AdView((Activity) container.getContext(), AdSize.BANNER, adUnit);
        adView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(com.google.ads.Ad received) {
                callback.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd(com.google.ads.Ad failed, AdRequest.ErrorCode error) {
                callback.onAdFailed();
            }

            @Override
            public void onPresentScreen(com.google.ads.Ad shown) {
            }

            @Override
            public void onDismissScreen(com.google.ads.Ad dismissed) {
            }

            @Override
            public void onLeaveApplication(com.google.ads.Ad left) {
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest().setLocation(location));
        return adView;
    }

    public static void remove(View adView) {
        if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
    }

    public static void destroy(View adView) {
        if (adView instanceof AdView) {
            ((AdView) adView).setAdListener(null);
            ((AdView) adView).destroy();
        }
    }
}
