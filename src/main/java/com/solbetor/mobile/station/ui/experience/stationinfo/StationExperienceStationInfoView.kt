/*
 * Sets itself up as a vertical header: it inflates its layout into itself, gets its presenter
 * injected, and then fills itself when the presenter calls the StationExperienceStationInfoView2
 * methods. Every logo goes through load, which makes the ImageView visible and fetches a square
 * brand-logo image sized from one dimension resource. The dual and single branding calls only
 * toggle the store logo's visibility, so its image comes from showCstoreBrandLogo.
 */
package com.solbetor.mobile.station.ui.experience.stationinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import unnamed.ViewInjector
import javax.inject.Inject

/**
 * the experience screen's header: the station's name over its brand's logo, or, for a station whose store is of
 * another brand, both logos side by side.
 */
class StationExperienceStationInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), StationExperienceStationInfoView2 {

    @Inject lateinit var presenter: StationExperienceStationInfoPresenter

    /**
     * Read once at construction; it sets the width and height asked of the logo URL and the size
     * the loader draws, so the fetched image matches the slot.
     */
    private val size = resources.getDimensionPixelSize(R.dimen.station_experience_icon_size)

    init {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.experience_station_info, this, true)
        orientation = VERTICAL
        // Runs last in init, after the layout exists; until it runs, presenter is uninitialized
        // and reading it throws.
        ViewInjector.inject(this)
    }

    private fun load(builder: BrandLogo.Builder, imageId: Int) {
        val image = findViewById<ImageView>(imageId)
        ViewUtils.show(image)
        // A null URL from the builder is turned into an empty string before it reaches the loader.
        ImageLoader.with(context.applicationContext).load(ImageUrlBuilder.getBrandLogoUrl(builder.width(size).height(size).build()).orEmpty())
            .override(size, size).setInitialThumbnailResId(R.drawable.blue_grey_circle).into(image)
    }

    override fun showFuelBrandLogo(builder: BrandLogo.Builder) = load(builder, R.id.fuelBrandLogo)

    override fun hideFuelBrandLogo() = ViewUtils.hide(findViewById<View>(R.id.fuelBrandLogo))

    override fun showCstoreBrandLogo(builder: BrandLogo.Builder) = load(builder, R.id.cstoreBrandLogo)

    override fun hideCstoreBrandLogo() = ViewUtils.hide(findViewById<View>(R.id.cstoreBrandLogo))

    override fun showStationName(stationName: String?) {
        findViewById<TextView>(R.id.stationName).text = stationName
    }

    /**
     * A station without info gives brand id 0 and version 0.
     */
    override fun showBrandLogo(station: WsStation) = load(BrandLogo.Builder().id(station.info?.gasBrandId ?: 0)
        .version(station.info?.gasBrandVersion ?: 0), R.id.fuelBrandLogo)

    override fun showDualBranding() = ViewUtils.show(findViewById<View>(R.id.cstoreBrandLogo))

    override fun showSingleBranding() = ViewUtils.hide(findViewById<View>(R.id.cstoreBrandLogo))
}
