/*
 * Draws a map pin for one station as a small centred frame that holds either a single brand icon
 * with a price label or a pair of fuel and convenience-store icons. The constructor fills the
 * injected fields, sets layout parameters and a transition name, and then hands the station to the
 * presenter. Each show method of MapPinDelegate inflates a pin layout into this view and then
 * loads the matching icons through the image loader. Every load is skipped while the hosting
 * Activity is finishing or destroyed.
 */
package com.solbetor.mobile.station.ui.prompt.mappin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import javax.inject.Inject
import unnamed.ViewBinder

internal class MapPinView : FrameLayout, MapPinDelegate {

    /**
     * Passed to the image loader in place of the Activity context, while the Activity is still
     * checked for its lifetime before each load.
     */
    lateinit var application: Application
        @Inject set

    lateinit var presenter: MapPinPresenter
        @Inject set

    private lateinit var view: View

    private lateinit var brandIcon: ImageView
    private lateinit var cstoreIcon: ImageView
    private lateinit var priceTextView: TextView

    @Inject
    lateinit var displayUtils: DisplayUtils

    /**
     * Order matters: presenter is lateinit and is read on the last line, so ViewBinder.bind must
     * have set it by then or the call throws. station defaults to null and is passed to the
     * presenter unchanged.
     */
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0, station: WsStation? = null) : super(context, attributeSet, defStyle) {
        ViewBinder.bind(this)
        configureLayout()
        presenter.bindStation(station)
    }

    private fun configureLayout() {
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        params.topMargin = resources.getDimensionPixelSize(R.dimen.map_pin_top_margin)
        layoutParams = params
        // The name comes from one string resource, so every pin built here shares the same
        // transition name.
        androidx.core.view.ViewCompat.setTransitionName(this, context.getString(R.string.map_pin_description))
    }

    private fun loadBrandIcon(url: String?) {
        // context must be an Activity or this cast throws. A failed load shows the placeholder
        // through error().
        if (!(context as Activity).isDestroyed && !(context as Activity).isFinishing) {
            val size = resources.getDimensionPixelSize(R.dimen.station_details_map_icon_size)
            val placeholderRes = R.drawable.brand_placeholder
            // override(size, size) requests a square bitmap of the icon dimension, the same value
            // exposed by stationDetailsMapIconSize.
            ImageLoaderFactory.with(application).asBitmap()
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .override(size, size)
                .into(brandIcon)
        }
    }

    /**
     * Loads the placeholder drawable itself as the image, so no error fallback is set.
     */
    private fun loadPlaceholderIcon() {
        if (!(context as Activity).isDestroyed && !(context as Activity).isFinishing) {
            val size = resources.getDimensionPixelSize(R.dimen.station_details_map_icon_size)
            val placeholderRes = R.drawable.brand_placeholder
            ImageLoaderFactory.with(application).asBitmap()
                .load(placeholderRes)
                .placeholder(placeholderRes)
                .override(size, size)
                .into(brandIcon)
        }
    }

    private fun loadDualBrandIcons(fuelBrandImagePath: String, cstoreBrandImagePath: String) {
        if (!(context as Activity).isDestroyed && !(context as Activity).isFinishing) {
            val size = resources.getDimensionPixelSize(R.dimen.station_details_map_icon_size)
            val placeholderRes = R.drawable.brand_placeholder

            ImageLoaderFactory.with(application).asBitmap()
                .load(fuelBrandImagePath)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .override(size, size)
                .into(brandIcon)

            // This request does not depend on the first, so one icon can show its brand while the
            // other falls back to the placeholder.
            ImageLoaderFactory.with(application).asBitmap()
                .load(cstoreBrandImagePath)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .override(size, size)
                .into(cstoreIcon)
        }
    }

    private fun setupPlaceholder() {
        bindBrandViews()
        loadPlaceholderIcon()
    }

    /**
     * Unlike bindBrandViews, this path binds no price label and adds no extra bottom padding.
     */
    private fun bindDualViews(fuelBrandImagePath: String, cstoreBrandImagePath: String) {
        brandIcon = view.findViewById(R.id.brandIcon)
        cstoreIcon = view.findViewById(R.id.cstoreIcon)
        loadDualBrandIcons(fuelBrandImagePath, cstoreBrandImagePath)
    }

    private fun bindBrandViews() {
        brandIcon = view.findViewById(R.id.brandIcon)
        priceTextView = view.findViewById(R.id.priceTextView)
        // Adds 5 dp, converted by displayUtils, on top of the icon's current bottom padding, so
        // each call adds that amount again.
        brandIcon.setPadding(brandIcon.paddingLeft, brandIcon.paddingTop, brandIcon.paddingRight, brandIcon.paddingBottom + displayUtils.dpToPx(5, ServiceLocator.get().appContext))
        ViewUtils.configureViews(priceTextView)
    }

    private fun showBrandUrl(url: String?) {
        bindBrandViews()
        loadBrandIcon(url)
    }

    override fun showBrand(url: String?) {
        // With attachToRoot set to true, inflate adds the layout as a child and returns this
        // frame, so view is the pin itself and later findViewById calls search everything inflated
        // into it.
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details, this, true)
        showBrandUrl(url)
    }

    override fun showPriceOnly() {
        // Same steps as showPriceOnlyWithPlaceholder and showPriceOnlyDefault: the single-brand
        // layout with the placeholder icon.
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details, this, true)
        setupPlaceholder()
    }

    override fun showPriceOnlyWithPlaceholder() {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details, this, true)
        setupPlaceholder()
    }

    override fun showDualBrand(fuelBrandImagePath: String, cstoreBrandImagePath: String) {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details_dual_brand, this, true)
        bindDualViews(fuelBrandImagePath, cstoreBrandImagePath)
    }

    /**
     * Same steps as showDualBrand and showDualBrandIcons; no price view is bound here.
     */
    override fun showDualBrandPrice(fuelBrandImagePath: String, cstoreBrandImagePath: String) {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details_dual_brand, this, true)
        bindDualViews(fuelBrandImagePath, cstoreBrandImagePath)
    }

    override fun showPriceOnlyDefault() {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details, this, true)
        setupPlaceholder()
    }

    override fun showBrandFromUrl(url: String?) {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details, this, true)
        showBrandUrl(url)
    }

    /**
     * Reads the dimension on every access rather than caching it.
     */
    override val stationDetailsMapIconSize: Int
        get() {
            return resources.getDimensionPixelSize(R.dimen.station_details_map_icon_size)
        }

    /**
     * Same steps as showBrand and showBrandFromUrl.
     */
    override fun showBrandImage(url: String?) {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details, this, true)
        showBrandUrl(url)
    }

    override fun showDualBrandIcons(fuelBrandImagePath: String, cstoreBrandImagePath: String) {
        view = LayoutInflater.from(context).inflate(R.layout.map_pin_station_details_dual_brand, this, true)
        bindDualViews(fuelBrandImagePath, cstoreBrandImagePath)
    }
}
