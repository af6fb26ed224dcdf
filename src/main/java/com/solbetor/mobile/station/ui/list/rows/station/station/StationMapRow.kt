/*
 * Renders one station card in a map station list and acts as the passive view for
 * StationMapPresenter. A caller hands a Station to bindStation, which forwards it to the
 * presenter; the presenter then calls back the show, hide and set methods here to fill in prices,
 * logos, badges, ratings and the optional rows. Taps on the row, the quick-report buttons, the
 * report-price button, the badges, the emergency row and the ads go back to the presenter. Some
 * views are cached in fields during init, while others are looked up with findViewById on each
 * call. Click subscriptions for the report button and the enterprise badge are created on attach
 * and held in a DisposableBag that is cleared on detach.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsListAd
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.PriceReportAnimationView
import com.solbetor.mobile.station.ui.map.gallery.StationMapQuickReportRow
import com.solbetor.ui.StationUiUtils
import com.solbetor.ui.components.DualBrandImageViews
import com.solbetor.ui.components.GbRatingBar
import com.solbetor.ui.components.VerticalTextView
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.Injector
import unnamed.StationMapRowListener

class StationMapRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), StationRow, StationListAdRow.Listener, StationListEmergencyRow.EmergencyRowListener, AnalyticsSource {

    /**
     * It is read lazily by click listeners and by bindStation. Reading it before it is assigned
     * throws UninitializedPropertyAccessException, so it must be set before the first bind or tap.
     */
    lateinit var presenter: StationMapPresenter
    /**
     * Supplies the default brand logo for setPrimaryLogo and setSecondaryLogo, and the
     * price-source icon in setMember.
     */
    lateinit var stationUIUtils: StationUiUtils
    /**
     * onAttachedToWindow adds new click subscriptions to this bag on every attach, and
     * onDetachedFromWindow clears it.
     */
    private val disposables = DisposableBag()
    /**
     * These view references start as null and are filled in by init(). Later uses dereference them
     * with !!, so the inflated layout must contain every one of these ids or those calls throw a
     * NullPointerException.
     */
    private var rowContainer: ViewGroup? = null
    private var detailsContainer: ViewGroup? = null
    private var quickReportRow: StationListQuickReportRow? = null
    private var mapQuickReportRow: StationMapQuickReportRow? = null
    private var ratingBar: GbRatingBar? = null
    private var ratingsContainer: ViewGroup? = null
    private var emergencyBadgeContainer: ViewGroup? = null
    private var priceContainer: LinearLayout? = null
    private var priceTextView: TextView? = null
    private var dollarSignTextView: TextView? = null
    private var memberTextView: TextView? = null
    private var reportPriceButton: Button? = null
    private var emergencyRow: StationListEmergencyRow? = null
    /**
     * These pixel sizes are read once in init() and reused to build the layout params for badges
     * and the cash indicator.
     */
    private var cashMargin: Int = 0
    private var badgeMargin: Int = 0
    private var badgeWidth: Int = 0
    private var badgeHeight: Int = 0
    private var animationOffset: Int = 0

    /**
     * It is assigned in init() and attached only to rowContainer.
     */
    private lateinit var rowClickListener: OnClickListener

    override val analyticsContext: String
        get() = "Map"

    override val screenName: String
        get() = "Stations_Map"

    /**
     * The string is resolved from resources on each read, so it follows the current locale
     * configuration.
     */
    override val emptyMemberId: String
        get() = resources.getString(StringRes.label_visitor)

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The fields above are
     * therefore already set to null or 0 when init() assigns them. A property with an initializer
     * declared below this block would overwrite whatever init() stored in it.
     */
    init {
        init()
    }

    private fun init() {
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(StationLayouts.stationMapRow, this, true)
        Injector.bind(this)

        orientation = LinearLayout.VERTICAL

        // Every id must exist in the inflated layout. Fields that are later used with !! would
        // otherwise stay null.
        rowContainer = findViewById(StationIds.stationmapRowContainer)
        val addressTextView = findViewById<TextView>(StationIds.stationMapRowAddress)
        val venueNameTextView = findViewById<TypeFaceTextView>(StationIds.stationmapRowName)
        val brandImageView = findViewById<DualBrandImageViews>(StationIds.brandImageViews)
        val distanceTextView = findViewById<TypeFaceTextView>(StationIds.stationMapRowDistance)
        detailsContainer = findViewById(StationIds.stationMapRowDetailsContainer)
        val mapStationsRow = findViewById<CardView>(StationIds.parentContainer)
        quickReportRow = findViewById(StationIds.stationListQuickReportRow)
        mapQuickReportRow = findViewById(StationIds.stationMapQuickReportRow)
        ratingBar = findViewById(StationIds.ratingBar)
        ratingsContainer = findViewById(StationIds.stationRatingsContainer)
        emergencyBadgeContainer = findViewById(StationIds.emergencyBadgeContainer)
        val animationView = findViewById<PriceReportAnimationView>(StationIds.priceReportAnimationView)
        priceContainer = findViewById(StationIds.priceContainer)
        this.priceTextView = findViewById(StationIds.priceTextView)
        dollarSignTextView = findViewById(StationIds.dollarSignTextView)
        val cashLabelTextView = findViewById<VerticalTextView>(StationIds.cashIndicator)
        memberTextView = findViewById(StationIds.memberTextView)
        val timestampTextView = findViewById<TextView>(StationIds.timeTextView)
        reportPriceButton = findViewById(StationIds.reportPriceButton)
        emergencyRow = findViewById(StationIds.emergencyRow)

        val cashDrawable = resources.getDrawable(DrawableRes.cashIcon, null)
        cashMargin = resources.getDimensionPixelSize(StationDimens.cashIndicatorMargin)
        val cashDrawablePadding = resources.getDimensionPixelSize(StationDimens.cashIndicatorPadding)
        badgeMargin = resources.getDimensionPixelSize(StationDimens.badgeMargin)
        badgeWidth = resources.getDimensionPixelSize(StationDimens.badgeSize)
        // Width and height come from the same dimension, so every badge built with these params is
        // square.
        badgeHeight = resources.getDimensionPixelSize(StationDimens.badgeSize)
        animationOffset = resources.getDimensionPixelSize(StationDimens.priceReportAnimationOffset)

        // The lambda reads presenter when the row is tapped, not when the listener is created. The
        // presenter can therefore be assigned after this point, as long as that happens before the
        // first tap.
        rowClickListener = OnClickListener { presenter.onRowClicked() }
        rowContainer!!.setOnClickListener(rowClickListener)
        setupQuickReportListener()
        // Emergency row callbacks arrive at onEmergencyTapped, which forwards them to
        // presenter.onBadgeClicked.
        emergencyRow!!.setEmergencyRowListener(this)
    }

    /**
     * The "wrong" and "report prices" actions pass "quick_report_button" as their source tag,
     * while "right" passes none. The report-price button wired in onAttachedToWindow passes
     * "Button" instead.
     */
    private fun setupQuickReportListener() {
        quickReportRow!!.setQuickReportRowListener(object : StationListQuickReportRow.QuickReportRowListener {
            override fun onWrongClicked() {
                presenter.reportWrong("quick_report_button")
            }

            override fun onRightClicked() {
                presenter.reportRight()
            }

            override fun onReportPricesClicked() {
                presenter.reportPrices("quick_report_button")
            }
        })
    }

    /**
     * Only the left and right margins are changed, on the existing params object. Top and bottom
     * are left as they are. A null view, or params that are not MarginLayoutParams, leaves
     * everything unchanged.
     */
    private fun setMargins(view: View?, margin: Int) {
        if (view != null && view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.leftMargin = margin
            p.rightMargin = margin
        }
    }

    /**
     * Looks up the views that showUpsideRow produces from its stubs, by their own ids rather than
     * the stub ids.
     */
    override fun hideUpsideRow() {
        val upsideRow = findViewById<TextView>(StationIds.getUpsideRow)
        val upsideRowDivider = findViewById<View>(StationIds.upsideRowDivider)
        ViewUtils.hide(upsideRow)
        ViewUtils.hide(upsideRowDivider)
    }

    /**
     * This undoes showHighlightedPrice. It restores the normal text sizes and the NORMAL typeface,
     * shows the discounted-price container and hides the member label.
     */
    override fun resetPriceStyle() {
        ViewUtils.show(findViewById<LinearLayout>(StationIds.discountedPriceContainer))
        dollarSignTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(StationDimens.dollarSignTextSize))
        priceTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(StationDimens.priceTextSize))
        dollarSignTextView!!.setTypeface(null, Typeface.NORMAL)
        priceTextView!!.setTypeface(null, Typeface.NORMAL)
        // The check reads the text the price view holds right now, so setPrice must run first for
        // the current price to be tested. For example, "3.49" gets the strike-through and "---"
        // stays plain. The flag is OR-ed in, so a second call leaves it set.
        if (priceTextView!!.text != "---") {
            priceTextView!!.paintFlags = priceTextView!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        ViewUtils.hide(memberTextView)
    }

    override fun hideSecondaryLogo() {
        (findViewById<View>(StationIds.brandImageViews) as DualBrandImageViews).hideSecondaryLogo()
    }

    /**
     * The station is given to the map quick-report row before the presenter runs, because the
     * presenter's bind triggers the show and hide calls on that row.
     */
    fun bindStation(station: Station, position: Int, isReportedPrice: Boolean, awardedPoints: Int) {
        mapQuickReportRow!!.station = station

        if (isReportedPrice) {
            // post defers the animation until after the current message, so it runs after
            // presenter.bindStation below has filled the row.
            post {
                // By the time the posted runnable runs, the row may have been removed from the
                // window. In that case the awarded-points animation is skipped.
                if (isAttachedToWindow) {
                    (findViewById<PriceReportAnimationView>(StationIds.priceReportAnimationView)).showAwardedPoints(awardedPoints, animationOffset)
                }
            }
        }

        presenter.bindStation(station, position)
    }

    fun bindReportedStation(station: Station, isReportedPrice: Boolean, awardedPoints: Int) {
        // A position of -1 is passed because a reported station has no list position here.
        bindStation(station, -1, isReportedPrice, awardedPoints)
    }

    override fun hidePayNotAvailableBadge() {
        ViewUtils.hide(findViewById<ImageView>(StationIds.stationMapRowPayNotAvailableBadge))
    }

    override fun hideReportPriceButton() {
        ViewUtils.hide(reportPriceButton)
    }

    override fun showReportPriceButton() {
        ViewUtils.show(reportPriceButton)
    }

    /**
     * Performs the same two steps as hideMapQuickReport: it hides the map quick-report row and
     * tells the list quick-report row to hide itself.
     */
    override fun hideQuickReportRow() {
        ViewUtils.hide(mapQuickReportRow)
        quickReportRow!!.hideRow()
    }

    override fun setSecondaryLogo() {
        findViewById<DualBrandImageViews>(StationIds.brandImageViews).setSecondaryLogo(stationUIUtils.defaultBrandLogo())
    }

    /**
     * The builder is given the same pixel size for width and height, so the requested logo is
     * square at secondaryLogoSize. The view receives that size as its maximum.
     */
    override fun setSecondaryLogoUrl(builder: BrandLogo.Builder) {
        val maxLogoSize = resources.getDimensionPixelSize(StationDimens.secondaryLogoSize)
        findViewById<DualBrandImageViews>(StationIds.brandImageViews).setSecondaryLogoUrl(ImageUrlBuilder.getBrandLogoUrl(builder.width(maxLogoSize).height(maxLogoSize).build()), maxLogoSize)
    }

    override fun setPrimaryLogo() {
        findViewById<DualBrandImageViews>(StationIds.brandImageViews).setPrimaryLogo(stationUIUtils.defaultBrandLogo())
    }

    /**
     * This mirrors setSecondaryLogoUrl but sizes the logo with the primaryLogoSize dimension.
     */
    override fun setPrimaryLogoUrl(builder: BrandLogo.Builder) {
        val maxLogoSize = resources.getDimensionPixelSize(StationDimens.primaryLogoSize)
        findViewById<DualBrandImageViews>(StationIds.brandImageViews).setPrimaryLogoUrl(ImageUrlBuilder.getBrandLogoUrl(builder.width(maxLogoSize).height(maxLogoSize).build()), maxLogoSize)
    }

    override fun showQuickReportRow() {
        ViewUtils.show(mapQuickReportRow)
        quickReportRow!!.showEnabledButtons()
    }

    /**
     * The pay-not-available badge is shown first, then the badge container is trimmed and the
     * badge is resized.
     */
    override fun showPayNotAvailableBadge() {
        ViewUtils.show(findViewById<ImageView>(StationIds.stationMapRowPayNotAvailableBadge))

        // The third child (index 2) is dropped only when the container holds exactly three
        // children. For example, [a, b, c] becomes [a, b], while two or four children are left as
        // they are.
        if (findViewById<LinearLayout>(StationIds.stationMapRowBadgeContainer).childCount == 3) {
            findViewById<LinearLayout>(StationIds.stationMapRowBadgeContainer).removeView(findViewById<LinearLayout>(StationIds.stationMapRowBadgeContainer).getChildAt(2))
        }

        // New params replace the badge's params: a square of badgeWidth by badgeHeight with
        // badgeMargin on the right only.
        val params = LinearLayout.LayoutParams(badgeWidth, badgeHeight)
        params.setMargins(0, 0, badgeMargin, 0)
        findViewById<ImageView>(StationIds.stationMapRowPayNotAvailableBadge).layoutParams = params

        ViewUtils.show(findViewById<LinearLayout>(StationIds.stationMapRowBadgeContainer))
    }

    override fun hideDistance() {
        ViewUtils.hide(findViewById<TypeFaceTextView>(StationIds.stationMapRowDistance))
    }

    /**
     * Hides the discounted-price container, enlarges the dollar sign and price, makes them bold
     * and shows the member label. The AND with the inverted flag clears the strike-through that
     * resetPriceStyle may have set. Other paint flags are left unchanged.
     */
    override fun showHighlightedPrice() {
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.discountedPriceContainer))
        dollarSignTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(StationDimens.highlightedDollarSignTextSize))
        priceTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(StationDimens.highlightedPriceTextSize))
        priceTextView!!.paintFlags = priceTextView!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        dollarSignTextView!!.setTypeface(null, Typeface.BOLD)
        priceTextView!!.setTypeface(null, Typeface.BOLD)
        ViewUtils.show(memberTextView)
    }

    override fun hideEnterpriseBadge() {
        ViewUtils.hide(findViewById<ImageView>(StationIds.stationmapRowEnterpriseBadge))
    }

    /**
     * Delegates to WsVenueInfo.getFullAddress, passing this view's context.
     */
    override fun getVenueAddress(venueInfo: WsVenueInfo): String {
        return venueInfo.getFullAddress(context)
    }

    override fun addAd(ad: WsListStationAd, station: WsStation, userLocation: GPSLocation, includeLeftMargins: Boolean) {
        // The details screen's ad badge (StationListThirdRowAdBadge's bitmap transform is not in the tree)
        val adView: StationListAdRow = com.solbetor.mobile.station.ui.details.station.StationDetailsAdBadge(context)
        // A new ad view is built on every call. This row is registered as its listener, so ad
        // position clicks reach onAdPositionClicked below.
        adView.bindAd(ad, station, userLocation, true)
        adView.setListener(this)

        val params = LinearLayout.LayoutParams(badgeWidth, badgeHeight)
        // With includeLeftMargins, badgeMargin is applied on both sides. Otherwise it is applied
        // on the right only, matching the params used by addBadge.
        if (includeLeftMargins) {
            params.setMargins(badgeMargin, 0, badgeMargin, 0)
        } else {
            params.setMargins(0, 0, badgeMargin, 0)
        }

        // Each call appends another view to the container. Earlier ones are removed only by
        // clearEmergencyBadges, so a rebind has to clear them first or the badges pile up.
        emergencyBadgeContainer!!.addView(adView, params)
        ViewUtils.show(emergencyBadgeContainer)
    }

    /**
     * Cancels running animations, removes the badges already added and hides the container.
     */
    override fun clearEmergencyBadges() {
        AnimatorHelper.cancelAnimations(emergencyBadgeContainer!!)
        emergencyBadgeContainer!!.removeAllViews()
        ViewUtils.hide(emergencyBadgeContainer)
    }

    override fun showEnterpriseBadge() {
        ViewUtils.show(findViewById<ImageView>(StationIds.stationmapRowEnterpriseBadge))
    }

    override fun hideEmergencyRow() {
        ViewUtils.hide(findViewById<StationListEmergencyRow>(StationIds.emergencyRow))
    }

    /**
     * The badge is appended as a square ImageView with a right margin. Unlike addAd, this method
     * does not make the container visible, which showEmergencyBadges does.
     */
    override fun addBadge(id: Int, isAvailable: Boolean, country: String, station: WsStation) {
        val params = LinearLayout.LayoutParams(badgeWidth, badgeHeight)
        params.setMargins(0, 0, badgeMargin, 0)

        val image = ImageView(context)
        image.setImageDrawable(ContextCompat.getDrawable(context, id))
        image.setPadding(0, 0, 0, 0)
        // A tap on any such badge goes to presenter.onBadgeClicked, the same call that
        // onEmergencyTapped makes.
        image.setOnClickListener { presenter.onBadgeClicked() }

        emergencyBadgeContainer!!.addView(image, params)
    }

    override fun showEmergencyRow() {
        ViewUtils.show(findViewById<StationListEmergencyRow>(StationIds.emergencyRow))
    }

    /**
     * Animations are cancelled before the container is shown, as in clearEmergencyBadges.
     */
    override fun showEmergencyBadges() {
        AnimatorHelper.cancelAnimations(emergencyBadgeContainer!!)
        ViewUtils.show(emergencyBadgeContainer)
    }

    /**
     * The stubs are made visible first. The row and divider are then looked up by their own ids
     * and updated. The divider's visibility follows hasValidPrice on both the stub and the view.
     */
    override fun showUpsideRow(highlight: String, hasValidPrice: Boolean) {
        ViewUtils.show(findViewById<ViewStub>(StationIds.upsideRowStub))
        ViewUtils.setVisible(findViewById<ViewStub>(StationIds.upsideRowDividerStub), hasValidPrice)
        val upsideRow = findViewById<TextView>(StationIds.getUpsideRow)
        val upsideRowDivider = findViewById<View>(StationIds.upsideRowDivider)

        upsideRow.text = highlight
        ViewUtils.show(upsideRow)
        ViewUtils.setVisible(upsideRowDivider, hasValidPrice)
    }

    /**
     * The `distance` argument is written as the address text, in the given color. Color.parseColor
     * accepts forms such as "#RRGGBB" and throws IllegalArgumentException for an unknown color.
     * setAddressAndCity resets the color, so whichever of the two runs last decides the color.
     */
    override fun setAddressColor(distance: String, color: String) {
        findViewById<TypeFaceTextView>(StationIds.stationMapRowAddress).setTextColor(Color.parseColor(color))
        findViewById<TypeFaceTextView>(StationIds.stationMapRowAddress).text = distance
    }

    override fun disableQuickReportPrices() {
        quickReportRow!!.disableReportPrices()
    }

    /**
     * Both subscriptions are created again on every attach and end when the bag is cleared on
     * detach. The enterprise badge handler passes the badge view itself to the presenter.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewUtils.clicks(reportPriceButton, disposables) {
            presenter.reportPrices("Button")
        }
        ViewUtils.clicks(findViewById<ImageView>(StationIds.stationmapRowEnterpriseBadge), disposables) {
            presenter.onEnterpriseBadgeClicked(findViewById<ImageView>(StationIds.stationmapRowEnterpriseBadge))
        }
    }

    override fun onDetachedFromWindow() {
        // The subscriptions are cleared before the superclass detaches.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * The bar receives the fractional value and the label shows the count in parentheses, so 12
     * becomes "(12)".
     */
    override fun setRating(ratingBarValue: Float, ratingValue: Int) {
        ViewUtils.show(findViewById<LinearLayout>(StationIds.stationRatingsContainer))
        ratingBar!!.setRating(ratingBarValue)
        findViewById<TypeFaceTextView>(StationIds.ratingsValue).text =
            String.format("(%s)", ratingValue.toString())
    }

    /**
     * The icon is set or removed on every call, so an icon from a previous station does not linger
     * on a reused row.
     */
    override fun setMember(member: String, priceSourceStamp: PriceSourceStamp?) {
        memberTextView!!.text = member
        if (priceSourceStamp != null) {
            memberTextView!!.setCompoundDrawablesWithIntrinsicBounds(stationUIUtils.getPriceSourceIcon(priceSourceStamp), 0, 0, 0)
        } else {
            memberTextView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The label is shown only when member is non-empty. showHighlightedPrice and
        // resetPriceStyle also change its visibility, so the last of these calls decides it.
        if (!StringUtils.isEmpty(member)) {
            ViewUtils.show(memberTextView)
        } else {
            ViewUtils.hide(memberTextView)
        }
    }

    /**
     * When the indicator is enabled, the price container gets cashMargin on its left and right to
     * make room for it. When it is disabled, both margins go back to 0.
     */
    override fun setCashIndicator(isEnabled: Boolean) {
        if (isEnabled) {
            findViewById<VerticalTextView>(StationIds.cashIndicator).visibility = View.VISIBLE
            setMargins(priceContainer, cashMargin)
        } else {
            findViewById<VerticalTextView>(StationIds.cashIndicator).visibility = View.GONE
            setMargins(priceContainer, 0)
        }
    }

    override fun onStationSelected(country: String, station: Station) {
        presenter.onStationSelected(country, station)
    }

    /**
     * Sets the address text and resets its color to addressTextColor, replacing any color chosen
     * by setAddressColor.
     */
    override fun setAddressAndCity(addressAndCity: String) {
        findViewById<TypeFaceTextView>(StationIds.stationMapRowAddress).text = addressAndCity
        findViewById<TypeFaceTextView>(StationIds.stationMapRowAddress).setTextColor(ContextCompat.getColor(context, StationColors.addressTextColor))
    }

    override fun setDiscountedPrice(discountedPrice: String) {
        findViewById<TypeFaceTextView>(StationIds.discountedPriceAmount).text = discountedPrice
    }

    override fun setDistance(distanceString: String) {
        findViewById<TypeFaceTextView>(StationIds.stationMapRowDistance).text = distanceString
        ViewUtils.show(findViewById<TypeFaceTextView>(StationIds.stationMapRowDistance))
    }

    override fun onAdPositionClicked(ad: WsListAd?, position: Int, userLocation: GPSLocation) {
        presenter.onAdPositionClicked(ad, position, userLocation)
    }

    /**
     * When `AnalyticsUtils.isPriceMissing` is true, the whole string goes into the price view and the
     * dollar sign and discount prefix are hidden. Otherwise the first character is split off as
     * the symbol for both prices, e.g. "$3.49" shows "$" and "3.49". That branch needs at least
     * one character.
     */
    override fun setPrice(priceString: String) {
        if (AnalyticsUtils.isPriceMissing(priceString)) {
            ViewUtils.hide(findViewById<TypeFaceTextView>(StationIds.dollarSignTextView))
            findViewById<TypeFaceTextView>(StationIds.priceTextView).text = priceString
            ViewUtils.hide(findViewById<TypeFaceTextView>(StationIds.discountedPricePrefix))
        } else {
            ViewUtils.show(findViewById<TypeFaceTextView>(StationIds.dollarSignTextView))
            findViewById<TypeFaceTextView>(StationIds.dollarSignTextView).text = priceString.substring(0, 1)
            findViewById<TypeFaceTextView>(StationIds.priceTextView).text = priceString.substring(1)
            ViewUtils.show(findViewById<TypeFaceTextView>(StationIds.discountedPricePrefix))
            findViewById<TypeFaceTextView>(StationIds.discountedPricePrefix).text = priceString.substring(0, 1)
        }
    }

    /**
     * The quick-report row receives the listener only if it is also a StationMapRowListener;
     * otherwise it receives null. The presenter always receives the argument unchanged, including
     * null.
     */
    fun setStationMapRowListener(stationMapRowListener: StationListListener?) {
        mapQuickReportRow!!.stationMapRowListener = stationMapRowListener as? StationMapRowListener
        presenter.setRowListener(stationMapRowListener)
    }

    /**
     * An empty timestamp hides the label, and any other text shows it.
     */
    override fun setTimestamp(timestampText: String) {
        val timestampTextView = findViewById<TypeFaceTextView>(StationIds.timeTextView)

        timestampTextView.text = timestampText

        if (StringUtils.isEmpty(timestampText)) {
            ViewUtils.hide(findViewById<TypeFaceTextView>(StationIds.timeTextView))
        } else {
            ViewUtils.show(findViewById<TypeFaceTextView>(StationIds.timeTextView))
        }
    }

    override fun setVenueName(name: String) {
        findViewById<TypeFaceTextView>(StationIds.stationmapRowName).text = name
    }

    /**
     * An emergency row tap goes to the same presenter call as a badge tap.
     */
    override fun onEmergencyTapped() {
        presenter.onBadgeClicked()
    }

    override fun onAdHidden() {

    }

    override fun onAdLoaded() {

    }

    override fun onAdRemoved(id: Int) {

    }

    override fun onAdSelected(id: Int) {

    }

    override fun onEmergencyClicked() {
    }

    override fun setBrandName(gasBrandName: String) {
    }

    override fun onDetailsTapped() {
    }

    override fun onPricesTapped() {
    }

    override fun onAdFailed() {
    }

    override fun onAdCleared() {
    }

    override fun onImageLoaded(imageUrl: String, imageTargetUrl: String?) {
    }

    override fun onImageTargetLoaded(imageTargetUrl: String) {
    }

    /**
     * Hides the map quick-report row and asks the list quick-report row to hide itself.
     */
    override fun hideMapQuickReport() {
        ViewUtils.hide(mapQuickReportRow)
        quickReportRow!!.hideRow()
    }

    override fun onRowLongTapped() {

    }

    override fun onStationRowClicked(station: Station) {
    }

    override fun onRowTapped() {
    }
}
