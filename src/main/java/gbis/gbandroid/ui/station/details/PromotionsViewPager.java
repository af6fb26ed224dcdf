/*
 * Pager with one image page per promotion that sets its own height from its tallest page.
 * setPromotions builds and installs a new PromotionsAdapter around the given list on each call;
 * null leaves the current adapter in place. Each page is an ImageView loaded from the promotion's
 * image URL, and creating a page records an impression with the analytics tracker.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.ui.GbViewPager;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.BasePagerAdapter;
import unnamed.ImageLoader;
import unnamed.DimensionUtils;
import unnamed.App;

public class PromotionsViewPager extends GbViewPager {
  private static final String TAG = PromotionsViewPager.class.getCanonicalName();
  private PromotionsAdapter adapter;

  public PromotionsViewPager(Context context) {
    this(context, null);
  }

  public PromotionsViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPromotions(int type, int sourceId, List<WsPromotion> promotions) {

    if(promotions != null) {
      adapter = new PromotionsAdapter(promotions, type, sourceId);
      setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void setCurrentItem(int item) {
    super.setCurrentItem(item);
  }

  /**
   * Each child is measured with the real width spec but an unspecified height, and the largest
   * result becomes an exact height for the pager. With pages 180 px and 240 px tall, the pager is
   * 240 px; with no children it is 0.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // use the height of the tallest child
    int height = 0;

    for(int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      int h = child.getMeasuredHeight();
      if(h > height) {
        height = h;
      }
    }

    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Reads count and pages straight from the list it was given; promotionType selects the
   * impression code, and sourceType is passed through to the tracker.
   */
  static class PromotionsAdapter extends BasePagerAdapter {
    private List<WsPromotion> promotions;
    private int promotionType;
    private int sourceType;

    public PromotionsAdapter(List<WsPromotion> promotions, int promotionType, int sourceId) {
      this.promotions = promotions;
      this.promotionType = promotionType;
      this.sourceType = sourceId;
    }

    @Override
    public int getCount() {
      return promotions.size();
    }

    @Override
    public View createPage(int position) {
      // Pages are built on the application context, not on the pager's own context.
      Context context = GBApplication.getInstance();
      ImageView imageView = new ImageView(context);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setAdjustViewBounds(true);

      String url = promotions.get(position).getImageUrl();
      // The image request is cropped to a 960 by 320 dp box converted to pixels, a 3:1 shape. The
      // view fits the result to the page width and adjusts its height to match.
      ImageLoader.with(GBApplication.getInstance())
          .load(url)
          .centerCrop()
          .resize(DimensionUtils.dpToPx(960, context), DimensionUtils.dpToPx(320, context))
          .animate(R.anim.fade_in)
          .into(imageView);

      // An impression is recorded each time this page is created. It carries the code from
      // PromotionsView.getPrimaryCode, the promotion id, the source type and the last known
      // location. A type other than 1 or 2 throws here.
      AnalyticsTracker.getInstance()
          .trackImpression(PromotionsView.getPrimaryCode(promotionType), promotions.get(position)
              .getId(), sourceType, App.getInstance().getLocationProvider()
              .getLastLocation());
      return imageView;
    }
  }
}
