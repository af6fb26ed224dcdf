/*
 * Pager that shows one image per promotion and sets its height to that of its tallest page.
 * setPromotions builds a PromotionPagerAdapter over the given list, source and station id, and
 * installs it on the pager. For each page the adapter creates an ImageView, loads the promotion
 * image into it with Glide and records an impression. onMeasure measures the pages first, so the
 * pager takes their tallest height.
 */
package com.solbetor.mobile.station.ui.details;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbetor.mobile.common.entities.responses.v3.WsPromotion;
import com.solbetor.ui.views.GbViewPager;

import java.util.List;

import unnamed.AppComponent;
import com.solbetor.mobile.common.utils.DisplayUtils;
import unnamed.GlideApp;
import unnamed.ImpressionTracker;
import unnamed.PagerAdapterBase;

public class PromotionsViewPager extends GbViewPager {

    private static final String TAG = PromotionsViewPager.class.getCanonicalName();
    private PromotionPagerAdapter adapter;

    public PromotionsViewPager(Context context) {
        this(context, null);
    }

    public PromotionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null list returns without touching the current adapter; otherwise a new adapter replaces
     * any earlier one.
     */
    public final void setPromotions(int source, int stationId, List<WsPromotion> promotions) {
        if (promotions == null) {
            return;
        }

        adapter = new PromotionPagerAdapter(promotions, source, stationId);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Measures each child at the real width with an unspecified height, so each image reports its
     * natural height. The tallest becomes an exact height for the pager: children of 180 and 240
     * px give 240 px, and no children give 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for(int i = 0; i < this.getChildCount(); i++){
            View child = this.getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if(height > maxHeight){
                maxHeight = height;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    static final class PromotionPagerAdapter extends PagerAdapterBase {

        private List<WsPromotion> promotions;
        private int source;
        private int stationId;

        /**
         * Keeps the list it is given, so page positions match the list PromotionsView uses for
         * clicks and selection.
         */
        public PromotionPagerAdapter(List<WsPromotion> promotions, int source, int stationId) {
            this.promotions = promotions;
            this.source = source;
            this.stationId = stationId;
        }

        @Override
        public final int getCount() {
            return promotions.size();
        }

        @Override
        public final View createView(int position) {

            Application application = AppComponent.getInstance().getApplication();
            ImageView promotionImage = new ImageView(application);
            promotionImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            promotionImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            promotionImage.setAdjustViewBounds(true);
            String imageUrl = promotions.get(position).getImageUrl();
            // Requests the image at 960 by 320 dp in pixels and fits it inside the view. With
            // adjustViewBounds and wrap-content height, the view's height follows the image's
            // aspect ratio, and onMeasure then picks that height up.
            GlideApp.with(AppComponent.getInstance().getApplication()).load(imageUrl)
                .f()
                .override(DisplayUtils.dpToPx(960, application), DisplayUtils.dpToPx(320, application)).into(promotionImage);
            // The impression code comes from getImpressionCode, which throws for any source other
            // than 1 or 2. It is sent with the promotion id, the station id and the current
            // location.
            ImpressionTracker.INSTANCE.trackImpression(PromotionsView.getImpressionCode(source),
                    promotions.get(position).getId(), stationId, AppComponent.getInstance().getLocationProvider
                                    ().getLocation());
            return promotionImage;
        }

    }
}
