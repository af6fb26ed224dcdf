/*
 * WebView that renders an ad pin's HTML on a transparent background and, only when the pin has a
 * click URL, reports the finger lifting as an ad click carrying that URL. The loaded pin is kept
 * and exposed through getAd, so a holder can compare it with a new pin before replacing the view.
 * Long presses are swallowed while clicks are enabled.
 */
package gbis.gbandroid.ui.station.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.solbetor.mobile.common.entities.AdStationPin;

public class MapDetailsAdView extends WebView implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {

    private OnAdClickListener adClickListener;

    private AdStationPin ad;

    public MapDetailsAdView(Context context) {
        this(context, null);
    }

    public MapDetailsAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapDetailsAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdStationPin ad) {
        // A null pin is ignored, so the previous ad and its page stay loaded.
        if (ad != null) {
            this.ad = ad;
            loadData(ad.getHtml(), "text/html", "utf-8");
            // Transparent, so whatever lies behind the WebView shows around the ad's HTML.
            setBackgroundColor(Color.TRANSPARENT);
            // Without a click URL all three listeners are cleared, so handlers set for an earlier
            // ad stop firing.
            if (!TextUtils.isEmpty(ad.getClickUrl())) {
                setFocusable(true);
                setOnClickListener(MapDetailsAdView.this);
                setOnLongClickListener(MapDetailsAdView.this);
                setOnTouchListener(this);
            } else {
                setOnClickListener(null);
                setOnLongClickListener(null);
                setOnTouchListener(null);
            }
        }
    }

    public AdStationPin getAd() {
        return ad;
    }

    public void setOnAdClickListener(OnAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public void onClick(View view) {
        if (adClickListener != null && ad != null) {
            adClickListener.onAdClick(ad.getClickUrl());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes long presses, so the WebView's default long-press behavior does
        // not run.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean pinError = false;
        // Only the finger-up event reports the click and is consumed. Down and move events return
        // false, so the WebView still receives them.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (adClickListener != null && ad != null) {
                adClickListener.onAdClick(ad.getClickUrl());
            }
            pinError = true;
        }
        return pinError;
    }

    public interface OnAdClickListener {
        void onAdClick(String url);
    }
}
