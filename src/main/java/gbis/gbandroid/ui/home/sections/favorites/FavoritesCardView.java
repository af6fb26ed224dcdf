/*
 * Shows one favourite station as a white card with 2dp elevation: name, price, distance, address,
 * city and a brand logo. Construction inflates the layout, binds the views, turns on layout-change
 * animation, and creates a FavoritesCardPresenter that also gets this card through attachView.
 * bindStation and card clicks go to that presenter. The StationCardContract setters write the
 * strings they are given into the bound views. openStationDetails starts the station details
 * screen from the card's own Context. Several listener callbacks have empty bodies because the
 * card reacts only to station clicks.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsPrice;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;
import gbis.gbandroid.entities.responses.v3.WsVenueInfo;
import gbis.gbandroid.ui.station.details.StationDetailsActivity;

import unnamed.ActivityContext;
import unnamed.DimensionUtils;
import unnamed.DrawableUtils;
import unnamed.FavoritesCardPresenter;
import unnamed.ImageLoader;
import unnamed.LogoUrls;
import unnamed.StationCardContract;
import unnamed.StationCardListener;
import com.solbetor.mobile.common.utils.StringUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FavoritesCardView extends CardView implements StationCardContract, StationCardListener {

	@BindView
	public ViewGroup layout;

	@BindView
	public ProgressBar progressBar;

	@BindView
	public ImageView logoImageView;

	@BindView
	public TextView nameTextView;

	@BindView
	public TextView priceTextView;

	@BindView
	public TextView distanceTextView;

	@BindView
	public TextView addressTextView;

	@BindView
	public TextView cityTextView;

	private FavoritesCardPresenter presenter;

	public FavoritesCardView(Context context) {
		super(context);
		initView();
	}

	public FavoritesCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FavoritesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Inflating must come before ButterKnife.bind, which looks up the annotated views in the
		// hierarchy this adds.
		LayoutInflater.from(getContext()).inflate(R.layout.component_home_favorite_card_view, this, true);
		ButterKnife.bind(this);
		setCardBackgroundColor(Color.WHITE);
		setCardElevation(DimensionUtils.dpToPx(2, getContext()));
		// The LayoutTransition animates visibility changes, such as the distance view switching
		// between visible and gone.
		setLayoutTransition(new LayoutTransition());
		presenter = new FavoritesCardPresenter(this);
		presenter.attachView(this);
	}

	public void bindStation(Station station, int position) {
		presenter.bindStation(station, position);
	}

	@OnClick
	public void onCardClick() {
		presenter.onCardClicked();
	}

	@Override
	public void setPrice(String priceString) {
		priceTextView.setText(priceString);
	}

	@Override
	public void setVenueName(String name) {
		nameTextView.setText(name);
	}

	@Override
	public void setDistance(String distanceString) {
		// A null or empty distance hides the view as GONE so it takes no space. The text is
		// cleared too, so no distance from an earlier bind remains.
		if (!StringUtils.isEmpty(distanceString)) {
			distanceTextView.setText(distanceString);
			ViewUtils.setVisible(distanceTextView);
		} else {
			distanceTextView.setText(null);
			ViewUtils.setGone(distanceTextView);
		}
	}

	@Override
	public void setAddress(String address) {
		addressTextView.setText(address);
	}

	@Override
	public void setAddressAndCity(String addressAndCity) {
		// Do nothing
	}

	@Override
	public void setCityState(String cityState) {
		cityTextView.setText(cityState);
	}

	@Override
	public void onPriceUpdated(WsStation station, WsPrice newPrice) {
		// Do nothing
	}

	@Override
	public void onPriceLabelUpdated(WsStation station, WsPrice oldPrice, String updatedPriceString) {
		// Do nothing
	}

	@Override
	public void onStationClicked(WsStation station, int requestType) {
		// Station clicks do not open details here. They go to the presenter, which decides what to
		// do.
		presenter.onStationSelected(station);
	}

	@Override
	public void onRestaurantClicked(WsQuickServiceRestaurant restaurant, int requestType) {
		// Do nothing
	}

	@Override
	public void openStationDetails(WsStation station) {
		Context context = getContext();
		Intent intent = StationDetailsActivity.createIntentForStation(context, station, 6);
		context.startActivity(intent);
	}

	@Override
	public ActivityContext getAnalyticsSource() {
		// This assumes the hosting Context implements ActivityContext. Any other Context throws
		// ClassCastException here.
		return (ActivityContext) getContext();
	}

	@Override
	public String getVenueDescription(WsVenueInfo venueInfo) {
		return venueInfo.getAddressForContext(getContext());
	}

	@Override
	public void setLogo(@Nullable BrandLogo.Builder logoBuilder) {
		// A null builder falls through to loadLogo's empty-url branch, which shows the default
		// logo. Otherwise the logo is requested as a square the size of the logo dimension, for
		// example 48px wide and 48px high if the dimension resolves to 48px.
		if (logoBuilder == null) {
			loadLogo((String) null);
		} else {
			int size = getResources().getDimensionPixelSize(R.dimen.home_favorites_station_logo_size);
			BrandLogo logo = logoBuilder.setWidth(size)
									 .setHeight(size)
									 .build();
			loadLogo(LogoUrls.toUrl(logo));
		}
	}

	private void loadLogo(String url) {
		// Any image or request left from a previous bind is cleared first, so it cannot linger on
		// this view.
		ImageLoader.clear(logoImageView);
		logoImageView.setTag(null);
		if (!StringUtils.isEmpty(url)) {
			int size = getResources().getDimensionPixelSize(R.dimen.home_favorites_station_logo_size);
			// The bitmap is scaled to the same square size and centre-cropped. It shows a
			// placeholder while loading, the default logo on error, and fades in when done.
			ImageLoader.with(GBApplication.getInstance())
					   .load(url)
					   .asBitmap()
					   .override(size, size)
					   .placeholder(R.drawable.icon_stationlogo_invisible)
					   .error(DrawableUtils.getDefaultLogo(getContext()))
					   .centerCrop()
					   .animate(R.anim.fade_in)
					   .into(logoImageView);
		} else {
			// With no url, the default logo is set straight away without going through the loader.
			ImageLoader.clear(logoImageView);
			logoImageView.setImageDrawable(null);
			logoImageView.setImageDrawable(DrawableUtils.getDefaultLogo(getContext()));
		}
	}

	/**
	 * The content layout is made invisible rather than gone, so the card keeps its size while the
	 * progress bar shows.
	 */
	public void showLoading() {
		ViewUtils.setVisible(progressBar);
		ViewUtils.setInvisible((View) layout);
	}

}
