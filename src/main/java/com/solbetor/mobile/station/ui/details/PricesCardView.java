/*
 * A card that shows a station's fuel prices as a row of cells, plus an optional instant-win banner
 * and a report-prices button with a points animation. setPrices rebuilds the cells from the
 * station's fuel products, giving each the country looked up from reference data and the
 * listener's price click listener. It can also arm a layout-change listener on the inner card,
 * which sizes each cell to a quarter of the card's inner width and fades the card in on the first
 * pass after arming. The PricesListener must be set before layout or setPrices. detach removes the
 * layout listener and unbinds the registered views.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.station.ui.PriceReportAnimationView;

import unnamed.ErrorReporter;
import unnamed.ListUtils;
import unnamed.R;
import unnamed.ReferenceDataRepository;
import unnamed.StationBrands;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class PricesCardView extends CardView {

    public interface PricesListener {
        void onReportPricesClicked();
        StationPriceCell.PriceClickListener getPriceClickListener();
        void onPricesShown();
    }

    /**
     * Reference data source for countries, read in setPrices.
     */
    public ReferenceDataRepository featureRepository;

    private CardView card;
    private LinearLayout pricesContainer;
    private TypeFaceTextView instantWinTitle;
    private TypeFaceTextView instantWinText;
    private ViewGroup instantWinContainer;
    private ImageView instantWinIcon;
    private Button reportButton;
    private PriceReportAnimationView reportAnimation;

    private int reportTextSize;
    /**
     * Tracks the registered child views and the report button's click action so detach can release
     * them together.
     */
    private ViewUnbinder viewUnbinder = new ViewUnbinder();
    /**
     * Counts layout passes since the last arming; 0 means the fade-in has not run yet.
     */
    private int layoutPasses = 0;
    private PricesListener listener;

    // Splits the card width evenly between four price cells
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The inner width excludes the card's horizontal padding. For example, a width of 1000
            // with 16 px padding on each side gives 968, and ceil(968 / 4.0) gives 242 per cell.
            int cardWidth = (right - left) - card.getPaddingLeft() - card.getPaddingRight();
            int cellWidth = (int) Math.ceil(cardWidth / 4.0);
            // Every child gets this width, however many cells there are.
            for (int i = 0; i < pricesContainer.getChildCount(); i++) {
                View child = pricesContainer.getChildAt(i);
                child.getLayoutParams().width = cellWidth;
            }
            // The fade-in runs once per arming. The listener stays attached until detach, so later
            // passes only resize the cells.
            if (layoutPasses <= 0) {
                layoutPasses++;
                ViewUtils.fadeIn(pricesContainer);
                ViewUtils.fadeIn(card);
            }
        }
    };

    public PricesCardView(Context context) {
        this(context, null, android.support.v7.cardview.R.attr.cardViewStyle);
    }

    public PricesCardView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    public PricesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.component_details_prices_card, this, true);
        ViewInjector.inject(this);

        card = (CardView) findViewById(R.id.stationdetails_prices_card);
        pricesContainer = (LinearLayout) findViewById(R.id.stationdetails_prices_container);
        instantWinContainer = (ViewGroup) findViewById(R.id.stationdetails_instant_win_available_container);
        instantWinIcon = (ImageView) findViewById(R.id.stationdetails_instant_win_available_icon);
        instantWinTitle = (TypeFaceTextView) findViewById(R.id.stationdetails_instant_win_available_title);
        instantWinText = (TypeFaceTextView) findViewById(R.id.stationdetails_instant_win_available_text);
        reportAnimation = (PriceReportAnimationView) findViewById(R.id.station_details_price_report_animation_Container);
        reportButton = (Button) findViewById(R.id.stationdetails_report_prices_button);

        // These views are released together by viewUnbinder.unbind() in detach.
        viewUnbinder.register(
                card,
                pricesContainer,
                instantWinContainer,
                instantWinIcon,
                instantWinTitle,
                instantWinText,
                reportAnimation
        );

        // The pixel size is read once and reused for every points animation.
        reportTextSize = getResources().getDimensionPixelSize(R.dimen.details_price_report_points_text_size);

        ViewUtils.setClickAction(reportButton, viewUnbinder, () -> {
            onReportClicked();
            return null;
        });
    }

    /**
     * Stops the resizing on layout changes and releases everything registered with the unbinder.
     */
    public final void detach() {
        card.removeOnLayoutChangeListener(layoutChangeListener);
        viewUnbinder.unbind();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (listener == null) {
            ErrorReporter.report(new IllegalStateException("A non-null listener is required before layout."));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public final void setPrices(WsStation station, int priceType, boolean needsLayout) {
        // A null station or an empty product list returns early and leaves the existing cells in
        // place instead of clearing them.
        if (station == null || ListUtils.isEmpty(station.getFuelProducts())) {
            return;
        }
        // Old cells are removed first, so repeated calls replace the cells rather than add to
        // them.
        clearPrices();

        // The country is found by a key derived from the address's country code, and the same
        // country is passed to every cell.
        WsCountry country = (WsCountry) featureRepository.getCountries().get(StationBrands.countryKey(station.getAddress().getCountryCode()));

        boolean somePricesHaveMultiple = false;

        for (WsFuelProduct price : station.getFuelProducts()) {
            StationPriceCell cell = new StationPriceCell(getContext(), price, country, priceType);
            cell.setOnPriceClickedListener(listener.getPriceClickListener());
            addPriceCell(cell);
            // onPricesShown fires only when at least one product has more than one price; for
            // example, products with 1 and 3 prices give true.
            somePricesHaveMultiple = somePricesHaveMultiple || (price.getPrices() != null && price.getPrices().size() > 1);
        }

        if (somePricesHaveMultiple) {
            listener.onPricesShown();
        }
        // Passing false keeps the current cell widths and skips the fade-in.
        if (needsLayout) {
            armLayoutListener();
        }
    }

    /**
     * Switches the shown price type on the existing cells without rebuilding them; children that
     * are not StationPriceCell are skipped.
     */
    public final void updatePriceType(int priceType) {
        for (int i = 0; i < pricesContainer.getChildCount(); i++) {
            View child = pricesContainer.getChildAt(i);
            if (child instanceof StationPriceCell) {
                ((StationPriceCell) child).setPriceType(priceType);
            }
        }
    }

    /**
     * Title and text are parsed as HTML, so any markup in them is shown as styled text.
     */
    public final void setInstantWin(WsInstantWinContest instantWin) {
        String title = instantWin.getTitle();
        String text = instantWin.getText();

        ViewUtils.show(instantWinContainer);

        instantWinTitle.setText(Html.fromHtml(title));
        instantWinText.setText(Html.fromHtml(text));
    }

    public final void hideInstantWin() {
        ViewUtils.hide(instantWinContainer);
    }

    public final void setReportPoints(int points) {
        reportAnimation.animatePoints(points, reportTextSize);
    }

    private void clearPrices() {
        pricesContainer.removeAllViews();
    }

    private void addPriceCell(StationPriceCell cell) {
        pricesContainer.addView(cell);
    }

    private void armLayoutListener() {
        // Resetting the counter re-enables the one-time fade-in for the next layout pass.
        layoutPasses = 0;
        card.addOnLayoutChangeListener(layoutChangeListener);
    }

    private void onReportClicked() {
        listener.onReportPricesClicked();
    }

    public void setListener(PricesListener listener) {
        this.listener = listener;
    }
}
