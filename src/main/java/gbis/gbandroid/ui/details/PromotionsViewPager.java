/*
 * A horizontally paged strip of promotion images, built as one ImageView page per promotion. The
 * constructor reads a page-width fraction from styled attributes. setPromotions hands that width,
 * the promotion list and the area and row ids to a new PromotionsAdapter. Each time the adapter
 * creates a page, it starts an image load with a transformation and placeholder, and records an ad
 * view through AdManager for that promotion's id.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.ui.GbViewPager;

import java.util.List;

import unnamed.AdManager;
import unnamed.Styleables;
import unnamed.ViewPagerAdapter;

public class PromotionsViewPager extends GbViewPager{

    private static final String TAG = PromotionsViewPager.class.getCanonicalName();

    private PromotionsAdapter adapter;
    private float pageWidth = 1; // default
    private int areaId;
    private int layoutId;

    public PromotionsViewPager(Context context) {
        this(context, null);
    }

    public PromotionsViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
            Styleables.Styleable.PromotionsViewPager, 0, 0);
        try {
            // Index 0 is the first attribute of the PromotionsViewPager styleable, and the default
            // of 1 means one page fills the pager. The finally block recycles the TypedArray even
            // if the read throws.
            pageWidth = a.getFloat(0, 1);
        } finally {
            a.recycle();
        }
    }

    public final void setPromotions(int areaId, int rowId, List<WsPromotion> promotions) {
        // A null list leaves any earlier adapter and ids in place.
        if (promotions == null)
            return;
        this.areaId = areaId;
        this.layoutId = rowId;
        // A fresh adapter is built on every call, using the page width read at construction.
        adapter = new PromotionsAdapter(promotions, pageWidth, areaId, rowId);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentItem(int i) {
        super.setCurrentItem(i);
    }

    static final class PromotionsAdapter extends ViewPagerAdapter {

        private List<WsPromotion> promotions;
        private float pageWidth;
        private int areaId;
        private int layoutId;

        public PromotionsAdapter(List<WsPromotion> promotions, float pageWidthInScreens, int areaId, int layoutId) {
            this.promotions = promotions;
            this.areaId = areaId;
            this.layoutId = layoutId;
            // A non-positive width, such as 0 or -0.5, falls back to 1.0 so pages never collapse.
            pageWidth = pageWidthInScreens <= 0 ? 1.0f : pageWidthInScreens;
        }

        @Override
        public final float getPageWidth(int position) {
            // A lone promotion always takes the full width. With pageWidth 0.8 and three
            // promotions, each page takes 0.8 of the pager, so the next page shows at the edge.
            return (promotions.size() > 1) ? pageWidth : 1f;
        }

        @Override
        public final int getCount() {
            return promotions.size();
        }

        @Override
        public final View createPageView(int position) {
            // The view is built on the application context rather than the pager's own context.
            final ImageView view = new ImageView(GBApplication.getInstance());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            final String imageUrl = promotions.get(position).getImageUrl();
            final int adId = promotions.get(position).getId();
            new StringBuilder("getView - loading image from URL: ")
                .append(imageUrl).append(" for ad ").append(adId);
            // The load runs, and the ad view below is recorded, on every createPageView call for
            // that position.
            GBApplication.loadImage(GBApplication.getInstance(), imageUrl).transform(WsPromotion
                .getImageTransformation(GBApplication.getInstance())).placeholder(WsPromotion.getPlaceholder()).into(view);

            // record the Ad View
            AdManager.getInstance().recordAdView(PromotionsView.getAdArea(areaId), promotions.get(position).getId(),
                layoutId, GBApplication.getInstance().getLocationTracker().getLocation());
            return view;
        }
    }

}
