/*
 * Shows fuel price trends as horizontally paged cards, one page per WsPriceTrend, with a tab strip
 * titled by each trend's area name. Both constructors inflate a layout containing the tab strip
 * into the pager. setTrends then styles that strip and installs a new TrendsAdapter over the given
 * list. Each page shows today's low and average price in the trend country's number format, with
 * an icon for the direction of the trend.
 */
package gbis.gbandroid.ui.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.CountryKeys;
import unnamed.CountryStore;
import unnamed.ViewFinder;

/**
 * Custom ViewPager used on the home screen to display price trends, one page per trend.
 */
public class HomePriceTrends extends ViewPager {

  /**
   * These values (lowestPrice, averagePrice, trend) come from {@link WsPriceTrend}
   */
  final class TrendsAdapter extends PagerAdapter {

    /**
     * Held as given, so getCount and getPageTitle read the caller's list on every call; showing
     * another list takes another setTrends call.
     */
    private List<WsPriceTrend> trends;

    public TrendsAdapter(final List<WsPriceTrend> trends) {
      this.trends = trends;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
      // A new layout is inflated for each page, so rows hidden for one trend never carry over to
      // another page.
      final View view = LayoutInflater.from(getContext()).inflate(R.layout.component_home_trend, null);

      final TextView lowestPrice = (TextView) ViewFinder.find(view, R.id.component_home_trend_lowest_price);
      final TextView averagePrice = (TextView) ViewFinder.find(view, R.id.component_home_trend_average_price);
      final ImageView icon = (ImageView) ViewFinder.find(view, R.id.component_home_trend_current_trend);
      final ViewGroup layoutLowestPrice =
          (ViewGroup) ViewFinder.find(view, R.id.component_home_trend_lowest_price_layout);
      final ViewGroup layoutAveragePrice =
          (ViewGroup) ViewFinder.find(view, R.id.component_home_trend_average_price_layout);

      // The inflated view itself is returned below as the page key, which the identity check in
      // isViewFromObject and the cast in destroyItem rely on.
      container.addView(view, 0);

      final WsPriceTrend trend = trends.get(position);

      // The number format comes from the country matching the trend's country code, so each page
      // formats prices for its own country.
      final DecimalFormat format =
          ((WsCountry) CountryStore.getInstance().get(CountryKeys.fromCode(trend.getCountry()))).getDecimalFormat();
      // A low of zero or less shows no price: the whole row, label included, is removed with GONE.
      if (trend.getTodayLow() > 0) {
        lowestPrice.setText(format.format(trend.getTodayLow()));
      } else {
        layoutLowestPrice.setVisibility(View.GONE);
      }

      if (trend.getTodayAverage() > 0) {
        averagePrice.setText(format.format(trend.getTodayAverage()));
      } else {
        layoutAveragePrice.setVisibility(View.GONE);
      }

      // A negative trend picks the down icon, zero the flat icon and a positive value the up icon;
      // a trend of -1 shows down.
      if (trend.getTrend() < 0) {
        icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_trend_down));
      } else if (trend.getTrend() == 0) {
        icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_trend_same));
      } else if (trend.getTrend() > 0) {
        icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_trend_up));
      }

      return view;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
      container.removeView((View) object);
    }

    @Override
    public final int getCount() {
      return trends.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
      return view == object;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
      return trends.get(position).getAreaName();
    }
  }

  public HomePriceTrends(final Context context) {
    super(context);

    inflateLayout(context);
  }

  public HomePriceTrends(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    inflateLayout(context);
  }

  private void inflateLayout(final Context context) {
    // Called from both constructors so the tab strip that setTrends looks up by id is already a
    // child of the pager.
    LayoutInflater.from(context).inflate(R.layout.component_home_trends, this, true);
  }

  public void setTrends(final List<WsPriceTrend> trends) {
    final TrendsAdapter adapter = new TrendsAdapter(trends);

    final PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
    // 153/255 is 0.6, so the titles of the pages beside the current one are drawn at 60% opacity.
    tabStrip.setNonPrimaryAlpha(153.0f / 255.0f);
    tabStrip.setTabIndicatorColorResource(R.color.blue_gb);

    setAdapter(adapter);
  }
}
