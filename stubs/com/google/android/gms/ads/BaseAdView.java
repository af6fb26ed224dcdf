// Stand-in for Google Mobile Ads' BaseAdView (not served by any registry), what its banners share: no ad network is
// reached; a load asks the local ad service (the "ads.server" setting, host:port, which the tests and the start
// command set: GET /ads/banner?unit=<ad unit>) and shows its answer, a text ad in its colours, or reports "no fill"
// when the service has no ad for the unit, can't be reached or isn't set. The answer comes after loadAd returns, on
// the main thread, as the SDK's does (a caller's load timeout is set after loadAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class BaseAdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        JSONObject ad = fetch();
        new Handler(Looper.getMainLooper()).post(() -> answer(ad));
    }

    private void answer(JSONObject ad) {
        if (listener == null) return;
        if (ad == null) {
            listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ERROR_DOMAIN));
            return;
        }
        removeAllViews();
        TextView creative = new TextView(getContext());
        creative.setText(ad.optString("Text"));
        creative.setBackgroundColor(Color.parseColor(ad.optString("BackgroundColor", "#FFFFFF")));
        creative.setTextColor(Color.parseColor(ad.optString("TextColor", "#000000")));
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listener.onAdLoaded();
    }

    /** The local service's ad for this unit, or null. */
    private JSONObject fetch() {
        String server = System.getProperty("ads.server");
        if (server == null || adUnitId == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server + "/ads/banner?unit="
                    + URLEncoder.encode(adUnitId, "UTF-8")).openConnection();
            if (connection.getResponseCode() != 200) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
