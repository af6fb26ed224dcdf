/*
 * Renders one stitched ad as a RelativeLayout that serves as the passive view for an AdPresenter,
 * which drives it through the overridden view methods. Exactly one inflate method is expected to
 * add a layout's children into the row, then bindViews looks those children up. Views absent from
 * that layout stay null, so the setters and show or hide methods do nothing for them, and the has
 * methods report which views exist. The presenter must be assigned before bindViews and before the
 * row is attached, since the click handler, onAttachedToWindow and sideMargin all read it. Clicks
 * on the background go to the presenter, and openWebView and openDeepLink launch the destination.
 */
package com.solbetor.mobile.ads.stitched

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.StyledText
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.AdTrackingHelper
import com.solbetor.mobile.common.utils.DeepLinkHelper
import com.solbetor.mobile.common.utils.UrlUtils
import com.solbetor.mobile.common.utils.ViewUtils

import java.net.MalformedURLException
import java.net.URL

import unnamed.AnalyticsSource
import unnamed.ButtonBackgroundFactory
import unnamed.HtmlUtils
import unnamed.R
import unnamed.ViewBinder

class StitchedAdRow : RelativeLayout, FilterSectionView, AnalyticsSource {

    override val analyticsContext: String = "StitchedAds"
    override val screenName: String?

    private var containerView: ViewGroup? = null
    private var backgroundView: ViewGroup? = null
    private var iconView: ImageView? = null
    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var buttonView: TextView? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: AdPresenter

    /**
     * Runs after the super constructor and before each secondary constructor body; the cast throws
     * ClassCastException unless the hosting context implements AnalyticsSource.
     */
    init {
        screenName = (context as AnalyticsSource).screenName
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        ViewBinder.inject(this)
        // generateViewId gives each row an id that does not clash with resource ids, so several
        // rows can share a parent.
        id = View.generateViewId()
    }

    /**
     * Recomputed by the presenter on every read; nothing is cached here.
     */
    val sideMargin: Int
        get() = presenter.calculateSideMargin()

    override val analyticsSource: AnalyticsSource
        get() = this@StitchedAdRow

    override fun trackStationAd(stationId: Int) {
        AdTrackingHelper.Companion.trackStationAd(stationId, this)
    }

    /**
     * Passing this as the root attaches the layout's children to the row, so calling two inflate
     * methods would stack both layouts.
     */
    override fun inflateFeaturedLayout() {
        inflate(context, R.layout.stitched_ad_featured, this)
    }

    fun bindStation(station: Station) {
        presenter.setStation(station)
    }

    override fun setButtonTextColorRes(colorRes: Int) {
        buttonView?.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    override fun setButtonHexColors(backgroundHexColor: String, borderHexColor: String?) {
        // A null border falls back to the background colour; for example ("#FF0000", null) gives a
        // red fill with a red border. Color.parseColor throws IllegalArgumentException on an
        // unparseable string.
        setButtonColors(Color.parseColor(backgroundHexColor), Color.parseColor(borderHexColor ?: backgroundHexColor))
    }

    override fun trackMoatImpression(moatImpressionTracking: WsMoatImpressionTracking, campaignId: Int, internalName: String, stationId: Int) {
        AdTrackingHelper.trackMoatImpression(context, this, moatImpressionTracking, campaignId, internalName, stationId)
    }

    override fun inflateExpandedLayout() {
        inflate(context, R.layout.stitched_ad_expanded, this)
    }

    override fun setRowBackgroundColor(hexColor: String?) {
        // A null colour falls back to white.
        backgroundView?.setBackgroundColor(Color.parseColor(hexColor ?: "#FFFFFF"))
    }

    override fun setButtonColorRes(backgroundRes: Int, borderRes: Int) {
        setButtonColors(ContextCompat.getColor(context, backgroundRes), ContextCompat.getColor(context, borderRes))
    }

    override fun inflateStandardLayout() {
        inflate(context, R.layout.stitched_ad_standard, this)
    }

    override fun showImage(imageUrl: String) {
        // Unlike the other setters this asserts the image view exists, so it must only be called
        // when hasImage() is true.
        ImageLoaderFactory.with(context.applicationContext).asBitmap().load(imageUrl).placeholder(R.drawable.stitched_ad_image_placeholder).error(R.drawable.stitched_ad_image_error).dontAnimate().into(imageView!!)
    }

    override fun setRowBackgroundColorRes(colorRes: Int) {
        backgroundView?.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * The has methods reflect the inflated layout only after bindViews has run; before that they
     * return false.
     */
    override fun hasDescription() = descriptionView != null

    override fun hasImage() = imageView != null

    override fun hasTitle() = titleView != null

    /**
     * getDimension returns pixels as a float, and toInt truncates, so 12.7 becomes 12.
     */
    override fun getDimensionSize(dimensionRes: Int): Int = context.resources.getDimension(dimensionRes).toInt()

    override fun setContainerTint(hexColor: String?) {
        // Tints the container's existing background rather than replacing it, with white used when
        // the colour is null.
        containerView?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(hexColor ?: "#FFFFFF"))
    }

    override fun showDescription(styledText: StyledText) {
        descriptionView?.let { textView ->
            textView.text = HtmlUtils.fromHtml(styledText.htmlText, Html.FROM_HTML_MODE_LEGACY)
            // TextView.setTextSize(float) treats the value as sp, so fontSize 14 gives 14sp text.
            textView.textSize = styledText.fontSize.toFloat()
            ViewUtils.show(textView)
        }
    }

    override fun inflateCardLayout() {
        inflate(context, R.layout.stitched_ad_card, this)
    }

    override fun setContainerTintRes(colorRes: Int) {
        containerView?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
    }

    override fun setButtonText(text: String) {
        buttonView?.text = text
    }

    override fun hideDescription() {
        ViewUtils.hide(descriptionView)
    }

    override fun showIcon(url: String) {
        iconView?.let { imageView ->
            ImageLoaderFactory.with(imageView.context.applicationContext).load(url).into(imageView)
            ViewUtils.show(imageView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onViewAttached()
    }

    override fun showButton() {
        ViewUtils.show(buttonView)
    }

    override fun openDeepLink(url: String, deepLinkDelegate: DeepLinkDelegate) {
        DeepLinkHelper.handleDeepLink(context, url, deepLinkDelegate)
    }

    override fun hideImage() {
        ViewUtils.hide(imageView)
        // Nothing here resets this margin, so the title keeps it until the view is inflated again.
        titleView?.let { textView ->
            // Without the image, the title gets its own start margin
            val params = textView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = textView.context.resources.getDimension(R.dimen.stitched_ad_title_margin).toInt()
        }
    }

    override fun hideButton() {
        ViewUtils.hide(buttonView)
    }

    override fun setButtonTextColor(hexColor: String) {
        buttonView?.setTextColor(Color.parseColor(hexColor))
    }

    override fun inflateBannerLayout() {
        inflate(context, R.layout.stitched_ad_banner, this)
    }

    override fun hideIcon() {
        // Clears the loader's request for the view before dropping the bitmap, so the icon is left
        // empty as well as hidden.
        iconView?.let { imageView ->
            ImageLoaderFactory.with(imageView.context.applicationContext).clear(imageView)
            imageView.setImageBitmap(null)
            ViewUtils.hide(imageView)
        }
    }

    override fun inflateMinimalLayout() {
        inflate(context, R.layout.stitched_ad_minimal, this)
    }

    override fun hideTitle() {
        ViewUtils.hide(titleView)
    }

    override fun inflateCompactLayout() {
        inflate(context, R.layout.stitched_ad_compact, this)
    }

    override fun openWebView(url: String) {
        // A URL without a scheme, such as "example.com/ad", throws MalformedURLException; it is
        // caught, its message is printed, and no activity starts.
        try {
            val uri = URL(url)
            val processedUrl = UrlUtils.normalize(uri)
            val intent = WebViewActivity.createUrlIntent(context, processedUrl.toString(), "Stitched_ads_webview")
            context.startActivity(intent)
        } catch (e: MalformedURLException) {
            print(e.message)
        }
    }

    /**
     * Must follow an inflate method, because any id missing from the inflated layout leaves its
     * field null.
     */
    override fun bindViews() {
        containerView = findViewById(R.id.stitched_ad_container)
        backgroundView = findViewById(R.id.stitched_ad_background)
        iconView = findViewById(R.id.stitched_ad_icon)
        imageView = findViewById(R.id.stitched_ad_image)
        titleView = findViewById(R.id.stitched_ad_title)
        descriptionView = findViewById(R.id.stitched_ad_description)
        buttonView = findViewById(R.id.stitched_ad_button)

        // The bound reference presenter::onAdClick reads presenter now, so the presenter must be
        // assigned before this runs.
        ViewUtils.setOnClick(findViewById<View>(R.id.stitched_ad_background), null, presenter::onAdClick)
    }

    override fun hideRow() {
        // Hides the whole row, not just its contents.
        ViewUtils.hide(this)
    }

    override fun showTitle(styledText: StyledText) {
        titleView?.let { textView ->
            textView.text = HtmlUtils.fromHtml(styledText.htmlText, Html.FROM_HTML_MODE_LEGACY)
            textView.textSize = styledText.fontSize.toFloat()
            ViewUtils.show(textView)
        }
    }

    /**
     * Builds a new background drawable on every call and does nothing when the layout has no
     * button.
     */
    private fun setButtonColors(backgroundColor: Int, borderColor: Int) {
        buttonView?.let { buttonView ->
            buttonView.background = ButtonBackgroundFactory.createBackground(backgroundColor, borderColor, context)
        }
    }
}
