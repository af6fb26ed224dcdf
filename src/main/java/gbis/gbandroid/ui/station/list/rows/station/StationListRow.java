/*
 * Shows one station in the station list and hands price, details and quick-report taps to a
 * StationListRowPresenter, which calls back through the StationRowView methods here to decide what
 * the row shows. The constructor inflates the row layout, binds its views, creates the presenter
 * and attaches the click listeners. bindStation and setStationListListener then pass the data and
 * the outer listener to that presenter. Logo loading, ad badges, the inline ad, the stitched ad
 * row and the quick-report row are each switched on or off by those callbacks.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.entities.responses.v2.WsListStationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsVenueInfo;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.station.list.components.StationListAdBadge;
import gbis.gbandroid.ui.station.list.components.VerticalTextView;

import unnamed.StationListListener;
import unnamed.StationRowView;
import unnamed.StationListRowPresenter;
import unnamed.ImageLoader;
import unnamed.StationLogos;
import unnamed.StringChecks;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.BrandLogoUrls;

public class StationListRow extends LinearLayout implements StationRowView {

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are null before that call.
     * They must not be private, or the binding cannot reach them.
     */
    @BindView public ViewGroup rowContainer;
    @BindView public TextView timestampTextView;
    @BindView public ImageView dividerImageView;
    @BindView public TypeFaceTextView priceText;
    @BindView public ViewGroup priceContainer;
    @BindView public ImageView shadow;

    @BindView public TypeFaceTextView nameTextView;
    @BindView public TextView distanceTextView;
    @BindView public ImageView logoImageView;
    @BindView public ViewGroup detailsContainer;
    @BindView public TextView addressTextView;
    @BindDrawable public Drawable businessBadge;
    @BindView public VerticalTextView priceTypeIcon;

    @BindView public TextView contestAvailableNotice;
    @BindView public StationListQuickReportRow quickReportRow;
    @BindView public StationListAdBadge badgeAdFirst;
    @BindView public StationListAdBadge badgeAdSecond;
    @BindView public StationListStationAdRow inlineRowAd;
    @BindView public FrameLayout stitchedAdRowContainer;

    /**
     * Passes the fixed label "Button" to the presenter, where StationMapRow passes "Map". The
     * presenter is read only at click time, so this works even though it is assigned after field
     * initialisation.
     */
    View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onPriceClicked("Button");
        }
    };

    View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onDetailsClicked();
        }
    };

    /**
     * A wrong answer passes the label "quick_report_button"; a right answer passes no label.
     */
    StationListQuickReportRow.QuickReportRowListener quickReportListener = new StationListQuickReportRow.QuickReportRowListener() {
        @Override
        public void onWrongAnswer() {
            presenter.onQuickReportWrongPrice("quick_report_button");
        }

        @Override
        public void onRightAnswer() {
            presenter.onQuickReportRightPrice();
        }
    };

    private StationListRowPresenter presenter;

    public StationListRow(Context context) {
        this(context, null);
    }

    public StationListRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. The layout must be inflated into this row before ButterKnife.bind can
     * find its child views. Listeners can only be attached after binding, because the view fields
     * are null until then.
     */
    public StationListRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.frame_white_tb);
        LayoutInflater.from(context).inflate(R.layout.component_stationlist_row, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        // The presenter gets this row as its StationRowView, so its calls land on the setters
        // below.
        this.presenter = new StationListRowPresenter(this);

        priceContainer.setOnClickListener(priceClickListener);
        detailsContainer.setOnClickListener(detailsClickListener);
        quickReportRow.setQuickReportRowListener(quickReportListener);
    }

    /**
     * Delegates to the presenter with the station and its list position; nothing is drawn here
     * directly.
     */
    public void bindStation(Station station, int position) {
        presenter.bindStation(station, position);
    }

    public void setStationListListener(StationListListener stationListListener) {
        presenter.setListener(stationListListener);
    }

    @Override
    public void setVenueName(String stationName) {
        nameTextView.setText(stationName);
    }

    @Override
    public void setDistance(String distance) {
        distanceTextView.setText(distance);
    }

    @Override
    public String getAddressString(WsVenueInfo venueInfo) {
        return venueInfo.getAddressForContext(getContext());
    }

    @Override
    public void setAddressAndCity(String addressAndCity) {
        addressTextView.setText(addressAndCity);
    }

    @Override
    public void setBrandLogo(@Nullable BrandLogo.Builder brandLogoBuilder) {
        if (brandLogoBuilder == null) {
            loadLogo((String)null);
        } else {
            int brandLogoSize = getResources().getDimensionPixelSize(R.dimen.stationlist_brand_size);
            BrandLogo brandLogo = brandLogoBuilder.setWidth(brandLogoSize).setHeight(brandLogoSize).build();
            loadLogo(BrandLogoUrls.getUrl(brandLogo));
        }
    }

    /**
     * Each call first clears the image view and its tag, so a reused row does not keep the
     * previous station's image state.
     */
    private void loadLogo(String url) {
        ImageLoader.clear(logoImageView);
        logoImageView.setTag(null);

        // A non-empty URL is loaded as a bitmap of the same square size. The placeholder is
        // invisible while loading, and the default station logo is shown on error.
        if (!StringChecks.isNullOrEmpty(url)) {
            int brandLogoSize = getResources().getDimensionPixelSize(R.dimen.stationlist_brand_size);
            ImageLoader.with(GBApplication.getInstance())
                    .load(url)
                    .asBitmap()
                    .override(brandLogoSize, brandLogoSize)
                    .placeholder(R.drawable.icon_stationlogo_invisible)
                    .error(StationLogos.getDefaultLogo(getContext()))
                    .fitCenter()
                    .animate(R.anim.fade_in)
                    .into(logoImageView);
        } else {
            // With a null or empty URL the default logo is set directly, with no load.
            ImageLoader.clear(logoImageView);
            logoImageView.setImageDrawable(null);
            logoImageView.setImageDrawable(StationLogos.getDefaultLogo(getContext()));
        }
    }

    @Override
    public void setCashIndicatorVisible(boolean acceptsCash) {
        if (acceptsCash) {
            priceTypeIcon.setVisibility(View.VISIBLE);
        } else {
            priceTypeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQuickReport() {
        quickReportRow.showButtons();
    }

    @Override
    public void showContestNotice() {
        ViewUtils.show(contestAvailableNotice);
    }

    @Override
    public void hideContestNotice() {
        ViewUtils.hide(contestAvailableNotice);
    }

    @Override
    public void hideInlineAd() {
        ViewUtils.hide(inlineRowAd);
    }

    @Override
    public void showFirstAdBadge(WsListStationAd ad, int position, Location location) {
        ViewUtils.show(badgeAdFirst);
        badgeAdFirst.bind(ad, position, location);
    }

    @Override
    public void showSecondAdBadge(WsListStationAd ad, int position, Location location) {
        ViewUtils.show(badgeAdSecond);
        badgeAdSecond.bind(ad, position, location);
    }

    @Override
    public void hideFirstAdBadge() {
        ViewUtils.hide(badgeAdFirst);
    }

    @Override
    public void hideSecondAdBadge() {
        ViewUtils.hide(badgeAdSecond);
    }

    @Override
    public void showInlineAd(WsListStationAd ad, int position, Location location) {
        ViewUtils.show(inlineRowAd);
        inlineRowAd.bind(ad, position, location);
    }

    @Override
    public void showBusinessBadge() {
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, businessBadge, null);
    }

    @Override
    public void hideBusinessBadge() {
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void showStitchedAd(WsStation wsStationDto) {
        StationListStitchedAdRow stationListStitchedAdRow = new StationListStitchedAdRow(getContext());
        stationListStitchedAdRow.bind(wsStationDto);
        stitchedAdRowContainer.removeAllViews();
        stitchedAdRowContainer.addView(stationListStitchedAdRow);
        ViewUtils.show((View) stitchedAdRowContainer);
    }

    @Override
    public void hideStitchedAd() {
        ViewUtils.hide((View) stitchedAdRowContainer);
    }

    @Override
    public void hideQuickReport() {
        quickReportRow.hideRow();
    }

    @Override
    public void showQuickReportProgress() {
        quickReportRow.showProgress();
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
     * This method is not part of StationRowView, so callers set it directly rather than through
     * the presenter.
     */
    public void setShadowVisible(boolean visible) {
        if (visible) {
            shadow.setVisibility(VISIBLE);
        } else {
            shadow.setVisibility(GONE);
        }
    }
}
