/*
 * Renders one station row with name, address, city and state, distance, brand logo and an action
 * button. The row has no children until setLayoutId inflates a layout into it and looks up those
 * views, so binding methods need that call first. bindStation and bindStationDetails fill the
 * texts from a WsStation and load a brand logo or a placeholder, while showInfo shows the given
 * texts with the placeholder. A listener receives the last bound station when the button is
 * clicked. Attaching is attempted both after inflation and when the listener is set, so either
 * call order works.
 */
package gbis.gbandroid.ui.coupons;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;

import unnamed.ViewClickListener;
import unnamed.DistanceFormatter;
import unnamed.FuelGradeFormatter;
import unnamed.SearchParams;
import unnamed.StationClickCallbacks;

public class StationRowView extends RelativeLayout {

	private Button actionButton;
	private ImageView logoView;
	private TextView nameView;
	private TextView addressView;
	private TextView cityStateView;
	private TextView distanceView;
	/**
	 * The last station passed to bindStationDetails, read when the button is clicked. showInfo
	 * does not change it.
	 */
	private WsStation station;

	private StationClickCallbacks.OnStationClickedListener stationClickListener;

	/**
	 * None of the constructors inflate anything; setLayoutId does.
	 */
	public StationRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StationRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StationRowView(Context context) {
		super(context);
	}
	
	public void setLayoutId(int layoutId) {
		this.inflateLayout(layoutId);
	}
	
	public void setOnStationClickedListener(StationClickCallbacks.OnStationClickedListener listener) {
		this.stationClickListener = listener;
		// Attaches at once if the layout is already inflated; otherwise inflateLayout attaches
		// later.
		this.attachClickListener();
	}

	private void inflateLayout(int layoutId) {
		Context context = this.getContext();
		// With attachToRoot true, the layout's views become children of this row, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(layoutId, this, true);
		
		this.setBackgroundResource(R.drawable.button_simple_white);
		// Blocking descendant focus keeps the button from taking focus away from the row itself.
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		// 5dp is converted to pixels for the current screen; at a density of 2.0 that is 10px on
		// every side.
		int padding =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		this.setPadding(padding, padding, padding, padding);

		this.nameView = (TextView) this.findViewById(R.id.coupon_details_stations_list_name);
		this.addressView = (TextView) this.findViewById(R.id.coupon_details_stations_list_address);
		this.cityStateView = (TextView) this.findViewById(R.id.coupon_details_stations_list_city_state);
		this.distanceView = (TextView) this.findViewById(R.id.coupon_details_stations_list_distance);
		this.logoView = (ImageView) this.findViewById(R.id.coupon_details_stations_list_logo);
		this.actionButton = (Button) this.findViewById(R.id.coupon_details_stations_list_button);
		
		// A listener set before inflation is attached here, once the button exists.
		this.attachClickListener();
	}

	public final void bindStation(WsStation station) {
		// Distance units come from search params built from the app config.
		this.bindStationDetails(station, SearchParams.from(GBApplication.getInstance().getConfig()));
	}

	public final void bindStationDetails(WsStation station, SearchParams searchParams) {
		this.station = station;
		Context context = this.getContext();		
		// The cast assumes the station's establishment info is a WsStationInformation.
		WsStationInformation info = (WsStationInformation) station.getEstablishmentInfo();
		
		// Measured from the location provider's last location.
		double distance = info.getDistanceTo(GBApplication.getInstance().getLocationProvider().getLastLocation());
		
		// Distances of 500000 or more are not shown.
		final String distanceString;
		if (distance < 500000) {
			// For example, 1200 is formatted in the unit searchParams picks for this station,
			// while 600000 leaves the distance text empty.
			distanceString = DistanceFormatter.format(distance, searchParams.getDistanceUnit(station.getEstablishmentInfo()));
		}
		else {
			distanceString = "";
		}
		
		this.setTexts(info.getStationName(), info.getAddressLine(this.getContext()),
				info.getCityState(), distanceString);		
		
		// A brand id of 0 means there is no logo to load, so the default brand logo is shown.
		if (info.getBrandId() != 0)
			this.setBrandImage(GBApplication.getInstance().getConfig().getBrandLogoUrl(info.getBrandId(), info.getBrandVersion()));
		else
			this.showPlaceholderLogo();
	}

	/**
	 * Shows texts without a station and uses the placeholder logo. The station a click reports is
	 * left unchanged.
	 */
	public final void showInfo(@NonNull String name, @NonNull String address,
			@NonNull String cityState, @NonNull String distance) {
		this.setTexts(name, address, cityState, distance);
		this.showPlaceholderLogo();
	}

	private void setTexts(@NonNull String name, @NonNull String address,
			@NonNull String cityState, @NonNull String distance) {
		this.nameView.setText(name);
		this.addressView.setText(address);
		this.cityStateView.setText(cityState);
		this.distanceView.setText(distance);
	}

	private void setBrandImage(@NonNull String url) {
		// Passes the URL, the brand size dimension for both sides, an invisible logo drawable, the
		// default brand logo and finally logoView to the application's image loader.
		GBApplication.getImageLoader(getContext())
				.a(url)
				.f()
				.a(R.dimen.stationlist_brand_size, R.dimen.stationlist_brand_size)
				.a(R.drawable.icon_stationlogo_invisible)
				.b(FuelGradeFormatter.getDefaultBrandLogo(this.getContext())).a(logoView);
	}

	private void setBrandImage(@DrawableRes int drawableId) {
		this.logoView.setImageResource(drawableId);
	}

	private void showPlaceholderLogo() {
		this.logoView.setImageDrawable(FuelGradeFormatter
				.getDefaultBrandLogo(this.getContext()));
	}
	
	private void attachClickListener() {
		// Both must exist: the listener may not be set yet, and the button is null until a layout
		// is inflated.
		if ((this.stationClickListener != null) && (this.actionButton != null)) {
			this.actionButton.setOnClickListener(new ViewClickListener() {

				@Override
				public final void onViewClicked(View v) {
					// The station field is read at click time, so rebinding the row changes which
					// station is reported.
					StationRowView.this.stationClickListener.onStationClicked(station);
				}
				
			});		
		}
	}

}
