/*
 * Map overlay row for a station that adds a white container for an ad below its own content and
 * slides in and out like the QSR row. bindStation lets the parent fill the station fields and then
 * passes the station's ad to showAd. showAd compares the new pin with the one held by the
 * MapDetailsAdView already in the container, reuses that view when the pins match, and builds a
 * new one otherwise. The animation and layout-offset logic mirrors the QSR row, except that hiding
 * drops the row by two heights.
 */
package gbis.gbandroid.ui.station.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.AdStation;
import com.solbetor.mobile.common.entities.AdStationPin;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.utils.BrowserUtils;
import gbis.gbandroid.ui.station.list.rows.station.StationMapRow;

import unnamed.AnimatedRow;

public class AnimatedStationMapRow extends StationMapRow implements AnimatedRow {

    /**
     * Created once in the constructor; it holds at most one MapDetailsAdView, at index 0, because
     * every add is preceded by removeAllViews.
     */
    private LinearLayout adContainer;

    private boolean shown = false;

    private boolean laidOut = false;

    private int rowHeight;

    private AnimatorListenerAdapter showListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            shown = true;
        }
    };

    private AnimatorListenerAdapter hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            shown = false;
        }
    };

    public AnimatedStationMapRow(Context context) {
        this(context, null);
    }

    public AnimatedStationMapRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedStationMapRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureAdContainer();
        trackRowHeight();
        setBackground(ContextCompat.getDrawable(context, R.drawable.overlay_map_button));
    }

    private void trackRowHeight() {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rowHeight = getHeight();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * The null check means repeated calls never add a second container. Its width matches the
     * parent and its height wraps the ad content.
     */
    private void ensureAdContainer() {
        if (adContainer == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            adContainer = new LinearLayout(getContext());
            adContainer.setLayoutParams(params);
            adContainer.setBackgroundColor(Color.WHITE);
            addView(adContainer);
        }
    }

    @Override
    public void bindStation(WsStation station, int brandSize) {
        // The parent binds the station first, then the ad from the same station is shown or
        // hidden.
        super.bindStation(station, brandSize);
        showAd(station.getAd());
    }

    private AdStationPin getCurrentAd() {
        AdStationPin pinError = null;
        // Gives the pin held by the first child when that child is a MapDetailsAdView; an empty
        // container or any other child gives null.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            if (adContainer.getChildAt(0) instanceof MapDetailsAdView) {
                pinError = ((MapDetailsAdView) adContainer.getChildAt(0)).getAd();
            }
        }
        return pinError;
    }

    private void showAd(AdStation adStation) {
        // Hidden first, so a station without an ad leaves the container GONE, taking no space.
        adContainer.setVisibility(GONE);
        if (adStation != null) {
            AdStationPin currentAd;
            AdStationPin nAd = new AdStationPin(adStation);
            currentAd = getCurrentAd();
            boolean isSameAd = currentAd != null
                    && nAd != null
                    && currentAd.equals(nAd);
            // When AdStationPin.equals reports the same pin, the existing WebView is shown again
            // without reloading its HTML.
            if (isSameAd) {
                adContainer.setVisibility(VISIBLE);
            } else if (adContainer != null && nAd != null) {
                MapDetailsAdView adView = new MapDetailsAdView(getContext());
                adView.loadAd(nAd);
                    adView.setOnAdClickListener(new MapDetailsAdView.OnAdClickListener() {
                        @Override
                        public void onAdClick(String url) {
                            // A click on the ad opens its URL through BrowserUtils with this row's
                            // context.
                            BrowserUtils.openUrl(getContext(), url);
                        }
                    });
                // Clearing before adding keeps the new view at index 0, where getCurrentAd looks
                // for it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                Log.d("adContainer height", adContainer.getHeight() + "");

                adContainer.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean showAnimated() {
        boolean start = false;
        // Unconditional, like the QSR row: it always starts and returns true, lifting the row by
        // the bottom navigation height.
        animate().setListener(showListener)
                .translationY(-1 * getResources().getDimension(R.dimen.bottom_navigation_height))
                .start();
        start = true;

        return start;
    }

    @Override
    public boolean hideAnimated() {
        boolean start = false;
        if (shown) {
            animate().setListener(hideListener)
                    .translationY(2 * getMeasuredHeight())
                    .start();
            start = true;
        }
        return start;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout applies the offset, so later layouts keep a row that has been
        // shown in place.
        if (!laidOut) {
            laidOut = true;
            setTranslationY(getMeasuredHeight());
        }
    }

    /**
     * Puts the row at its laid-out position and marks it shown at once, with no animation or
     * listener involved.
     */
    public void initViews() {
        setTranslationY(0);
        shown = true;
    }

    public void hideRow() {
        // Immediate counterpart of hideAnimated: it drops the row by one height, not two, and
        // clears the flag without animating.
        setTranslationY(getMeasuredHeight());
        shown = false;
    }

    @Override
    public int getRowMeasuredHeight() {
        return rowHeight;
    }
}
