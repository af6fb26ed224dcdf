/*
 * Shows a paged set of promotion images with a page indicator and reports taps and page selections
 * to a PromotionListener. setPromotions stores the list and hands it to PromotionsViewPager. It
 * then attaches the click listener, the page-change listener and the indicator, and moves to the
 * promotion with the lowest id. Both listeners index into the stored promotions list by pager
 * position, so that list and the pager's adapter must hold the same items in the same order. Each
 * page that becomes selected is flagged as seen, and reset detaches the pager listeners and drops
 * the PromotionListener.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.ui.GbViewPager;

import java.util.List;

import unnamed.DimensionUtils;

public class PromotionsView extends LinearLayout {
  @BindView
  public
  PromotionsViewPager viewPager;
  @BindView
  public
  InkPageIndicator pageIndicator;
  /**
   * Looks up the promotion by the tapped page's position and forwards it only when a listener is
   * set.
   */
  private GbViewPager.OnViewPagerClickListener pageClickListener = new GbViewPager.OnViewPagerClickListener() {

    @Override
    public void onPageClicked(int position) {
      WsPromotion promotion = promotions.get(position);
      if(listener != null) {
        listener.onPromotionClicked(promotion);
      }
    }
  };
  /**
   * Reports the newly selected promotion before flagging it seen, so a listener reading the seen
   * flag gets its value from before this selection.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      if(listener != null) {
        listener.onPromotionSelected(promotions.get(position));
      }
      promotions.get(position).setHasBeenSeen(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };
  private List<WsPromotion> promotions;
  private PromotionListener listener;

  public PromotionsView(Context context) {
    this(context, null);
  }

  public PromotionsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PromotionsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(R.layout.component_promotions_container, this, true);
    ButterKnife.bind(this);
    // 4 dp converted to pixels for the current density, applied as padding on all four sides.
    int spacing = DimensionUtils.dpToPx(4, context);
    setPadding(spacing, spacing, spacing, spacing);
    setOrientation(VERTICAL);
  }

  /**
   * clearOnPageChangeListeners removes both pageChangeListener and pageIndicator, since both were
   * added through addOnPageChangeListener; the promotions list itself is kept.
   */
  public void reset() {
    viewPager.setOnViewPagerClickListener(null);
    viewPager.clearOnPageChangeListeners();
    listener = null;
  }

  public void setPromotions(List<WsPromotion> promotions, int sourceType, int type) {
    // Null or empty input leaves the view, its listeners and any earlier promotions exactly as
    // they were.
    if(promotions == null || promotions.isEmpty()) {
      return;
    }

    this.promotions = promotions;
    viewPager.setPromotions(type, sourceType, promotions);
    viewPager.setOnViewPagerClickListener(pageClickListener);
    // Listeners are added, not replaced, so calling this again without reset registers
    // pageChangeListener and the indicator a second time.
    viewPager.addOnPageChangeListener(pageChangeListener);
    pageIndicator.setViewPager(viewPager);
    viewPager.addOnPageChangeListener(pageIndicator);

    // Start on the first promotion with the lowest id
    WsPromotion selectedPromotion = null;
    for(WsPromotion promotion : promotions) {
      // Strict greater-than keeps the earliest of equal ids; for ids 7, 3, 3 the promotion at
      // index 1 is chosen.
      if(selectedPromotion == null || selectedPromotion.getId() > promotion.getId()) {
        selectedPromotion = promotion;
      }
    }

    if(selectedPromotion != null) {
      setCurrentPromotion(promotions.indexOf(selectedPromotion));
    } else {
      setCurrentPromotion(0);
    }

  }

  /**
   * Marks the promotion directly, and reports it directly only when the index is already current,
   * because ViewPager does not call onPageSelected then, such as 0 on a fresh adapter.
   */
  private void setCurrentPromotion(int index) {
    if(listener != null && viewPager.getCurrentItem() == index) {
      listener.onPromotionSelected(promotions.get(index));
    }

    viewPager.setCurrentItem(index);
    promotions.get(index).setHasBeenSeen(true);
  }

  /**
   * Maps type 1 to 41 and type 2 to 21; any other type throws IllegalStateException.
   * PromotionsViewPager passes this code when it records impressions.
   */
  public static int getPrimaryCode(int type) {
    switch(type) {
      case 1:
        return 41;
      case 2:
        return 21;
      default:
        throw new IllegalStateException();
    }
  }

  /**
   * Takes the same type values as getPrimaryCode, giving 42 for 1 and 22 for 2; any other type
   * throws.
   */
  public static int getSecondaryCode(int type) {
    switch(type) {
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


  /**
   * onPromotionClicked fires on a page tap, and onPromotionSelected fires when a page becomes
   * current, including the page chosen in setPromotions.
   */
  public interface PromotionListener {
    void onPromotionClicked(WsPromotion promo);

    void onPromotionSelected(WsPromotion promo);
  }
}
