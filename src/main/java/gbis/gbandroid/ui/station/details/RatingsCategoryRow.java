/*
 * Row of a square category icon and a title, used for each best-bet and watch-out entry.
 * setCategory sets the title and asks DeviceIdProvider.resize for a URL sized to
 * stationRatingImageSize on both sides. It then loads that URL center-cropped to the same square,
 * bypassing the memory cache.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;

import unnamed.DeviceIdProvider;
import unnamed.ImageLoader;

public class RatingsCategoryRow extends LinearLayout {
  @BindView
  public ImageView imageView;
  @BindView
  public TextView titleTextView;
  /**
   * Dimension resource in pixels, bound with the views in the constructor and used as both width
   * and height of the icon.
   */
  @BindDimen
  public int stationRatingImageSize;

  public RatingsCategoryRow(Context context) {
    this(context, null);
  }

  public RatingsCategoryRow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public RatingsCategoryRow(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(getContext()).inflate(R.layout.component_details_ratings_category_row, this, true);
    ButterKnife.bind(this);
    // Centers the icon and title vertically against each other.
    setGravity(Gravity.CENTER_VERTICAL);
  }

  public void setCategory(String title, String url) {
    titleTextView.setText(title);

    String imageUrl = DeviceIdProvider.resize(url, stationRatingImageSize, stationRatingImageSize);
    ImageLoader.with(GBApplication.getInstance())
        .load(imageUrl)
        .skipMemoryCache(true)
        .centerCrop()
        .animate(R.anim.fade_in)
        .resize(stationRatingImageSize, stationRatingImageSize)
        .into(imageView);
  }
}
