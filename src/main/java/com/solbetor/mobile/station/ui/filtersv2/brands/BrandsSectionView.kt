/*
 * Renders brand logos as selectable buttons in a flex container and forwards clicks to its
 * presenter. addBrand builds one button per brand and gives it the brand's gasBrandId as its view
 * id. The select, deselect and bulk-sync methods rely on that id to find the button again.
 * presenter and displayUtils are lateinit and must be assigned before addBrand runs.
 */
package com.solbetor.mobile.station.ui.filtersv2.brands

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.filtersv2.components.FilterButton
import com.google.android.flexbox.FlexboxLayout
import unnamed.DisposableBag
import unnamed.ViewBinder

class BrandsSectionView : LinearLayout, BrandsFilterSectionView {
    internal lateinit var presenter: BrandsSectionPresenter
    internal lateinit var displayUtils: DisplayUtils
    /**
     * Shared by every brand button, so throttling covers all of them together rather than each
     * button alone.
     */
    private val clickGate = DisposableBag()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(
            StationLayouts.brandsSection, this, true
        )
        // Runs after inflation, so the inflated children exist when injection happens.
        ViewBinder.inject(this)
    }

    override fun addBrand(brand: Brand, isSelected: Boolean) {
        // The logo is requested at the same 45 dp pixel size used for the icon, so the image
        // matches its slot.
        val size = displayUtils.dpToPx(45, context)
        val url = ImageUrlBuilder.buildUrl(BrandLogo.Builder()
                .id(brand.gasBrandId)
                .version(brand.gasBrandVersion)
                .width(size)
                .height(size).build())
        val brandButton = FilterButton(context)
        brandButton.setText(brand.gasBrandName)
        // The view id doubles as the lookup key used by selectBrand, deselectBrand and
        // setSelectedBrands.
        brandButton.id = brand.gasBrandId
        brandButton.loadIcon(url, size, size)
        if (isSelected) {
            brandButton.select()
        }
        ViewUtils.setThrottledClickListener(brandButton, clickGate) {
            presenter.onBrandClicked(brand)
        }
        findViewById<FlexboxLayout>(StationIds.brandsContainer).addView(brandButton)
    }

    /**
     * Linear scan that stops at the first matching button; an unknown brand changes nothing.
     */
    override fun deselectBrand(brand: Brand) {
        val container = findViewById<ViewGroup>(StationIds.brandsContainer)
        for (i in 0 until container.childCount) {
            val cell = findViewById<FlexboxLayout>(StationIds.brandsContainer).getChildAt(i)
            if (cell is FilterButton && cell.id == brand.gasBrandId) {
                cell.deselect()
                break
            }
        }
    }

    override fun selectBrand(brand: Brand) {
        val container = findViewById<ViewGroup>(StationIds.brandsContainer)
        for (i in 0 until container.childCount) {
            val cell = findViewById<FlexboxLayout>(StationIds.brandsContainer).getChildAt(i)
            if (cell is FilterButton && cell.id == brand.gasBrandId) {
                cell.select()
                break
            }
        }
    }

    /**
     * Syncs every FilterButton to set membership. For example, with brands {3} and buttons 3 and
     * 7, button 3 is selected and 7 is deselected. Other child types are left untouched.
     */
    override fun setSelectedBrands(brands: Set<Int>) {
        val container = findViewById<ViewGroup>(StationIds.brandsContainer)
        for (i in 0 until container.childCount) {
            val cell = findViewById<FlexboxLayout>(StationIds.brandsContainer).getChildAt(i) ?: continue
            if (cell is FilterButton) {
                if (brands.contains(cell.id)) {
                    cell.select()
                } else {
                    cell.deselect()
                }
            }
        }
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }
}
