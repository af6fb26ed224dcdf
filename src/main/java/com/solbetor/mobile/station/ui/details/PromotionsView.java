/*
 * Shows a list of promotions as a swipeable pager with a page indicator and reports selections and
 * taps to a PromotionListener. showPromotions stores the list and hands it to the
 * PromotionsViewPager. It then wires the click listener, the page-change listener and the
 * indicator, and moves to the promotion with the lowest id. Every selection, whether from a swipe
 * or from that first pick, notifies the listener and then marks the promotion viewed. Both
 * listeners index into the stored list. clearListeners detaches the pager listeners and the
 * PromotionListener.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v3.WsPromotion;
import com.solbetor.mobile.common.ui.InkPageIndicator;
import com.solbetor.ui.views.GbViewPager;

import java.util.List;

import com.solbetor.mobile.common.utils.DisplayUtils;
import unnamed.R2;
import unnamed.ViewInjector;

public class PromotionsView extends LinearLayout {

    /**
     * Optional receiver of selection and click events; every callback checks it for null, so it
     * can be set before or after showPromotions.
     */
    private PromotionListener listener;

    private PromotionsViewPager viewPager;
    private InkPageIndicator pageIndicator;

    /**
     * Holds the list from the last non-empty showPromotions call; pager positions are indexes into
     * it.
     */
    private List<WsPromotion> promotions;

    public DisplayUtils displayUtils;

    /**
     * Maps a tapped page position back to its promotion through the stored list. Positions line up
     * because the pager's adapter is built over the same list.
     */
    private GbViewPager.OnViewPagerClickListener pageClickListener = new GbViewPager.OnViewPagerClickListener() {

        @Override
        public final void onViewPagerClick(int position) {
            final WsPromotion promotion = promotions.get(position);
            if (listener != null) {
                listener.onPromotionClicked(promotion);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public final void onPageSelected(int position) {
            if (listener != null) {
                listener.onPromotionSelected(promotions.get(position));
            }
            promotions.get(position).markViewed();
        }

        public final void onPageScrollStateChanged(int state) {
        }
    };

    public PromotionsView(Context context) {
        this(context, null);
    }

    public PromotionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R2.layout.component_promotions_container, this, true);
        ViewInjector.inject(this);

        viewPager = (PromotionsViewPager) findViewById(R2.id.component_promotions_viewpager);
        pageIndicator = (InkPageIndicator) findViewById(R2.id.component_promotions_indicator);

        // Applies 4 dp of padding on every side, converted to pixels for the device's density.
        final int padding = DisplayUtils.dpToPx(4, context);
        this.setPadding(padding, padding, padding, padding);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Undoes the wiring from showPromotions. clearOnPageChangeListeners removes both
     * pageChangeListener and the page indicator, since both were added as page-change listeners.
     */
    public final void clearListeners() {
        viewPager.setOnViewPagerClickListener(null);
        viewPager.clearOnPageChangeListeners();
        listener = null;
    }

    public final void showPromotions(List<WsPromotion> promotions, int stationId, int
            source) {
        // A null or empty list returns at once and leaves any earlier list and listeners in place.
        if (promotions == null || promotions.isEmpty()) {
            return;
        }
        this.promotions = promotions;
        viewPager.setPromotions(source, stationId, promotions);
        viewPager.setOnViewPagerClickListener(pageClickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The indicator is bound to the pager and also registered as one of its page-change
        // listeners, so it follows swipes.
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageIndicator);

        //select the promotion with the lowest id
        WsPromotion newest = null;
        for (WsPromotion candidate : promotions) {
            if (newest == null || newest.getId() > candidate.getId()) {
                newest = candidate;
            }
        }

        // The list is non-empty here, so the loop always picks a candidate; for example ids 7, 3,
        // 9 give index 1.
        if (newest != null) {
            setCurrentPromotion(promotions.indexOf(newest));
        } else {
            setCurrentPromotion(0);
        }
    }

    /**
     * Notifies the listener and marks the promotion viewed, as onPageSelected does. This reports
     * the starting promotion even when the pager fires no page change for it, as with the first
     * page.
     */
    private void setCurrentPromotion(int promotion) {
        if (listener != null) {
            listener.onPromotionSelected(promotions.get(promotion));
        }
        viewPager.setCurrentItem(promotion);
        promotions.get(promotion).markViewed();
    }

    /**
     * Maps the source passed to showPromotions to the code used for tracking impressions: 1 gives
     * 41, 2 gives 21, and any other value throws IllegalStateException.
     */
    public static int getImpressionCode(int source) {
        switch (source) {
            case 1:
                return 41;
            case 2:
                return 21;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Same mapping for clicks: 1 gives 42, 2 gives 22, and any other value throws
     * IllegalStateException.
     */
    public static int getClickCode(int source) {
        switch (source) {
            case 1:
                return 42;
            case 2:
                return 22;
            default:
                throw new IllegalStateException();
        }
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }

    public interface PromotionListener {

        void onPromotionSelected(WsPromotion promotion);

        void onPromotionClicked(WsPromotion promotion);

    }
}
