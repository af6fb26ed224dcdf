// Stand-in for PubMatic OpenWrap's Ad Manager banner event handler, under the shrunk name the app's banner view uses
// (not served by any registry): the Ad Manager banner of an ad unit and size, whose request the app configures
// (a_3) before the banner view loads it; the stand-in's ads send no app events.
package qr;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class a_2 {
    /** Configures the Ad Manager view and request before each load, with the partner's bid (null: none). */
    public interface a_3 {
        void a(AdManagerAdView adView, AdManagerAdRequest.Builder builder, nr.d_2 bid);
    }

    private final Context context;
    private final String adUnitId;
    private final AdSize[] sizes;
    private a_3 configListener;

    public a_2(Context context, String adUnitId, AdSize... sizes) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.sizes = sizes;
    }

    /** The app's listener of the creative's app events. */
    public void s(b_2 listener) {
    }

    public void t(a_3 listener) {
        configListener = listener;
    }

    /** The size the banner was asked for. */
    public AdSize getRequestedSize() {
        return sizes.length > 0 ? sizes[0] : AdSize.BANNER;
    }

    /** A new Ad Manager banner of the unit, configured by the app, loading its request. */
    public AdManagerAdView load(com.google.android.gms.ads.AdListener listener, nr.d_2 bid) {
        AdManagerAdView adView = new AdManagerAdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(sizes);
        adView.setAdListener(listener);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (configListener != null) configListener.a(adView, builder, bid);
        adView.loadAd(builder.build());
        return adView;
    }
}
