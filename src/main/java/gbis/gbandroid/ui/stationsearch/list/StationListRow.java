/*
 * Binds one station from a search result into a list row, and bind refreshes its parts in a fixed
 * order: price, score badge, quick report row, details, click listeners, ads and sponsored
 * backgrounds. The price chosen in updatePrice, together with the hasPrice and distance fields,
 * decides whether updateQuickReport shows the quick row. updateAds runs later, so a station ad can
 * hide that row again. Clicks on the price panel, the details panel and the quick row go to a
 * StationListCallbacks listener, and clicks on sponsored stations are also tracked through
 * AdManager. While the row is attached to a window it is registered with EventHub, and it
 * refreshes its price and quick row when a price event names the same station id.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v2.WsListStationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.entities.responses.v3.WsAdNetworkConfig;
import gbis.gbandroid.entities.responses.v3.WsStationScore;
import gbis.gbandroid.ui.PriceText2;
import gbis.gbandroid.ui.TargetTypeFaceTextView;

import unnamed.AdManager;
import unnamed.DateParser;
import unnamed.DistanceFormatter;
import unnamed.EventHub;
import unnamed.FuelGradeFormatter;
import unnamed.FuelTypeRegistry;
import unnamed.PriceReportManager;
import unnamed.SearchParams;
import unnamed.StationListCallbacks;

public class StationListRow extends LinearLayout {
	private static final String TAG = StationListRow.class.getCanonicalName();
	/**
	 * Defaults for the sponsored backgrounds; the static block may replace them, and
	 * Color.parseColor parses them later, so a configured value must be a color string that method
	 * accepts.
	 */
	private static String backgroundColor = "#FAFAD2";
	private static String highlightColor = "#F9F9EA";
	private SearchParams priceProvider;
	private DataManager dataManager;
	private PriceText2 priceText;
	private TextView priceTimeText;
	private TextView addressText;
	private TextView distanceText;
	private TargetTypeFaceTextView nameText;
	private TextView cityStateText;
	private ViewGroup container;
	private ViewGroup priceContainer;
	private ViewGroup detailsContainer;
	private ImageView priceTypeIcon;
	private ImageView scoreIcon;
	private StationListCallbacks.Listener listener;
	private Price price;
	protected WsStation station;
	private boolean hasPrice;
	/**
	 * Starts at the largest double so an unbound row fails the quick report range and shows no
	 * distance.
	 */
	private double distance = Double.MAX_VALUE;
	private boolean quickReportingEnabled = true;
	private Location location;
	private StateListDrawable priceBackground;
	private StateListDrawable detailsBackground;

	static {
		// The first ad network config with id 5 may override the highlight colors
		for (WsAdNetworkConfig config : GBApplication.getInstance().getDataManager().getAdNetworkConfigs()) {
			// The break below stops the loop at this config even when its parameters are null, and
			// an empty or missing color keeps the default.
			if (config.getNetworkId() != 5) {
				continue;
			}
			if (config.getParameters() != null) {
				// A non-String value here would throw ClassCastException during class
				// initialization.
				String background = (String) config.getParameters().get("BackgroundColor");
				String highlight = (String) config.getParameters().get("HighlightColor");
				if (!TextUtils.isEmpty(background)) {
					backgroundColor = background;
				}
				if (!TextUtils.isEmpty(highlight)) {
					highlightColor = highlight;
				}
			}
			break;
		}
	}

	public StationListRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.component_stationlist_row, this, true);
		container = (ViewGroup) findViewById(R.id.stationlist_row_container);
		priceText = (PriceText2) findViewById(R.id.stationlist_row_price_text);
		priceTimeText = (TextView) findViewById(R.id.stationlist_row_price_time);
		memberView = (StationListRowMemberView) findViewById(R.id.stationlist_row_price_member);
		addressText = (TextView) findViewById(R.id.stationlist_row_address);
		distanceText = (TextView) findViewById(R.id.stationlist_row_distance);
		nameText = (TargetTypeFaceTextView) findViewById(R.id.stationlist_row_name);
		cityStateText = (TextView) findViewById(R.id.stationlist_row_citystate);
		priceContainer = (ViewGroup) findViewById(R.id.stationlist_row_price_container);
		detailsContainer = (ViewGroup) findViewById(R.id.stationlist_row_details_container);
		priceTypeIcon = (ImageView) findViewById(R.id.stationlist_row_price_pricetype_icon);
		scoreIcon = (ImageView) findViewById(R.id.stationlist_row_station_score_icon);
		// The quick report row, ad row and ad badge found here are driven later by
		// updateQuickReport and updateAds.
		quickReportRow = (StationListQuickReportRow) findViewById(R.id.stationlist_row_quickreportrow);
		stationAdRow = (StationListStationAdRow) findViewById(R.id.stationlist_row_adrow);
		adBadge = (StationListAdBadge) findViewById(R.id.stationlist_row_adbadge);
	}

	public StationListRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StationListRow(Context context) {
		this(context, null);
	}

	/**
	 * The listeners are fields so every bind reuses the same instances; each reads the station
	 * field at click time, so it follows the most recent bind.
	 */
	View.OnClickListener priceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (listener != null) {
				trackClick();
				listener.onReportPrice(station);
			}
		}
	};

	View.OnClickListener detailsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (listener != null) {
				trackClick();
				listener.onStationClicked(station);
			}
		}
	};

	/**
	 * Returns without changes when station or priceProvider is null, which leaves the previous
	 * binding on screen.
	 */
	public void bind(WsStation station, SearchParams priceProvider, DataManager dataManager, Location location) {
		if (station == null) {
			return;
		}
		if (priceProvider == null) {
			return;
		}
		// The backgrounds are built on the first sponsored bind and kept for later ones;
		// updateBackground applies them.
		if (((WsStationInformation) station.getInformation()).isSponsored()) {
			initBackgrounds();
		}
		this.station = station;
		this.priceProvider = priceProvider;
		this.dataManager = dataManager;
		this.location = location;
		// Per-station state is reset before the update steps, because updatePrice and
		// updateQuickReport read it.
		this.price = null;
		this.hasPrice = false;
		this.distance = station.getInformation().distanceTo(location);
		// Order matters: updatePrice sets price and hasPrice for updateQuickReport, and updateAds
		// comes later so a type 1 ad can hide the quick row just shown.
		updatePrice();
		updateScoreIcon();
		updateQuickReport();
		updateDetails();
		setClickListeners();
		updateAds();
		updateBackground();
	}

	/**
	 * Each drawable maps the pressed state to the highlight color and every other state to the
	 * background color; both are created only once per row.
	 */
	private void initBackgrounds() {
		if (detailsBackground == null) {
			detailsBackground = new StateListDrawable();
			detailsBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
					Color.parseColor(highlightColor)));
			detailsBackground.addState(new int[] { -android.R.attr.state_pressed }, new ColorDrawable(
					Color.parseColor(backgroundColor)));
		}
		if (priceBackground == null) {
			priceBackground = new StateListDrawable();
			priceBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
					Color.parseColor(highlightColor)));
			priceBackground.addState(new int[] { -android.R.attr.state_pressed }, new ColorDrawable(
					Color.parseColor(backgroundColor)));
		}
	}

	/**
	 * Hidden by default and shown only for a score with a positive tier; it fades to 40% opacity
	 * when the distance exceeds the data manager's score distance limit.
	 */
	private void updateScoreIcon() {
		if (scoreIcon != null) {
			scoreIcon.setVisibility(View.GONE);
			WsStationScore stationScore = station.getStationScore();
			if (stationScore != null) {
				if (stationScore.getTier() > 0) {
					String url = dataManager.getStationScoreImageUrl(stationScore.getTier());
					GBApplication.loadImage(getContext(), url).fit().centerInside().placeholder(R.drawable.icon_coin)
							.into(scoreIcon);

					if (distance > dataManager.getStationScoreDistanceLimit()) {
						scoreIcon.setAlpha(.40f);
					} else {
						scoreIcon.setAlpha(1f);
					}
					scoreIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final void updatePrice() {
		final Price userPrice = PriceReportManager.getInstance().getReportedPrice(station, priceProvider.getFuelType());
		final Price newPrice = station.getPrice(priceProvider.getFuelType());
		// A local report fills in the station's price only when the station had none, so later
		// station.getPrice calls return it.
		if (newPrice == null && userPrice != null) {
			station.setPrice(priceProvider.getFuelType(), userPrice);
		}
		// hasPrice means the user reported a price, not that any price exists; updateQuickReport
		// hides the quick row in that case.
		hasPrice = (userPrice != null);
		this.price = FuelGradeFormatter.selectPrice(userPrice, newPrice, this.station);
		// A zero or negative value counts as no price and takes the empty branch.
		if (this.price != null && this.price.getValue() > 0) {
			String priceTimeString = DateParser.format(this.price.getTimeMillis());
			WsCountry country = (WsCountry) FuelTypeRegistry.getInstance().get(
					this.station.getInformation().getCountryCode());
			// Without a matching country the PriceText2 keeps whatever format it already had.
			if (country != null) {
				priceText.setEnableNine(country.getPriceDisplayType() == 2);
				priceText.setDecimalFormat(country.getDecimalFormat());
			}
			priceText.setPrice(this.price.getValue());
			priceTimeText.setText(priceTimeString);
			// The cash icon shows only for price id 2; id 1 and every other id hide it.
			if (this.price.getPriceId() != 1 && this.price.getValue() > 0) {
				showCashIcon(this.price.getPriceId() == 2);
			} else {
				showCashIcon(false);
			}
			// An empty member id shows Visitor, and the member view adds a By prefix if it fits.
			if (TextUtils.isEmpty(this.price.getMemberId())) {
				memberView.setMemberId("Visitor");
			} else {
				memberView.setMemberId(this.price.getMemberId());
			}
		} else {
			priceText.setPrice(0.0);
			priceTimeText.setText("");
			showCashIcon(false);
			// A null id makes the member view show its Tap to Update prompt.
			memberView.setMemberId(null);
		}
	}

	private void showCashIcon(boolean show) {
		if (show) {
			priceTypeIcon.setImageResource(R.drawable.icon_pricetype_vertical_cash);
			priceTypeIcon.setVisibility(View.VISIBLE);
		} else {
			priceTypeIcon.setVisibility(View.GONE);
		}
	}

	private StationListQuickReportRow quickReportRow;
	private StationListRowMemberView memberView;
	private StationListStationAdRow stationAdRow;
	private StationListAdBadge adBadge;

	/**
	 * The quick row shows only when quick reporting is on, the user has not reported, the price is
	 * positive and the distance is below the quick report range; with a range of 2.0, a station at
	 * 2.0 is hidden.
	 */
	private void updateQuickReport() {
		if (!quickReportingEnabled || hasPrice || price == null || price.getValue() <= 0
				|| distance >= dataManager.getQuickReportRange()) {
			quickReportRow.hide();
		} else {
			quickReportRow.show();
			// A report still pending for this station and price brings back the progress panel
			// that show just cleared.
			if (PriceReportManager.getInstance().isReportPending(station.getStationId(), price)) {
				quickReportRow.displayProgress();
			}
		}
	}

	/**
	 * Returns before touching any view when priceProvider or dataManager is missing.
	 */
	private void updateDetails() {
		if (priceProvider == null) {
			return;
		}
		if (dataManager == null) {
			return;
		}
		WsStationInformation stationInfo = (WsStationInformation) station.getInformation();
		// A brand id of 0 skips the image load and sets the default logo directly as the name's
		// left drawable.
		if (stationInfo.getBrandId() != 0) {
			GBApplication.getImageLoader(getContext())
					.load(dataManager.buildLogoUrl(stationInfo.getBrandId(), stationInfo.getBrandVersion())).noFade()
					.resizeDimen(R.dimen.stationlist_brand_size, R.dimen.stationlist_brand_size)
					.placeholder(R.drawable.icon_stationlogo_invisible)
					.error(FuelGradeFormatter.getDefaultBrandLogo(getContext())).into(nameText);
		} else {
			nameText.setCompoundDrawablesWithIntrinsicBounds(FuelGradeFormatter.getDefaultBrandLogo(getContext()),
					null, null, null);
		}
		addressText.setText(stationInfo.getAddress(getContext()));
		String distanceString = "";
		// Distances of 500000.0 or more, including the unbound MAX_VALUE, leave the distance text
		// empty.
		if (distance < 500000.0) {
			distanceString = DistanceFormatter
					.format(distance, priceProvider.getDistanceUnit(station.getInformation()));
		}
		distanceText.setText(distanceString);
		nameText.setText(stationInfo.getName());
		cityStateText.setText(stationInfo.getCityState());
	}

	private void updateAds() {
		// Resets the ad views and frame first so a reused row does not keep a previous station's
		// ads.
		stationAdRow.setVisibility(View.GONE);
		adBadge.setVisibility(View.GONE);
		container.setBackgroundResource(R.drawable.frame_white_tb);
		if (station.getAds() == null || station.getAds().size() == 0) {
			return;
		}
		// Every ad is applied in list order, so a later ad can rebind the ad row or badge set by
		// an earlier one; types other than 1, 2 and 3 are ignored.
		for (WsListStationAd ad : station.getAds()) {
			switch (ad.getType()) {
			case 1:
				showStationAd(ad);
				break;
			case 2:
				showAdBadge(ad);
				break;
			case 3:
				showGoldAd(ad);
			}
		}
	}

	private void updateBackground() {
		if (((WsStationInformation) station.getInformation()).isSponsored()) {
			// setBackground is only available from API 16
			if (Build.VERSION.SDK_INT <= 15) {
				detailsContainer.setBackgroundDrawable(detailsBackground);
				priceContainer.setBackgroundDrawable(priceBackground);
			} else {
				detailsContainer.setBackground(detailsBackground);
				priceContainer.setBackground(priceBackground);
			}
			// Event 31 is tracked each time a sponsored station is bound, not once per station.
			AdManager.getInstance().trackEvent(31, station.getStationId(), location);
		} else {
			priceContainer.setBackgroundResource(R.drawable.button_simple_white);
			detailsContainer.setBackgroundResource(R.drawable.button_simple_white);
		}
	}

	private void showStationAd(WsListStationAd ad) {
		quickReportRow.hide();
		stationAdRow.setVisibility(View.VISIBLE);
		stationAdRow.bind(ad, station.getStationId(), location);
	}

	private void showGoldAd(WsListStationAd ad) {
		// Replaces the white frame that updateAds set before the loop.
		showAdBadge(ad);
		container.setBackgroundResource(R.drawable.frame_gold_tb);
	}

	private void showAdBadge(WsListStationAd ad) {
		adBadge.setVisibility(View.VISIBLE);
		adBadge.bind(ad, station.getStationId(), location);
	}

	private void setClickListeners() {
		priceContainer.setOnClickListener(priceClickListener);
		detailsContainer.setOnClickListener(detailsClickListener);
		quickReportRow.setQuickReportRowListener(quickReportListener);
	}

	/**
	 * A wrong answer leads to the same report call as tapping the price panel, but without click
	 * tracking; a confirmation passes the price chosen by the last updatePrice.
	 */
	StationListQuickReportRow.QuickReportListener quickReportListener = new StationListQuickReportRow.QuickReportListener() {

		@Override
		public void onIncorrect() {
			if (listener != null) {
				listener.onReportPrice(station);
			}
		}

		@Override
		public void onCorrect() {
			if (listener != null) {
				listener.onPriceConfirmed(station, price);
			}
		}
	};

	public WsStation getStation() {
		return station;
	}

	/**
	 * Disabling hides the quick row at once; enabling takes effect only at the next bind or price
	 * event that runs updateQuickReport.
	 */
	public void setQuickReportingEnabled(boolean enabled) {
		this.quickReportingEnabled = enabled;
		if (!enabled) {
			quickReportRow.hide();
		}
	}

	public void setStationListListener(StationListCallbacks.Listener listener) {
		this.listener = listener;
	}

	/**
	 * Called through EventHub. A refresh event fades the quick row out, while any other event for
	 * this station recomputes whether the row should show.
	 */
	public void onEvent(PriceReportManager.Events.PriceEvent event) {
		WsStation myStation = event.getStation();
		if (station == null) {
			return;
		}
		if (event == null) {
			return;
		}
		if (myStation.getStationId() == station.getStationId()) {
			updatePrice();
			if (event.isRefresh()) {
				quickReportRow.hideWithAnimation();
			} else {
				updateQuickReport();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check keeps a reattached row from registering twice; detaching always unregisters,
		// so only rows in a window receive events.
		if (!EventHub.getInstance().isRegistered(this)) {
			EventHub.getInstance().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventHub.getInstance().unregister(this);
	}

	/**
	 * Only sponsored stations record the click, as event 32, before the listener is called.
	 */
	private void trackClick() {
		if (((WsStationInformation) station.getInformation()).isSponsored()) {
			AdManager.getInstance().trackEvent(32, station.getStationId(), location);
		}
	}
}
