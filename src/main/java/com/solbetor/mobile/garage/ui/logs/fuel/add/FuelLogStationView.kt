/*
 * A ConstraintLayout that shows one fuel station's name, street address, city and state, plus a
 * fuel brand logo and an optional convenience-store brand logo and label. Construction inflates
 * the layout, injects the two helpers, and reads two styled attributes that fix the guideline
 * position and which c-store label is used. Callers then bind one of three sources (a WsStation
 * with StationBrand list, a Location, or a PointOfInterest). Each binder shows "unknown"
 * placeholders on null, fills the text views, and passes branding to a collector that picks one
 * fuel id and one c-store id. setPrimaryBrand and updateCStoreBranding then turn those ids into
 * logos and labels.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.StationBrand
import com.solbetor.mobile.common.entities.StationBrandType
import com.solbetor.mobile.common.entities.garage.BrandingTypeEnum
import com.solbetor.mobile.common.entities.garage.Location
import com.solbetor.mobile.common.entities.garage.PoiBranding
import com.solbetor.mobile.common.entities.garage.PointOfInterest
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.StationUiUtils
import com.solbetor.ui.components.DualBrandImageViews

import javax.inject.Inject

import unnamed.DimenIds
import unnamed.DisposableBag
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3
import unnamed.ViewInjector
import unnamed.BackgroundFactory
import unnamed.StyleableIds

class FuelLogStationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), Destroyable {

    /**
     * Filled by ViewInjector.inject in init; the branding methods use it to look up Brand records
     * by id.
     */
    @Inject lateinit var stationUtilsDelegate: StationUtilsDelegate
    @Inject lateinit var stationUIUtils: StationUiUtils

    /**
     * Cleared in onDestroy.
     */
    private val disposables = DisposableBag()

    /**
     * From the showExtraRow attribute, default false; when true, init calls setCompactLayout
     * instead of setExpandedLayout.
     */
    private var showExtraRow = false
    /**
     * From the stationNameOnRight attribute and never changed afterwards; updateCStoreBranding
     * reads it to pick which c-store label to fill.
     */
    private var stationNameOnRight = false

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.fuelLogStationView, this, true)
        ViewInjector.inject(this)

        // Each attribute falls back to the field's current value, false, when it is not set in
        // XML.
        val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.fuelLogStationView, 0, 0)
        try {
            showExtraRow = a.getBoolean(StyleableIds.fuelLogStationView_showExtraRow, showExtraRow)
            stationNameOnRight = a.getBoolean(StyleableIds.fuelLogStationView_stationNameOnRight, stationNameOnRight)
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle()
        }

        setBackground(BackgroundFactory.create(context))

        if (showExtraRow) {
            setCompactLayout()
        } else {
            setExpandedLayout()
        }

        // Right mode shows cStoreNameRight and sets stationName to width -2 with one anchor
        // cleared, so the right label can sit beside it. Left mode sets width 0 and connects
        // stationName to nameGuideline, so the name's extent follows the guideline set above.
        if (stationNameOnRight) {
            ViewUtils.show(findViewById(ViewIds3.cStoreNameRight) as TextView)
            ViewUtils.hide(findViewById(ViewIds3.cStoreName) as TextView)
            val constraintSet = ConstraintSet()
            // Cloning the current constraints first means applyTo changes only the stationName
            // entries touched here.
            constraintSet.clone(this)
            constraintSet.constrainWidth(ViewIds3.stationName, -2)
            constraintSet.clear(ViewIds3.stationName, 7)
            constraintSet.applyTo(this)
        } else {
            ViewUtils.hide(findViewById(ViewIds3.cStoreNameRight) as TextView)
            ViewUtils.show(findViewById(ViewIds3.cStoreName) as TextView)
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.constrainWidth(ViewIds3.stationName, 0)
            constraintSet.connect(ViewIds3.stationName, 2, ViewIds3.nameGuideline, 1)
            constraintSet.applyTo(this)
        }
    }

    /**
     * A null brand still yields a URL, built with id -1 and version -1; width and height are both
     * logoSize, giving a square logo.
     */
    private fun buildLogoUrl(brand: Brand?, logoSize: Int): String {
        val brandLogo = BrandLogo.Builder()
                .id(brand?.gasBrandId ?: -1)
                .version(
                        brand?.gasBrandVersion ?: -1)
                .width(logoSize)
                .height(logoSize)
                .build()
        return ImageUrlBuilder.buildUrl(brandLogo)
    }

    /**
     * Decides the secondary logo from the two ids. Same id or c-store -1 hides it (fuel 12 with
     * c-store 12 or -1). An id above 0, such as 30, is looked up and shown with its label. Any
     * other value, such as 0 or -5, gets the default logo and no label change.
     */
    private fun updateCStoreBranding(fuelBrandId: Int, cStoreBrandId: Int) {
        val resources = context.resources
        val dimenLogoSize = resources.getDimensionPixelSize(DimenIds.secondaryLogoSize)
        if (fuelBrandId != cStoreBrandId && cStoreBrandId != -1) {
            if (cStoreBrandId > 0) {
                val cStoreBrand = stationUtilsDelegate.getBrand(cStoreBrandId)

                // The label that is not chosen is hidden. An unknown brand id gives an empty label
                // that is still shown.
                if (stationNameOnRight) {
                    (findViewById(ViewIds3.cStoreNameRight) as TextView).text = if (cStoreBrand == null) "" else String.format(context.getString(StringIds2.cStoreAmpersandPlaceholder), cStoreBrand.gasBrandName)
                    ViewUtils.show(findViewById(ViewIds3.cStoreNameRight) as TextView)
                    ViewUtils.hide(findViewById(ViewIds3.cStoreName) as TextView)
                } else {
                    (findViewById(ViewIds3.cStoreName) as TextView).text = if (cStoreBrand == null) "" else String.format(context.getString(StringIds2.cStoreAmpersandPlaceholder), cStoreBrand.gasBrandName)
                    ViewUtils.show(findViewById(ViewIds3.cStoreName) as TextView)
                    ViewUtils.hide(findViewById(ViewIds3.cStoreNameRight) as TextView)
                }

                // Uses the smaller secondaryLogoSize dimension rather than the primary one.
                val cStoreLogoUrl = buildLogoUrl(cStoreBrand, dimenLogoSize)
                (findViewById(ViewIds3.brandImages) as DualBrandImageViews).setSecondaryLogoUrl(cStoreLogoUrl, dimenLogoSize)
            } else {
                (findViewById(ViewIds3.brandImages) as DualBrandImageViews).setSecondaryLogo(stationUIUtils.getDefaultLogo())
            }
        } else {
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).hideSecondaryLogo()
        }
    }

    /**
     * Used for null input and for missing station info. It resets all three texts and both c-store
     * labels, then falls back to the default primary logo with no secondary logo.
     */
    private fun showUnknownStation() {
        (findViewById(ViewIds3.stationName) as TextView).text = resources.getString(StringIds2.unknownText)
        (findViewById(ViewIds3.stationAddress) as TextView).text = resources.getString(StringIds2.unknownText)
        (findViewById(ViewIds3.stationCityState) as TextView).text = resources.getString(StringIds2.unknownText)
        ViewUtils.hide(findViewById(ViewIds3.cStoreName) as TextView)
        ViewUtils.hide(findViewById(ViewIds3.cStoreNameRight) as TextView)
        setDualBranding(null)
    }

    private fun setCustomPadding(padding: Int) {
        setPadding(padding, padding, padding, padding)
    }

    /**
     * A null or empty list gives the default logo. Otherwise, entries with a null type are skipped
     * and later entries of the same type overwrite earlier ones. For example, FUEL 5, CSTORE 9,
     * FUEL 7 ends with fuel 7 and c-store 9.
     */
    private fun setDualBranding(brandings: List<PoiBranding>?) {
        val dimenLogoSize = context.resources.getDimensionPixelSize(DimenIds.primaryLogoSize)

        if (brandings != null && !brandings.isEmpty()) {
            var fuelBrandId = -1
            var cStoreBrandId = -1
            for (brand in brandings) {
                val brandingType = brand.brandingType
                if (brandingType == null) {
                    continue
                } else {
                    when (brandingType) {
                        BrandingTypeEnum.FUEL -> fuelBrandId = brand.brandId
                        BrandingTypeEnum.CSTORE -> cStoreBrandId = brand.brandId
                        else -> {
                        }
                    }
                }
            }
            // setPrimaryBrand may overwrite the station name the caller just set, so it must run
            // after the text fields are filled.
            setPrimaryBrand(fuelBrandId)
            updateCStoreBranding(fuelBrandId, cStoreBrandId)
        } else {
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).setPrimaryLogo(stationUIUtils.getDefaultLogo())
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).hideSecondaryLogo()
        }
    }

    private fun setLineSpacing(lineSpacing: Int) {
        ViewUtils.setLineSpacing(findViewById(ViewIds3.stationAddress) as TextView, lineSpacing)
        ViewUtils.setLineSpacing(findViewById(ViewIds3.stationCityState) as TextView, lineSpacing)
        (findViewById(ViewIds3.stationAddress) as TextView).includeFontPadding = false
        (findViewById(ViewIds3.stationCityState) as TextView).includeFontPadding = false
    }

    /**
     * Only ids above 0 are looked up. A found brand's name replaces the station name text, and an
     * unknown id clears it to null. For id -1 or 0, the name stays as is and the default logo is
     * shown.
     */
    private fun setPrimaryBrand(fuelBrandId: Int) {
        val resources = context.resources
        val dimenLogoSize = resources.getDimensionPixelSize(DimenIds.primaryLogoSize)

        if (fuelBrandId > 0) {
            val fuelBrand = stationUtilsDelegate.getBrand(fuelBrandId)
            (findViewById(ViewIds3.stationName) as TextView).text = if (fuelBrand == null) null else fuelBrand.gasBrandName
            val fuelLogoUrl = buildLogoUrl(fuelBrand, dimenLogoSize)
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).setPrimaryLogoUrl(fuelLogoUrl, dimenLogoSize)
        } else {
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).setPrimaryLogo(stationUIUtils.getDefaultLogo())
        }
    }

    /**
     * Same selection as setDualBranding but over StationBrand entries, with no null-type skip.
     * Types other than FUEL and CSTORE are ignored.
     */
    private fun setStationDualBranding(brandings: List<StationBrand>?) {
        val resources = context.resources
        val dimenLogoSize = resources.getDimensionPixelSize(DimenIds.primaryLogoSize)

        if (brandings != null && !brandings.isEmpty()) {
            var fuelBrandId = -1
            var cStoreBrandId = -1
            for (brand in brandings) {
                val brandingType = brand.brandType
                when (brandingType) {
                    StationBrandType.FUEL -> fuelBrandId = brand.brandId
                    StationBrandType.CSTORE -> cStoreBrandId = brand.brandId
                    else -> {
                    }
                }
            }
            setPrimaryBrand(fuelBrandId)
            updateCStoreBranding(fuelBrandId, cStoreBrandId)
        } else {
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).setPrimaryLogo(stationUIUtils.getDefaultLogo())
            (findViewById(ViewIds3.brandImages) as DualBrandImageViews).hideSecondaryLogo()
        }
    }

    /**
     * A guideline percent of 1 moves nameGuideline to the far edge and hides secondaryText.
     */
    fun setCompactLayout() {
        ViewUtils.hide(findViewById(ViewIds3.secondaryText) as TextView)
        (findViewById(ViewIds3.nameGuideline) as Guideline).setGuidelinePercent(1f)
    }

    /**
     * Both c-store labels are hidden before rebinding so labels from an earlier station do not
     * linger; updateCStoreBranding shows one again if needed. A null station returns before any
     * branding call.
     */
    fun setStation(station: WsStation?, brandings: List<StationBrand>?) {
        if (station == null) {
            showUnknownStation()
            return
        } else {
            ViewUtils.hide(findViewById(ViewIds3.cStoreName) as TextView)
            ViewUtils.hide(findViewById(ViewIds3.cStoreNameRight) as TextView)
        }

        val stationInfo = station.info
        if (stationInfo != null) {
            (findViewById(ViewIds3.stationName) as TextView).text = stationInfo.name
            (findViewById(ViewIds3.stationCityState) as TextView).text = stationInfo.city + ", " + stationInfo.state
            (findViewById(ViewIds3.stationAddress) as TextView).text = if (TextUtils.isEmpty(stationInfo.getFullAddress(context))) resources.getString(StringIds2.unknownText) else stationInfo.getFullAddress(context)
        } else {
            // Branding still runs after this, so a known fuel brand can replace the "unknown" name
            // with the brand name.
            showUnknownStation()
        }

        setStationDualBranding(brandings)
    }

    /**
     * Shows secondaryText and places nameGuideline at 70% of the width.
     */
    fun setExpandedLayout() {
        ViewUtils.show(findViewById(ViewIds3.secondaryText) as TextView)

        (findViewById(ViewIds3.nameGuideline) as Guideline).setGuidelinePercent(.7f)
    }

    override fun onDestroy() {
        disposables.clear()
    }

    /**
     * Location carries no brand data, so passing null gives the default logo and no secondary
     * logo.
     */
    fun setLocation(location: Location?) {
        if (location == null) {
            showUnknownStation()
            return
        } else {
            ViewUtils.hide(findViewById(ViewIds3.cStoreName) as TextView)
            ViewUtils.hide(findViewById(ViewIds3.cStoreNameRight) as TextView)
        }

        (findViewById(ViewIds3.stationName) as TextView).text = location.name
        (findViewById(ViewIds3.stationCityState) as TextView).text = location.city + ", " + location.state
        (findViewById(ViewIds3.stationAddress) as TextView).text = if (TextUtils.isEmpty(location.address)) resources.getString(StringIds2.unknownText) else location.address

        setDualBranding(null)
    }

    /**
     * The address line joins line1 and the cross street with an ampersand. For line1 "Main St" and
     * cross street "5th Ave" it shows "Main St & 5th Ave". An empty line1 puts the unknown text
     * before the ampersand, and an empty cross street leaves the address alone.
     */
    fun setPointOfInterest(poi: PointOfInterest?) {
        if (poi == null) {
            showUnknownStation()
            return
        } else {
            ViewUtils.hide(findViewById(ViewIds3.cStoreName) as TextView)
            ViewUtils.hide(findViewById(ViewIds3.cStoreNameRight) as TextView)
        }

        (findViewById(ViewIds3.stationName) as TextView).text = poi.name
        (findViewById(ViewIds3.stationCityState) as TextView).text = poi.address.locality + ", " + poi.address.region
        val address = if (TextUtils.isEmpty(poi.address.line1)) resources.getString(StringIds2.unknownText) else poi.address.line1
        val crossStreet = if (TextUtils.isEmpty(poi.address.crossStreet)) null else poi.address.crossStreet

        (findViewById(ViewIds3.stationAddress) as TextView).text = if (!TextUtils.isEmpty(crossStreet)) "$address & $crossStreet" else address

        // PointOfInterest brandings go through the PoiBranding collector, which skips entries with
        // a null type.
        setDualBranding(poi.brandings)
    }
}
