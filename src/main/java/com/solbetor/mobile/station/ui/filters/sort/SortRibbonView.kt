/*
 * Implements a sort ribbon that inflates its layout, hooks taps on the price, distance and smart
 * rows, and passes each tap to the presenter only when that row's text is enabled. The presenter
 * drives the view back through the FilterSectionView overrides, which enable or disable rows,
 * recolor their text and show or hide one shared notice header. Attaching to a window calls
 * presenter.onAttach and detaching calls presenter.onDestroy. Child views are looked up with
 * findViewById on every call rather than cached.
 */
package com.solbetor.mobile.station.ui.filters.sort

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.StringRes
import com.solbetor.ui.ViewIds
import unnamed.AnalyticsSource
import unnamed.ViewBinder

class SortRibbonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), FilterSectionView {
    /**
     * Must be assigned before the view is attached or tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: StationRow
    /**
     * Notice strings are resolved once, at construction, before the init block runs.
     */
    private val availableForFavoritesText = resources.getString(StringRes.availableForFavorites)
    private val priceSortingOnlyText = resources.getString(StringRes.filtersPriceSortingOnly)
    private val mapPriceSortingOnlyText = resources.getString(StringRes.mapPriceSortingOnly)
    private val green = ContextCompat.getColor(context, DrawableRes.green)
    private val black = ContextCompat.getColor(context, DrawableRes.black)

    private fun onDistanceRowClick() {
        // A disabled distance text makes the tap a no-op, so whatever last called
        // enableDistanceRow or disableDistanceRow decides whether the presenter hears about it.
        if (!findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortDistanceRowText).isEnabled) return
        presenter.onDistanceSelected()
    }

    private fun onPriceRowClick() {
        if (!findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortPriceRowText).isEnabled) return
        presenter.onPriceSelected()
    }

    private fun onSmartRowClick() {
        // The smart row needs both title and description enabled; disableSmartRow clears both
        // flags and enableSmartRow sets both back.
        if (!findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).isEnabled) return
        if (!findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartDescription).isEnabled) return
        presenter.onSmartSelected()
    }

    override fun setDistanceActiveColor() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortDistanceRowText).setTextColor(ContextCompat.getColor(context, DrawableRes.activeText))
    }

    override fun setPriceInactiveColor() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortPriceRowText).setTextColor(ContextCompat.getColor(context, DrawableRes.inactiveText))
    }

    override fun setSmartInactiveColor() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).setTextColor(ContextCompat.getColor(context, DrawableRes.inactiveText))
    }

    /**
     * Disables the two texts and their row container, and greys both texts so the row looks
     * inactive as well as ignoring taps.
     */
    override fun disableSmartRow() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).isEnabled = false
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartDescription).isEnabled = false
        findViewById<LinearLayout>(ViewIds.componentFiltersRibbonSortSmartRow).isEnabled = false
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).setTextColor(ContextCompat.getColor(context, DrawableRes.disabledText))
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartDescription).setTextColor(ContextCompat.getColor(context, DrawableRes.disabledText))
    }

    override fun setSmartActiveColor() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).setTextColor(ContextCompat.getColor(context, DrawableRes.activeText))
    }

    /**
     * Shares the header with showFavoritesNotice, so whichever of the two ran last decides its
     * text.
     */
    override fun showNotice() {
        findViewById<TextView>(ViewIds.componentFiltersRibbonSortNoticeHeader).text = priceSortingOnlyText
        ViewUtils.showView(findViewById<TextView>(ViewIds.componentFiltersRibbonSortNoticeHeader))
    }

    override fun disableDistanceRow() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortDistanceRowText).isEnabled = false
        setDistanceActiveColor()
    }

    /**
     * Casts the hosting context on each read; a context that does not implement AnalyticsSource
     * throws ClassCastException here.
     */
    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    override fun hideNotice() {
        // The text is cleared as well as hidden, so a later show call always sets fresh text.
        findViewById<TextView>(ViewIds.componentFiltersRibbonSortNoticeHeader).text = null
        ViewUtils.hideView(findViewById<TextView>(ViewIds.componentFiltersRibbonSortNoticeHeader))
    }

    override fun disablePriceRow() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortPriceRowText).isEnabled = false
        setPriceActiveColor()
    }

    /**
     * Unlike enablePriceRow and enableDistanceRow, which only flip the enabled flag and leave
     * color to the set color methods, this also restores the active color on both smart texts.
     */
    override fun enableSmartRow() {
        findViewById<LinearLayout>(ViewIds.componentFiltersRibbonSortSmartRow).isEnabled = true
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).isEnabled = true
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).setTextColor(ContextCompat.getColor(findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartTitle).context, DrawableRes.activeText))
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartDescription).isEnabled = true
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartDescription).setTextColor(ContextCompat.getColor(findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortSmartDescription).context, DrawableRes.activeText))
    }

    override fun enablePriceRow() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortPriceRowText).isEnabled = true
    }

    override fun showFavoritesNotice() {
        findViewById<TextView>(ViewIds.componentFiltersRibbonSortNoticeHeader).text = availableForFavoritesText
        ViewUtils.showView(findViewById<TextView>(ViewIds.componentFiltersRibbonSortNoticeHeader))
    }

    override fun setPriceActiveColor() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortPriceRowText).setTextColor(ContextCompat.getColor(context, DrawableRes.activeText))
    }

    override fun enableDistanceRow() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortDistanceRowText).isEnabled = true
    }

    override fun setDistanceInactiveColor() {
        findViewById<TypeFaceTextView>(ViewIds.componentFiltersRibbonSortDistanceRowText).setTextColor(ContextCompat.getColor(context, DrawableRes.inactiveText))
    }

    /**
     * The presenter is told about attachment only after the framework's own attach work has
     * finished.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    /**
     * Each detach calls onDestroy on the same presenter, so attaching again calls onAttach on an
     * instance that was already destroyed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onDestroy()
    }

    /**
     * Lets the owner tell the presenter when the ribbon becomes visible; notifySortHidden below is
     * its counterpart.
     */
    fun notifySortShown() {
        presenter.onSortShown()
    }

    fun notifySortHidden() {
        presenter.onSortHidden()
    }

    /**
     * Runs after the property initializers. The layout must be inflated before any findViewById
     * below, or those lookups return null. With attachToRoot set to true, the inflated children
     * are added directly into this LinearLayout, and the vertical orientation stacks them.
     */
    init {
        ViewBinder.bind(this)
        LayoutInflater.from(context).inflate(LayoutIds.componentFiltersRibbonSort, this, true)
        orientation = VERTICAL
        // Each row container gets a click action that goes through the enabled check in the
        // matching on*RowClick method.
        ViewUtils.setClickAction(findViewById<FrameLayout>(ViewIds.componentFiltersRibbonSortPriceRow), null) { onPriceRowClick() }
        ViewUtils.setClickAction(findViewById<FrameLayout>(ViewIds.componentFiltersRibbonSortDistanceRow), null) { onDistanceRowClick() }
        ViewUtils.setClickAction(findViewById<LinearLayout>(ViewIds.componentFiltersRibbonSortSmartRow), null) { onSmartRowClick() }
        // The fixed id is set last, after the children have been added.
        id = ViewIds.filtersSortRibbon
    }
}
