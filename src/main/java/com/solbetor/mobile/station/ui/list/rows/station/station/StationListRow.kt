/*
 * Shows one station as a row in the station list and acts as the passive view of
 * StationRowPresenter. onStationSelected hands a Station to the presenter, and the presenter calls
 * the setters here to fill in the price, logos, address, distance, rating, badges, ads and
 * optional rows. The layout is inflated once in init, where every child view is looked up. Views
 * that are not always needed (cash indicator, stitched ad, emergency row, banner) sit behind
 * ViewStubs and are inflated on first show, then kept in nullable fields. Clicks, quick report
 * callbacks and ad events go back to the presenter, so the presenter must be assigned before any
 * of them arrive.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.solbetor.mobile.ads.stitched.StitchedAdRow
import com.solbetor.mobile.analytics.events.EmergencyStatusReportEvent
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsListAd
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AdTrackingHelper
import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.PriceReportAnimationView
import com.solbetor.mobile.station.ui.list.StationListAdBadge
import com.solbetor.ui.StationUiUtils
import com.solbetor.ui.components.DualBrandImageViews
import com.solbetor.ui.components.GbRatingBar
import com.solbetor.ui.components.VerticalTextView
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.ImageTarget
import unnamed.ViewBinder

/**
 * A row in the Station List screen representing a single station.
 * Contains station information such as station name, distance, etc
 */
class StationListRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), StationRowView2, StationListQuickReportRow.QuickReportRowListener,
    StationListEmergencyRow.EmergencyRowListener,
    StationListAdRow.Listener, AnalyticsSource {

    /**
     * Holds the click subscriptions from onAttachedToWindow. It is cleared in
     * onDetachedFromWindow.
     */
    private val disposables = DisposableBag()

    /**
     * Receives the station in onStationSelected and drives the view methods below. It is lateinit,
     * so binding, clicking or calling setStationListListener before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: StationRowPresenter

    /**
     * Read only in openEmergencyReport, to log the emergency status report event.
     */
    lateinit var analyticsDelegate: AnalyticsDelegate
    /**
     * Builds the emergency status report intent that openEmergencyReport starts.
     */
    lateinit var intentDelegate: IntentDelegate
    /**
     * Supplies the default brand logo and the price source icon shown next to the member text.
     */
    lateinit var stationUIUtils: StationUiUtils
    /**
     * Decides in openBannerTarget whether a banner URL is opened as a deep link or in the browser.
     */
    lateinit var deepLinkDelegate: DeepLinkDelegate

    private lateinit var rowContainer: ViewGroup
    private lateinit var pricePrefixText: TypeFaceTextView
    private lateinit var priceText: TypeFaceTextView
    private lateinit var priceTextContainer: ViewGroup
    private lateinit var memberText: TextView
    private lateinit var timeText: TextView
    private lateinit var addressText: TextView
    private lateinit var distanceText: TextView
    private lateinit var venueNameText: TypeFaceTextView
    private lateinit var brandImageViews: DualBrandImageViews
    private lateinit var cstoreNameText: TypeFaceTextView
    private lateinit var payNotAvailableBadge: ImageView
    /**
     * Stub for the vertical cash indicator. setCompactLayout inflates it the first time compact
     * mode is enabled.
     */
    private lateinit var cashIndicatorStub: ViewStub
    /**
     * Stays null until setCompactLayout inflates the stub, because the init lookup finds it only
     * if it is already in the hierarchy.
     */
    private var cashIndicatorText: VerticalTextView? = null
    /**
     * Quick report buttons. This row registers itself as their listener in init and forwards right
     * and wrong clicks to the presenter.
     */
    private lateinit var quickReportRow: StationListQuickReportRow
    private lateinit var contestNotice: TextView
    private lateinit var stationInfoContainer: ViewGroup
    private lateinit var reportPriceButton: AppCompatButton
    private lateinit var priceReportAnimation: PriceReportAnimationView
    private lateinit var detailsContainer: ViewGroup
    private lateinit var listItemShadow: ImageView
    /**
     * Holds the pay-not-available badge and any third-row ad badges. Each entry is adWidthPx by
     * adHeightPx with sideMarginPx after it.
     */
    private lateinit var adBadgesContainer: LinearLayout
    /**
     * addEmergencyBadge appends to this container and nothing here clears it, so each call adds
     * one more button.
     */
    private lateinit var emergencyBadgeContainer: LinearLayout
    private lateinit var ratingBar: GbRatingBar
    private lateinit var ratingValueText: TypeFaceTextView
    private lateinit var verifiedBadge: ImageView
    private lateinit var stitchedAdStub: ViewStub
    /**
     * Null until showStitchedAd inflates stitchedAdStub.
     */
    private var stitchedAdContainer: FrameLayout? = null
    private lateinit var emergencyRowStub: ViewStub
    /**
     * Null until showEmergencyRow inflates emergencyRowStub. hideEmergencyRow does nothing while
     * it is null.
     */
    private var emergencyRow: StationListEmergencyRow? = null
    /**
     * Null until loadBannerImage inflates the banner stub.
     */
    private var bannerImage: ImageView? = null

    /**
     * Left and right margin in px for the price container, time and member texts. Compact layout
     * uses the expanded value while the cash indicator is shown and the collapsed value otherwise.
     */
    private var expandedMarginPx: Int = 0
    private var collapsedMarginPx: Int = 0
    /**
     * Size of each badge placed in the ad and emergency badge containers, with sideMarginPx as the
     * gap to its right.
     */
    private var adWidthPx: Int = 0
    private var adHeightPx: Int = 0
    private var sideMarginPx: Int = 0
    /**
     * Travel distance handed to the awarded points animation in postPriceAnimation.
     */
    private var animationDistancePx: Int = 0

    /**
     * Both names identify this row when it is passed as the analytics source to AdTrackingHelper.
     */
    override val analyticsContext: String = "Stations_List"
    override val screenName: String = "Stations_List"

    /**
     * Order matters here: the layout is inflated into this view before any findViewById, and the
     * quick report listener is set last, once quickReportRow has been found.
     */
    init {
        setBackgroundColor(ContextCompat.getColor(context, StationColors.station_list_row_background))
        LayoutInflater.from(context).inflate(StationLayouts.station_list_row, this, true)
        ViewBinder.bind(this)
        // Stacks the children of the inflated layout top to bottom.
        orientation = LinearLayout.VERTICAL

        // Initialize views
        rowContainer = findViewById(StationIds.stationlist_row_container)
        pricePrefixText = findViewById(StationIds.stationlist_row_price_prefix)
        priceText = findViewById(StationIds.stationlist_row_price_text)
        priceTextContainer = findViewById(StationIds.stationlist_row_price_text_container)
        memberText = findViewById(StationIds.stationlist_row_price_member)
        timeText = findViewById(StationIds.stationlist_row_price_time)
        addressText = findViewById(StationIds.stationlist_row_address)
        distanceText = findViewById(StationIds.stationlist_row_distance)
        venueNameText = findViewById(StationIds.stationlist_row_name)
        brandImageViews = findViewById(StationIds.brandImageViews)
        cstoreNameText = findViewById(StationIds.station_list_cstore_name)
        payNotAvailableBadge = findViewById(StationIds.stationListPayNotAvailableBadge)
        cashIndicatorStub = findViewById(StationIds.stationlist_row_cash_indicator_text_stub)
        cashIndicatorText = findViewById(StationIds.stationlist_row_cash_indicator_text)
        quickReportRow = findViewById(StationIds.stationlist_row_quickreportrow)
        val badge1 = findViewById<StationListAdBadge>(StationIds.stationlist_row_adbadge_first)
        val badge2 = findViewById<StationListAdBadge>(StationIds.stationlist_row_adbadge_second)
        contestNotice = findViewById(StationIds.stationlist_row_contest_notice)
        stationInfoContainer = findViewById(StationIds.stationlist_information_container)
        reportPriceButton = findViewById(StationIds.stationlist_report_price_button)
        priceReportAnimation = findViewById(StationIds.stationlist_row_price_report_animation_container)
        detailsContainer = findViewById(StationIds.stationlist_row_details_container)
        listItemShadow = findViewById(StationIds.list_item_shadow)
        adBadgesContainer = findViewById(StationIds.stationlist_row_ad_badges_container)
        emergencyBadgeContainer = findViewById(StationIds.stationlist_row_emergency_badge_container)
        ratingBar = findViewById(StationIds.ratingBar)
        ratingValueText = findViewById(StationIds.ratingValue)
        verifiedBadge = findViewById(StationIds.verifiedBadge)
        stitchedAdStub = findViewById(StationIds.stichedAdContainerViewStub)
        stitchedAdContainer = findViewById(StationIds.stichedAdContainer)
        emergencyRowStub = findViewById(StationIds.emergencyRowStub)
        emergencyRow = findViewById(StationIds.emergencyRow)
        bannerImage = findViewById(StationIds.station_banner_image)

        ContextCompat.getDrawable(context, DrawableRes.ic_panel_broken)
        ContextCompat.getDrawable(context, DrawableRes.ic_check_green_small)

        // Price margins with and without the cash indicator
        expandedMarginPx = resources.getDimensionPixelSize(StationDimens.station_list_cash_indicator_margin)
        collapsedMarginPx = resources.getDimensionPixelSize(StationDimens.station_list_default_price_margin)

        // Ad badge dimensions
        adWidthPx = resources.getDimensionPixelSize(StationDimens.station_list_ad_badge_width)
        adHeightPx = resources.getDimensionPixelSize(StationDimens.station_list_ad_badge_height)
        sideMarginPx = resources.getDimensionPixelSize(StationDimens.station_list_ad_badge_margin)

        resources.getDimensionPixelSize(StationDimens.station_list_logo_margin)
        resources.getDimensionPixelSize(StationDimens.station_list_logo_spacing)

        animationDistancePx = resources.getDimensionPixelSize(StationDimens.station_list_points_animation_distance)
        resources.getDimensionPixelSize(StationDimens.station_list_row_padding)

        // Set your listeners
        quickReportRow.setQuickReportRowListener(this)
    }

    /**
     * Writes both side margins in place on the view's existing params and does not request a new
     * layout itself. A null view, or one whose params are not MarginLayoutParams, is left alone.
     */
    private fun setHorizontalMargins(view: View?, margin: Int) {
        if (view != null && view.layoutParams is MarginLayoutParams) {
            (view.layoutParams as MarginLayoutParams).leftMargin = margin
            (view.layoutParams as MarginLayoutParams).rightMargin = margin
        }
    }

    /**
     * Moves the pay-not-available badge to the front of adBadgesContainer, sized as a badge with a
     * right gap. The badge is first detached from its current parent, because addView throws for a
     * view that already has one. Example: with three ad badges present, the one at index 2 is
     * removed and the badge goes in at index 0, leaving three children. With one ad badge, nothing
     * is removed and there are two children.
     */
    override fun addPayNotAvailableBadge() {
        ViewUtils.show(payNotAvailableBadge)
        val payNotAvailableParams = LayoutParams(adWidthPx, adHeightPx)
        payNotAvailableParams.setMargins(0, 0, sideMarginPx, 0)
        (payNotAvailableBadge.parent as? ViewGroup)?.removeView(payNotAvailableBadge)

        if (adBadgesContainer.childCount == 3) {
            adBadgesContainer.removeView(adBadgesContainer.getChildAt(2))
        }

        adBadgesContainer.addView(payNotAvailableBadge, 0, payNotAvailableParams)
        ViewUtils.show(adBadgesContainer)
    }

    /**
     * Only toggles visibility. The badges already added stay in the container, and showAdBadges
     * brings them back.
     */
    override fun hideAdBadges() {
        AnimatorHelper.beginTransition(adBadgesContainer)
        ViewUtils.hide(adBadgesContainer)
    }

    override fun showAdBadges() {
        AnimatorHelper.beginTransition(adBadgesContainer)
        ViewUtils.show(adBadgesContainer)
    }

    /**
     * Gives the presenter the localized label_visitor string.
     */
    override fun getEmptyMemberId(): String {
        return resources.getString(StringRes.label_visitor)
    }

    /**
     * Entry point for binding. It passes the station, its list position and the coach mark flag to
     * the presenter, which then calls the setters in this class.
     */
    fun onStationSelected(station: Station, position: Int, withCoachMark: Boolean) {
        presenter.bind(station, position, withCoachMark)
    }

    /**
     * Switches the price to the discounted style. It shows the discounted price container, sets
     * the prefix and price to the strikethrough sizes in px with normal weight, and hides the
     * member text. The strikethrough flag is skipped while the price text is "---", so a missing
     * price is not crossed out. clearStrikethroughPrice reverses each of these steps.
     */
    override fun applyStrikethroughPrice() {
        ViewUtils.show(findViewById<View>(StationIds.discountedPriceContainer))

        pricePrefixText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(StationDimens.station_list_strikethrough_prefix_text_size)
        )
        priceText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(StationDimens.station_list_strikethrough_price_text_size)
        )

        if (priceText.text != "---") {
            priceText.paintFlags = priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        pricePrefixText.setTypeface(null, Typeface.NORMAL)
        priceText.setTypeface(null, Typeface.NORMAL)

        ViewUtils.hide(memberText)
    }

    /**
     * Restores the regular, bold price style. It shows memberText unconditionally, so if it runs
     * after setMemberPrice, an empty member text becomes visible again.
     */
    override fun clearStrikethroughPrice() {
        ViewUtils.hide(findViewById<View>(StationIds.discountedPriceContainer))

        pricePrefixText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(StationDimens.station_list_price_prefix_text_size)
        )
        priceText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(StationDimens.station_list_price_text_size)
        )

        // Clears only the strikethrough bit and keeps the other paint flags. For example, flags
        // 0x11 become 0x01.
        priceText.paintFlags = priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        pricePrefixText.setTypeface(null, Typeface.BOLD)
        priceText.setTypeface(null, Typeface.BOLD)

        ViewUtils.show(memberText)
    }

    /**
     * Hides only the secondary logo and leaves the primary logo as it is.
     */
    override fun resetBrandLogos() {
        brandImageViews.hideSecondaryLogo()
    }

    override fun hidePayNotAvailableBadge() {
        ViewUtils.hide(payNotAvailableBadge)
    }

    override fun hideContestNoticeView() {
        ViewUtils.hide(contestNotice)
    }

    override fun showReportPriceButton() {
        ViewUtils.show(reportPriceButton)
    }

    override fun showContestNotice() {
        ViewUtils.show(contestNotice)
    }

    /**
     * Appends a new ImageView with drawable id to emergencyBadgeContainer, sized as a badge with a
     * right gap. Earlier buttons are not removed, so each call adds another one. A tap on any of
     * these buttons goes to presenter.onEmergencyClicked.
     */
    override fun addEmergencyBadge(
        id: Int,
        isAvailable: Boolean,
        country: String,
        station: WsStation
    ) {

        val emergencyBadgeParams = LayoutParams(adWidthPx, adHeightPx)
        emergencyBadgeParams.setMargins(0, 0, sideMarginPx, 0)

        // add button for emergency report
        val emergencyButton = ImageView(context)
        emergencyButton.setImageDrawable(ContextCompat.getDrawable(context, id))
        emergencyButton.setPadding(0, 0, 0, 0)

        emergencyButton.setOnClickListener {
            presenter.onEmergencyClicked()
        }

        emergencyBadgeContainer.addView(emergencyButton, emergencyBadgeParams)
    }

    override fun refreshQuickReport() {
        quickReportRow.showEnabledButtons()
    }

    override fun hideReportPriceButton() {
        ViewUtils.hide(reportPriceButton)
    }

    /**
     * Hands the impression to AdTrackingHelper, with this row as the analytics source.
     */
    override fun trackImpression(
        wsMoatImpressionTracking: WsMoatImpressionTracking,
        campaignId: Int,
        internalName: String,
        id: Int
    ) {
        AdTrackingHelper.trackImpression(context, this, wsMoatImpressionTracking, campaignId, internalName, id)
    }

    /**
     * Creates the ad badge, binds it to the ad, station and user location, registers this row as
     * its listener and appends it to adBadgesContainer. With includeLeftMargins and sideMarginPx
     * of 8, the margins are 8,0,8,0. Without it they are 0,0,8,0, which leaves only the right gap.
     */
    override fun addThirdRowAd(
        ad: WsListStationAd,
        station: WsStation,
        userLocation: GPSLocation,
        includeLeftMargins: Boolean
    ) {
        // The details screen's ad badge (StationListThirdRowAdBadge's bitmap transform is not in the tree), as the map row
        val rowAd = com.solbetor.mobile.station.ui.details.station.StationDetailsAdBadge(context)
        rowAd.setListener(this)
        rowAd.bindAd(ad, station, userLocation, true)
        val adParams = LayoutParams(adWidthPx, adHeightPx)

        if (includeLeftMargins) {
            adParams.setMargins(sideMarginPx, 0, sideMarginPx, 0)
        } else {
            adParams.setMargins(0, 0, sideMarginPx, 0)
        }

        adBadgesContainer.addView(rowAd, adParams)
        ViewUtils.show(adBadgesContainer)
    }

    /**
     * Inflates the banner stub on first use, keeps the ImageView and loads imageUrl into it as a
     * bitmap without animation. When loading fails, the banner is hidden again. Both listener
     * methods return false, so Glide still performs its normal handling on the target.
     * imageTargetUrl may be null and is passed to the presenter as is.
     */
    override fun loadBannerImage(imageUrl: String, imageTargetUrl: String?) {
        if (bannerImage == null) {
            bannerImage =
                (findViewById<ViewStub>(StationIds.station_banner_image_stub).inflate()) as ImageView
        }
        bannerImage?.let {
            ViewUtils.show(it)
            ImageLoaderFactory.with(it.context)
                .asBitmap()
                .load(imageUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ViewUtils.hide(bannerImage)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .dontAnimate()
                .into(it)

        }
        // The click handler goes on the whole row, not just the banner image. It replaces any
        // earlier handler and is cleared in hideBannerImage.
        setOnClickListener { presenter.onBannerClicked(imageTargetUrl) }

    }

    /**
     * Looks up both the stub and its inflated view by id, since either one may be the view present
     * in the layout.
     */
    override fun hideBadgePlaceholders() {
        ViewUtils.hide(findViewById<ViewStub>(StationIds.stationlist_badge_placeholder_stub))
        ViewUtils.hide(findViewById<View>(StationIds.stationlist_badge_placeholder))
    }

    override fun showBadgePlaceholders() {
        ViewUtils.show(findViewById<ViewStub>(StationIds.stationlist_badge_placeholder_stub))
        ViewUtils.show(findViewById<View>(StationIds.stationlist_badge_placeholder))
    }

    /**
     * Resets the text color to the default address color, which undoes any color set by
     * setAddressWithColor.
     */
    override fun setAddressAndCity(addressAndCity: String) {
        addressText.setTextColor(ContextCompat.getColor(context, StationColors.station_list_address_text))
        addressText.text = addressAndCity
    }

    /**
     * Writes the given text into the address view, not distanceText. The color string goes through
     * Color.parseColor, which accepts forms such as #RRGGBB and throws IllegalArgumentException
     * for an unknown color.
     */
    override fun setAddressWithColor(distance: String, color: String) {
        addressText.text = distance
        addressText.setTextColor(Color.parseColor(color))
    }

    override fun setDiscountedPrice(discountedPrice: String) {
        val discountedText = findViewById<TypeFaceTextView>(StationIds.discountedPriceAmount)
        discountedText.text = discountedPrice
    }

    /**
     * Requests a square logo whose side comes from station_list_primary_logo_size, so 96 px gives
     * a 96x96 URL, and passes the same size to the view.
     */
    override fun loadPrimaryLogo(builder: BrandLogo.Builder) {
        val size = resources.getDimensionPixelSize(StationDimens.station_list_primary_logo_size)
        val url = ImageUrlBuilder.getBrandLogoUrl(builder.width(size).height(size).build())
        brandImageViews.setPrimaryLogoUrl(url, size)
    }

    override fun hideDistance() {
        ViewUtils.hide(distanceText)
    }

    /**
     * Does nothing if the emergency row stub has never been inflated.
     */
    override fun hideEmergencyRow() {
        emergencyRow?.let {
            ViewUtils.hide(it)
        }
    }

    override fun hideEmergencyBadges() {
        AnimatorHelper.beginTransition(emergencyBadgeContainer)
        ViewUtils.hide(emergencyBadgeContainer)
    }

    override fun showEmergencyBadges() {
        AnimatorHelper.beginTransition(emergencyBadgeContainer)
        ViewUtils.show(emergencyBadgeContainer)
    }

    override fun hideQuickReportDetails() {
        quickReportRow.disableReportPrices()
    }

    /**
     * Undoes loadBannerImage. It hides the banner and removes the row-wide click handler.
     * isClickable must be reset as well, because setOnClickListener makes the view clickable even
     * when the handler is null.
     */
    override fun hideBannerImage() {
        ViewUtils.hide(bannerImage)
        setOnClickListener(null)
        isClickable = false
    }

    override fun hideGasBrandName() {
        ViewUtils.hide(cstoreNameText)
    }

    override fun hideStitchedAd() {
        ViewUtils.hide(stitchedAdContainer)
    }

    override fun hideVerifiedBadge() {
        ViewUtils.hide(verifiedBadge)
    }

    /**
     * Counterpart of showUpsideRow. It hides the upside row and its divider by id.
     */
    override fun hideHighlight() {
        val upsideRow = findViewById<TextView>(StationIds.getUpsideRow)
        val divider = findViewById<View>(StationIds.getUpsideDivider)
        ViewUtils.hide(upsideRow)
        ViewUtils.hide(divider)
    }

    /**
     * The one dimension is used for both width and height, so the secondary logo URL is square
     * too.
     */
    override fun loadSecondaryLogo(builder: BrandLogo.Builder) {
        val radius = resources.getDimensionPixelSize(StationDimens.station_list_secondary_logo_size)
        val url = ImageUrlBuilder.getBrandLogoUrl(builder.width(radius).height(radius).build())

        brandImageViews.setSecondaryLogoUrl(url, radius)
    }

    /**
     * Posting runs the animation on the UI thread after the current message, so the call can be
     * made right after binding or from another callback.
     */
    fun postPriceAnimation(numPoints: Int) {
        post {
            priceReportAnimation.showAwardedPoints(numPoints, animationDistancePx)
        }
    }

    /**
     * Enabling inflates the cash indicator stub once, shows it and sets expandedMarginPx as the
     * side margins of the price container, time and member texts. Disabling hides the indicator if
     * it exists and sets collapsedMarginPx instead.
     */
    override fun setCompactLayout(isEnabled: Boolean) {
        if (isEnabled) {
            if (cashIndicatorText == null) {
                cashIndicatorText = cashIndicatorStub.inflate() as VerticalTextView
            }
            cashIndicatorText?.apply { visibility = View.VISIBLE }
            setHorizontalMargins(priceTextContainer, expandedMarginPx)
            setHorizontalMargins(timeText, expandedMarginPx)
            setHorizontalMargins(memberText, expandedMarginPx)
        } else {
            cashIndicatorText?.apply { visibility = View.GONE }
            setHorizontalMargins(priceTextContainer, collapsedMarginPx)
            setHorizontalMargins(timeText, collapsedMarginPx)
            setHorizontalMargins(memberText, collapsedMarginPx)
        }
    }

    override fun onRowHidden() { }

    /**
     * Records that the ad with this id was seen, with this row as the source.
     */
    override fun onAdSeen(id: Int) {
        AdTrackingHelper.trackAdSeen(id, this)
    }

    /**
     * The impression is decided by the presenter, which may call trackImpression back.
     */
    override fun onAdImpressed(id: Int) {
        presenter.onAdImpressed(id)
    }

    /**
     * Runs the interface's own handling first, then records the impression through
     * AdTrackingHelper.
     */
    override fun onMoatTracking(
        wsMoatImpressionTracking: WsMoatImpressionTracking,
        campaignId: Int,
        internalName: String,
        id: Int
    ) {
        super.onMoatTracking(wsMoatImpressionTracking, campaignId, internalName, id)
        AdTrackingHelper.trackMoatImpression(context, this, wsMoatImpressionTracking, campaignId, internalName, id)
    }

    /**
     * Logs the event only when the hosting context is itself an AnalyticsSource, using it as the
     * source with "Button" as the trigger. In every case it then starts the emergency report
     * activity for station.station.
     */
    override fun openEmergencyReport(country: String, station: Station) {
        if (context is AnalyticsSource) {
            analyticsDelegate.trackEvent(EmergencyStatusReportEvent(context as AnalyticsSource, "Button"))
        }

        context.startActivity(intentDelegate.getEmergencyStatusReportIntent(context, country, station.station))
    }

    override fun setPrimaryBrandLogo() {
        brandImageViews.setPrimaryLogo(stationUIUtils.getDefaultLogo())
    }

    override fun setVenueName(name: String) {
        venueNameText.text = name
    }

    override fun setSecondaryLogo() {
        brandImageViews.setSecondaryLogo(stationUIUtils.getDefaultLogo())
    }

    override fun onEmergencyClicked() {
        presenter.onEmergencyClicked()
    }

    /**
     * Hooked to the station info container and the upside row in onAttachedToWindow.
     */
    private fun onDetailsClick() {
        presenter.onDetailsClicked()
    }

    fun setShadowVisible(enabled: Boolean) {
        ViewUtils.setVisible(listItemShadow, enabled)
    }

    /**
     * Forwards ad clicks from the third-row ad badges to the presenter. ad may be null.
     */
    override fun onAdPositionClicked(ad: WsListAd?, position: Int, userLocation: GPSLocation) {
        presenter.onAdPositionClicked(ad, position, userLocation)
    }

    override fun resetQuickReport() {
        quickReportRow.hideRow()
    }

    override fun showQuickReportDetails() {
        quickReportRow.showProgress()
    }

    /**
     * A URL that deepLinkDelegate recognizes is opened inside the app, and any other URL goes to
     * the browser.
     */
    override fun openBannerTarget(imageTargetUrl: String) {
        if (deepLinkDelegate.isDeepLink(context, imageTargetUrl)) {
            deepLinkDelegate.openUrl(context, imageTargetUrl)
        } else {
            BrowserUtils.openUrl(context, imageTargetUrl)
        }
    }

    override fun onReportPricesClicked() {}

    /**
     * Tags the wrong click with quick_report_button as its source.
     */
    override fun onWrongClicked() {
        presenter.onWrongClicked("quick_report_button")
    }

    override fun onRightClicked() {
        presenter.onRightClicked()
    }

    /**
     * Hooked to the price container in onAttachedToWindow. The string names the click source for
     * the presenter.
     */
    private fun onPriceClick() {
        presenter.onPriceClicked("Button")
    }

    private fun onReportPriceButtonClick() {
        presenter.onReportPriceClicked("Report_Prices_Button")
    }

    /**
     * ratingValue is the review count, shown in parentheses, so 42 becomes "(42)".
     */
    override fun setRatingAndCount(ratingBarValue: Float, ratingValue: Int) {
        ViewUtils.show(ratingBar)

        ratingBar.setRating(ratingBarValue)
        val reviewCountString = String.format("(%s)", ratingValue.toString())

        ratingValueText.text = reviewCountString
    }

    /**
     * Sets a leading price source icon, or clears all compound drawables when the stamp is null so
     * a reused row drops its old icon. Then it hides the member text when member is empty.
     */
    override fun setMemberPrice(member: String, priceSourceStamp: PriceSourceStamp?) {
        memberText.text = member

        priceSourceStamp?.let {
            val priceSourceDrawable = stationUIUtils.getPriceSourceIcon(it)
            memberText.setCompoundDrawablesWithIntrinsicBounds(priceSourceDrawable, 0, 0, 0)
        } ?: memberText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        if (StringUtils.isEmpty(member)) {
            ViewUtils.hide(memberText)
        } else {
            ViewUtils.show(memberText)
        }
    }

    /**
     * Inflates the stitched ad stub once, then replaces its contents with a new StitchedAdRow
     * bound to the station, so only one ad is shown. The container's side margins are then set to
     * the ad's own sideMargin, written into the existing params.
     */
    override fun showStitchedAd(station: Station) {
        // inflate the sticky stub if we haven't already.
        if (stitchedAdContainer == null) {
            stitchedAdContainer = stitchedAdStub.inflate() as FrameLayout
        }

        val stitchedAd = StitchedAdRow(context)
        stitchedAd.bindStation(station)

        stitchedAdContainer?.let { ViewUtils.show(it) }
        stitchedAdContainer?.removeAllViews()
        stitchedAdContainer?.addView(stitchedAd)

        val stitchedAdParams = stitchedAdContainer?.layoutParams as MarginLayoutParams
        stitchedAdParams.leftMargin = stitchedAd.sideMargin
        stitchedAdParams.rightMargin = stitchedAd.sideMargin
    }

    /**
     * Inflates the emergency row once, then sets this row as its listener on every call so its
     * clicks reach onEmergencyClicked.
     */
    override fun showEmergencyRow() {
        if (emergencyRow == null) {
            emergencyRow = emergencyRowStub.inflate() as StationListEmergencyRow
        }

        ViewUtils.show(emergencyRow)
        emergencyRow?.setEmergencyRowListener(this)
    }

    /**
     * An empty timestamp hides the view instead of leaving a blank line.
     */
    override fun setTimestamp(timestampText: String) {
        timeText.text = timestampText

        if (StringUtils.isEmpty(timestampText)) {
            ViewUtils.hide(timeText)
        } else {
            ViewUtils.show(timeText)
        }
    }

    /**
     * A price that AnalyticsUtils treats as missing is shown whole, without either prefix.
     * Otherwise the first character becomes the prefix for both the regular and the discounted
     * price, so "$3.49" gives "$" and "3.49". On that path the string must be non-empty, or
     * substring throws.
     */
    override fun setPrice(priceString: String) {
        if (AnalyticsUtils.isPriceMissing(priceString)) {
            ViewUtils.hide(pricePrefixText)
            priceText.text = priceString
            ViewUtils.hide(findViewById<TypeFaceTextView>(StationIds.discountedPricePrefix))
        } else {
            ViewUtils.show(pricePrefixText)
            pricePrefixText.text = priceString.substring(0, 1)
            priceText.text = priceString.substring(1)
            ViewUtils.show(findViewById<TypeFaceTextView>(StationIds.discountedPricePrefix))
            findViewById<TypeFaceTextView>(StationIds.discountedPricePrefix).text = priceString.substring(0, 1)
        }
    }

    override fun showVerifiedBadge() {
        ViewUtils.show(verifiedBadge)
    }

    /**
     * The stubs are shown first so the upside row and divider exist before they are found by id.
     * The divider appears only when hasValidPrice is true.
     */
    override fun showUpsideRow(highlight: String, hasValidPrice: Boolean) {
        ViewUtils.show(findViewById<ViewStub>(StationIds.getUpsideRowStub))
        ViewUtils.setVisible(findViewById<ViewStub>(StationIds.getUpsideDividerStub), hasValidPrice)
        val upsideRow = findViewById<TextView>(StationIds.getUpsideRow)
        val divider = findViewById<View>(StationIds.getUpsideDivider)

        upsideRow.text = highlight
        ViewUtils.show(upsideRow)
        ViewUtils.setVisible(divider, hasValidPrice)
    }

    fun setStationListListener(listener: StationListListener) {
        presenter.setStationListListener(listener)
    }

    /**
     * Shows distanceText again, undoing hideDistance on a reused row.
     */
    override fun setDistance(distanceString: String) {
        distanceText.text = distanceString
        ViewUtils.show(distanceText)
    }

    /**
     * Formats the brand name into the station_list_gas_brand_name string before showing it.
     */
    override fun showGasBrandName(gasBrandName: String) {
        ViewUtils.show(cstoreNameText)
        cstoreNameText.text = context.getString(StringRes.station_list_gas_brand_name, gasBrandName)
    }

    override fun getFullAddress(venueInfo: WsVenueInfo): String {
        return venueInfo.getFullAddress(context)
    }

    /**
     * Each attach registers the click handlers into disposables, and detach clears them, so a row
     * that is attached again gets fresh handlers without keeping the old subscriptions. The upside
     * row is looked up by id on each attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewUtils.setOnClick(findViewById<View>(StationIds.stationlist_row_price_container), disposables, { onPriceClick() })
        ViewUtils.setOnClick(stationInfoContainer, disposables, { onDetailsClick() })
        ViewUtils.setOnClick(findViewById<View>(StationIds.getUpsideRow), disposables, { onDetailsClick() })
        ViewUtils.setOnClick(reportPriceButton, disposables, { onReportPriceButtonClick() })
        ViewUtils.setOnClick(verifiedBadge, disposables, { })
    }

    /**
     * Clearing happens before super, so no click subscription outlives the attachment.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
