// Stand-in for PubMatic OpenWrap's POBBannerView (not served by any registry; the app calls its members by shrunk
// names: k0 load, t0 pause refresh, R destroy, listener a_2). No bidding partner is reached, so each load reports that
// the bidding failed and then loads its event handler's Ad Manager banner (Google Mobile Ads' stand-in, which asks
// the local ad service); that banner's answer is the listener's: received (e) or failed (c, with its error code).
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.b_2;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;

public class POBBannerView extends FrameLayout implements POBBidEvent {
    /** What a banner tells of its ad: closed (b), failed (c), opened (d), received (e). */
    public abstract static class a_2 {
        public void b(POBBannerView view) {
        }

        public void c(POBBannerView view, b_2 error) {
        }

        public void d(POBBannerView view) {
        }

        public void e(POBBannerView view) {
        }
    }

    private final qr.a_2 eventHandler;
    private a_2 listener;
    private nr.e_2 bidEventListener;
    private AdManagerAdView adView;

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, qr.a_2 eventHandler) {
        super(context);
        this.eventHandler = eventHandler;
    }

    public void setListener(a_2 listener) { this.listener = listener; }

    public void setBidEventListener(nr.e_2 listener) { bidEventListener = listener; }

    /** Loads an ad: the bidding (no partner here), then the Ad Manager banner. */
    public void k0() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bidEventListener != null) bidEventListener.d(this, new b_2(3, "No bids"));
        });
        if (adView != null) {
            removeView(adView);
            adView.destroy();
        }
        adView = eventHandler.load(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.e(POBBannerView.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) listener.c(POBBannerView.this, new b_2(error.getCode(), error.getMessage()));
            }
        }, null);
        addView(adView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Pauses the automatic refresh: the stand-in refreshes nothing by itself. */
    public void t0() {
    }

    /** Destroys the banner: its ad view goes and nothing is reported any more. */
    public void R() {
        if (adView != null) adView.destroy();
        listener = null;
        bidEventListener = null;
    }

    /** The winning partner's bid: none, no partner is reached. */
    public nr.d_2 getBid() {
        return null;
    }

    /** The creative's size: the stand-in's ads fill the size the banner was asked for. */
    public POBAdSize getCreativeSize() {
        AdSize size = eventHandler.getRequestedSize();
        return new POBAdSize(size.getWidth(), size.getHeight());
    }
}
