/*
 * A LinearLayout that shows an ad's HTML in a WebView, placed among the price rows. bind stores
 * the ad and builds the layout and WebView. When the ad has a link, a finger lifted anywhere on
 * the view or the WebView passes that link to the listener. Long presses are swallowed.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.AdStationDetails;

import unnamed.AdImageUrls;

public class StationDetailsAdView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    private AdStationDetails adDetails;
    private Context context;

    private OnAdClickListener adClickListener;

    public StationDetailsAdView(Context context) {
        this(context, null);
    }

    public StationDetailsAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationDetailsAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void bind(AdStationDetails adDetails, ViewGroup.LayoutParams layoutParams) {
        this.adDetails = adDetails;
        applyLayout(layoutParams);
    }

    private void applyLayout(ViewGroup.LayoutParams layoutParams) {
        final float density = AdImageUrls.getInstance(getContext()).getDensity();

        // The given params come from a price row and are copied, so the ad matches that row's
        // width. The height is replaced only when the ad gives one. For example, density 2.0 and
        // height 50 give 100 px.
        final LayoutParams linearLayoutParams = new LayoutParams(layoutParams);
        if (adDetails.getHeight() > 0) {
            linearLayoutParams.height = (int) (density * adDetails.getHeight());
        }

        setLayoutParams(linearLayoutParams);

        final int padding = getResources().getDimensionPixelSize(R.dimen.details_pricerow_ad_padding);
        // Horizontal padding is twice the vertical padding from the same dimension.
        setPadding(padding * 2, padding, padding * 2, padding);

        final WebView webView = new WebView(context);
        // The HTML is loaded straight as page content. The transparent background lets the row's
        // own background show through.
        webView.loadData(adDetails.getHtml(), "text/html", "utf-8");
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Without a link, no listeners are attached and the view ignores taps.
        if (!TextUtils.isEmpty(adDetails.getLink())) {
            setFocusable(true);
            setOnClickListener(this);
            setOnLongClickListener(this);
            setOnTouchListener(this);

            // The WebView gets the same handlers, so touches landing on the page content also
            // reach the ad listener.
            webView.setOnTouchListener(this);
            webView.setOnLongClickListener(this);
        }
    }

    public void setOnAdClickListener(OnAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public void onClick(View view) {
        // setOnAdClickListener must have been called before any tap, since the listener is used
        // without a check.
        adClickListener.onAdClick(adDetails.getLink());
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press so nothing else reacts to it.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = true;
        // On a finger lift, the pressed state and any pending long press are cleared, then the
        // link is reported and the event consumed. Every other action returns false and gets
        // normal handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setPressed(false);
            view.cancelLongPress();
            adClickListener.onAdClick(adDetails.getLink());
        } else {
            result = false;
        }
        return result;
    }

    public interface OnAdClickListener {

        void onAdClick(String s);
    }
}
