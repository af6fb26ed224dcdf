/*
 * A list row that shows one brand's name and logo. Construction inflates the layout into this
 * LinearLayout, then runs ViewBinder and KeyboardUtils setup on it. setBrand sets the name text
 * and then loads the logo. The logo URL asks for a square image logoSize dp on each side,
 * converted to pixels. A non-empty URL is loaded by Glide as a bitmap, with a placeholder and the
 * default brand drawable on error. An empty URL shows that default drawable directly.
 * stationUIUtils is used in both logo paths, so it must be injected before setBrand is called.
 */
package com.solbetor.mobile.station.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solbetor.mobile.common.di.GlideApp
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.ui.StationUiUtils
import javax.inject.Inject
import unnamed.ViewBinder

class SearchBrandListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    @Inject
    lateinit var stationUIUtils: StationUiUtils

    /**
     * Passed through dpToPx and used as both the width and the height, so every request is square.
     */
    private val logoSize = 27

    init {
        // Must come first: attaching the layout to this view creates the child views that
        // ViewBinder and the StationIds lookups expect.
        LayoutInflater.from(context).inflate(StationLayouts.searchBrandListItem, this, true)
        ViewBinder.bind(this)
        KeyboardUtils.setup(this)
    }

    private fun setBrandName(brandName: String) {
        findViewById<TextView>(StationIds.brandName).text = brandName
    }

    private fun loadBrandLogo(brandId: Int, brandVersion: Int) {
        val iconSize = ServiceLocator.instance().displayUtils().dpToPx(logoSize, context)
        val brandUrl = ImageUrlBuilder.buildUrl(BrandLogo.Builder()
                .id(brandId)
                .version(brandVersion)
                .width(iconSize).height(iconSize).build())

        // Only a non-empty URL goes to the network; otherwise the else branch shows the fallback.
        if (!StringUtils.isEmpty(brandUrl)) {
            val glbr =
                    GlideApp.with(ServiceLocator.instance().appContext())
                            .asBitmap()
                            .load(brandUrl)
                            .override(iconSize, iconSize)
                            .placeholder(DrawableRes.brandLogoPlaceholder)

            // Failed loads show the default brand drawable, so a broken URL still leaves a logo in
            // place.
            glbr.error(stationUIUtils.defaultBrandDrawable()).applyDefaults().into(findViewById<ImageView>(StationIds.brandImage))
        } else {
            Glide.with(ServiceLocator.instance().appContext()).d(findViewById<ImageView>(StationIds.brandImage))

            findViewById<ImageView>(StationIds.brandImage).setImageDrawable(null)
            findViewById<ImageView>(StationIds.brandImage).setImageDrawable(stationUIUtils.defaultBrandDrawable())
        }
    }

    /**
     * Callers must use this method to fill the row, since the name and logo setters are private.
     */
    fun setBrand(brand: Brand) {
        setBrandName(brand.getGasBrandName())
        loadBrandLogo(brand.getGasBrandId(), brand.getGasBrandVersion())
    }
}
