/*
 * Shows one station as a card for the map screen, implementing the same StationRowView interface
 * as the list row so that StationMapRowPresenter can drive it. Incoming WsStation data is wrapped
 * in a Station, together with the current location, before it reaches the presenter. The card
 * shows the name with its logo, the address, price, timestamp, a cash indicator and a directions
 * button that carries the distance. Price, details and directions taps go to the presenter. The
 * quick-report, contest, ad, badge and stitched-ad callbacks have empty bodies.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.solbetor.mobile.common.interfaces.StationListListener;
import com.solbetor.mobile.common.ui.views.TargetTypeFaceTextView;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;
import com.solbetor.mobile.common.utils.StringUtils;
import com.solbetor.ui.StationUiUtils;
import com.solbetor.ui.components.VerticalTextView;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.views.StyledAppCompatButton;

import unnamed.StationRowView;
import unnamed.StationMapRowPresenter;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationMapRow extends CardView implements StationRowView {

    @BindView(R.id.rowContainer) public LinearLayout rowContainer;
    @BindView(R.id.timestampTextView) public TextView timestampTextView;
    @BindView(R.id.dividerImageView) public ImageView dividerImageView;
    @BindView(R.id.priceText) public TypeFaceTextView priceText;
    @BindView(R.id.priceContainer) public ViewGroup priceContainer;

    @BindView(R.id.nameTextView) public TargetTypeFaceTextView nameTextView;
    @BindView(R.id.detailsContainer) public ViewGroup detailsContainer;
    @BindView(R.id.addressTextView) public TextView addressTextView;
    @BindView(R.id.cashIndicatorTextView) public VerticalTextView cashIndicatorTextView;
    @BindView(R.id.directions) public StyledAppCompatButton directions;
    /**
     * Resource values bound by ButterKnife. size is the square pixel size used for the brand logo,
     * and directionsPrefix starts the directions button text.
     */
    @BindColor(R.color.white) public int white;
    @BindDimen(R.dimen.verticalEdgePadding) public int verticalEdgePadding;
    @BindDimen(R.dimen.size) public int size;
    @BindString(R.string.directionsPrefix) public String directionsPrefix;

    /**
     * Passes "Map" as the label where the list row passes "Button".
     */
    View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onPriceClicked("Map");
        }
    };

    View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onDetailsClicked();
        }
    };

    private StationMapRowPresenter presenter;

    /**
     * Each constructor calls initViews after its own super call instead of chaining to another
     * constructor.
     */
    public StationMapRow(Context context) {
        super(context);
        initViews();
    }

    public StationMapRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationMapRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Below Lollipop the card drops its elevation, gets custom content padding and does not
        // add padding for its rounded corners.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            setCardElevation(0);
            setContentPadding(-10, -10, verticalEdgePadding, -10);
            setPreventCornerOverlap(false);
        }

        // Inflate before ButterKnife.bind so the child views exist. The card colour and listeners
        // come afterwards, because the white value and the view fields are set by that bind.
        LayoutInflater.from(getContext()).inflate(R.layout.component_stationmap_row, this, true);
        ButterKnife.bind(this);
        setCardBackgroundColor(white);
        this.presenter = new StationMapRowPresenter(this);

        priceContainer.setOnClickListener(priceClickListener);
        detailsContainer.setOnClickListener(detailsClickListener);
    }

    public void setStation(WsStation station) {
        bindStation(station, -1);
    }

    public void bindStation(WsStation stationDto, int position) {
        // The location is read from the app's location provider at bind time and stored in the
        // Station; this view does not refresh it later.
        this.presenter.bindStation(new Station(stationDto, GBApplication.getInstance().getLocationProvider().getLocation()), position);
    }

    public WsStation getStation() {
        return presenter.getStation();
    }

    public void setStationMapRowListener(StationListListener stationListListener) {
        presenter.setListener(stationListListener);
    }

    @Override
    public void setVenueName(String stationName) {
        nameTextView.setText(stationName);
    }

    @Override
    public void setDistance(String distance) {
        SpannableString directionsString = new SpannableString(directionsPrefix + distance);

        if (!distance.isEmpty()) {
            directionsString.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, 0);
            directions.setText(directionsString);
        } else {
            directions.setText(directionsPrefix);
        }
    }

    @Override
    public String getAddressString(WsVenueInfo venueInfo) {
        return venueInfo.getFullAddress(getContext());
    }

    @Override
    public void setAddressAndCity(String addressAndCity) {
        addressTextView.setText(addressAndCity);
    }

    @Override
    public void setBrandLogo(@Nullable BrandLogo.Builder brandLogoBuilder) {
        if (brandLogoBuilder == null) {
            loadLogo(null);
        } else {
            BrandLogo brandLogo = brandLogoBuilder.width(size).height(size).build();
            loadLogo(ImageUrlBuilder.buildUrl(brandLogo));
        }
    }

    private void loadLogo(String url) {
        // The logo belongs to the name view rather than a separate image view. Glide loads into
        // the name view's own target, and the default logo is set as its left compound drawable.
        if (!StringUtils.isNullOrEmpty(url)) {
            Glide.with(GBApplication.getInstance())
                    .asBitmap()
                    .load(url)
                    .override(size, size)
                    .placeholder(R.drawable.icon_stationlogo_invisible)
                    .error(new StationUiUtils(getContext()).getDefaultLogo())
                    .fitCenter()
                    .into(nameTextView.getTarget());
        } else {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(new StationUiUtils(getContext()).getDefaultLogo(), null, null, null);
        }
    }

    @Override
    public void setCashIndicatorVisible(boolean acceptsCash) {
        if (acceptsCash) {
            ViewUtils.show(cashIndicatorTextView);
        } else {
            ViewUtils.makeInvisible(cashIndicatorTextView);
        }
    }

    @Override
    public void setPrice(String priceText) {
        this.priceText.setText(priceText);
    }

    @Override
    public void setTimestamp(String timestampText) {
        timestampTextView.setText(timestampText);
    }

    /**
     * This card binds no quick-report, contest, ad or badge views, so this callback and the ones
     * below have nothing to update.
     */
    @Override
    public void showQuickReport() {

    }

    @Override
    public void showContestNotice() {

    }

    @Override
    public void hideContestNotice() {

    }

    @Override
    public void hideInlineAd() {

    }

    @Override public void showInlineAd(WsListStationAd ad, int position, Location location) {

    }

    @Override
    public void showBusinessBadge() {

    }

    @Override
    public void hideBusinessBadge() {

    }

    @Override
    public void showStitchedAd(WsStation wsStationDto) {

    }

    @Override
    public void hideStitchedAd() {

    }

    @Override
    public void showFirstAdBadge(WsListStationAd ad, int position, Location location) {

    }

    @Override
    public void showSecondAdBadge(WsListStationAd ad, int position, Location location) {

    }

    @Override
    public void hideFirstAdBadge() {

    }

    @Override
    public void hideSecondAdBadge() {

    }

    @Override
    public void hideQuickReport() {

    }

    @Override
    public void showQuickReportProgress() {

    }

    /**
     * ButterKnife binds this to the directions button; the presenter handles the action.
     */
    @OnClick(R.id.directions) public void onDirectionsClicked() {
        presenter.onDirectionsClicked();
    }
}
