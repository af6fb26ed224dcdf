/*
 * An Android view that shows a filters ribbon with sort, fuel and cash buttons, a filter icon and
 * a row of badge category buttons. Clicks go to the injected presenter, which drives the view back
 * through the FiltersRibbonContract overrides. Those overrides open one expanded area at a time:
 * either a section view stacked in the vertical container, or a row of SelectableCircleView items
 * in the horizontal container. A single LayoutTransition is shared by four containers and is
 * swapped to null while an immediate show runs. The view model keeps the expanded flag and scroll
 * offsets across recreation, and onDestroy, reached through the lifecycle observer added in init,
 * saves them and tears everything down.
 */
package com.solbetor.mobile.station.ui.filters

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.abstractions.BaseFiltersRibbonView
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.common.utils.AnimationUtils2
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.HandlerUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.ui.filters.cash.CashButton
import com.solbetor.mobile.station.ui.filters.cash.CashPriceRibbonView
import com.solbetor.mobile.station.ui.filters.fuel.FuelButton
import com.solbetor.mobile.station.ui.filters.fuel.FuelTypeRibbonView
import com.solbetor.mobile.station.ui.filters.sort.SortButton
import com.solbetor.mobile.station.ui.filters.sort.SortRibbonView
import com.solbetor.ui.R
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.ViewBinder

class FiltersRibbonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFiltersRibbonView(context, attrs, defStyleAttr),
    FiltersRibbonContract, DefaultLifecycleObserver {

    /**
     * Read in init (bind, bindClicks lambdas) and in every click or contract call, so it must be
     * populated before the init block reaches those lines.
     */
    @Inject
    internal lateinit var presenter: FiltersRibbonPresenter
    @Inject
    internal lateinit var displayUtils: DisplayUtils
    @Inject
    internal lateinit var intentDelegate: IntentDelegate
    /**
     * Built once by setupLayoutTransitions and reapplied after each show;
     * applyLayoutTransition(null) temporarily detaches it.
     */
    private var layoutTransition: LayoutTransition? = null
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    private val amenitiesLabel = resources.getString(R.string.label_filters_ribbon_amenities)
    private val brandsLabel = resources.getString(R.string.label_filters_ribbon_brands)
    private val sortByPriceLabel = resources.getString(R.string.label_filters_sortby_price)
    private val sortByDistanceLabel = resources.getString(R.string.label_filters_sortby_distance)
    private val sortBySmartLabel = resources.getString(R.string.label_filters_sortby_smart_sort)
    override val lotteryLabel: String = resources.getString(R.string.label_filters_ribbon_lottery)
    private val buttonVerticalPadding = resources.getDimensionPixelSize(R.dimen.gb_padding_servicesFiltersRibbonButtonVerticalPadding)
    private val buttonHorizontalPadding = resources.getDimensionPixelSize(R.dimen.gb_padding_servicesFiltersRibbonButtonHorizontalPadding)
    private val ribbonItemWidth = resources.getDimensionPixelSize(R.dimen.gb_width_servicesFiltersRibbonItemWidth)
    private val ribbonPadding = resources.getDimensionPixelSize(R.dimen.gb_dimen_ribbonPadding)
    private val ribbonMargin = resources.getDimensionPixelSize(R.dimen.gb_dimen_ribbonMargin)
    /**
     * Holds the tracked child views and the click bindings made in init; it is disposed in
     * onDestroy, after which those bindings no longer apply.
     */
    private val visibilityGroup = DisposableBag()
    /**
     * Resolved on first access only, through the provider for this view, so the same
     * FiltersRibbonViewModel is reused for the lifetime of the lazy.
     */
    private val viewModelLazy = lazy {
        ViewUtils.viewModelProvider(this).getViewModel(FiltersRibbonViewModel::class.java) as FiltersRibbonViewModel
    }
    private val viewModel
        get() = viewModelLazy.value

    @Inject
    internal lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Stays null until setUpSellCallback is called; showCashPriceRibbon checks it each time it
     * builds a cash section.
     */
    private var upSellCallback: (() -> Unit)? = null
    private var backgroundColor = 0
    /**
     * Used for postHideRibbon; onDestroy passes it to HandlerUtils.removeAllCallbacks so a pending
     * delayed hide is cleared.
     */
    private var handler: Handler? = null

    /**
     * Order matters: the injected presenter and lifecycleOwner are used at the end of this block,
     * and the layout must be inflated before any findViewById. Click bindings are made before
     * presenter.bind(), and the observer registration is what later delivers onDestroy.
     */
    init {
        ViewBinder.bind(this)

        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children become children of this view and are
        // found by the findViewById calls below.
        inflater.inflate(R.layout.filters_ribbon_v2, this, true)
        orientation = VERTICAL
        backgroundColor = ContextCompat.getColor(context, R.color.white)
        setBackgroundColor(backgroundColor)
        visibilityGroup.track(
            findViewById<LinearLayout>(R.id.component_filters_ribbon_container),
            findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_groups_scroll_view),
            findViewById<LinearLayout>(R.id.groupsLayout),
            findViewById<FrameLayout>(R.id.component_filters_ribbon_expanded_filters_container),
            findViewById<NestedScrollView>(R.id.sectionScrollView),
            findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview),
            findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout),
            findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_horizontal_linearlayout),
            findViewById<SortButton>(R.id.sortButton),
            findViewById<FuelButton>(R.id.fuelButton),
            findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout),
            findViewById<CashButton>(R.id.cashButton)
        )
        handler = Handler()
        // Must run after inflation because applyLayoutTransition looks up the four containers by
        // id.
        setupLayoutTransitions()
        ViewUtils.bindClicks(findViewById<View>(R.id.sortButton), visibilityGroup, ::onSortButtonClick)
        ViewUtils.bindClicks(findViewById<View>(R.id.fuelButton), visibilityGroup, ::onFuelTypeButtonClick)
        // The filter icon and the cash button both forward to onCashPriceClicked, so either one
        // opens the same cash section.
        ViewUtils.bindClicks(findViewById<View>(R.id.filterIcon), visibilityGroup) {
            presenter.onCashPriceClicked()
        }
        ViewUtils.bindClicks(findViewById<View>(R.id.cashButton), visibilityGroup) {
            presenter.onCashPriceClicked()
        }
        lifecycleOwner.lifecycle.addObserver(this)
        presenter.bind()
    }

    /**
     * Throws ClassCastException if the hosting context does not implement AnalyticsSource.
     */
    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource
    override val events: Observable<FiltersRibbonEvent>
        get() = presenter.getRibbonChanges()

    /**
     * Every show path calls this first. Sort, fuel and cash are reset and the badge row is hidden,
     * then only the given button gets the checkbox background and the activated state. A null
     * button (see showSection) therefore leaves all buttons reset.
     */
    private fun highlightSelectedButton(button: View?) {
        val animatorHelper = AnimatorHelper
        animatorHelper.resetButtons(findViewById<SortButton>(R.id.sortButton),
            findViewById<FuelButton>(R.id.fuelButton),
            findViewById<CashButton>(R.id.cashButton))
        animatorHelper.hideViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout))
        button?.setBackgroundResource(R.drawable.checkbox_background)
        button?.isActivated = true
    }

    /**
     * Builds one SelectableCircleView per filter, in list order, and appends it to the caller's
     * list. The views are not attached to any parent here.
     */
    private fun addFilterCircles(filters: List<Filter>, filterGroup: FilterGroup, selectableCircleViewList: MutableList<SelectableCircleView>) {
        for (filter in filters) {
            var imageUrl = filter.image
            var selectableCircleView = SelectableCircleView(context)
            selectableCircleView.loadImage(imageUrl)
            selectableCircleView.setTitle(filter.name)
            selectableCircleView.setDynamicFilter(filter)
            selectableCircleView.sectionId = Integer.valueOf(filter.itemId)
            // isDynamicFiltered returns a nullable result; null is treated as not selected, so the
            // circle starts inactive.
            selectableCircleView.isActivated = filterGroup.isDynamicFiltered(filter.itemId) ?: false
            // Every circle shares the presenter's dynamicFilterListener, so selections are
            // reported back to the presenter rather than handled here.
            selectableCircleView.setDynamicFilterListener(presenter.dynamicFilterListener)
            selectableCircleViewList.add(selectableCircleView)
        }
    }

    /**
     * Clears both the vertical section container and the horizontal scroll view. onDestroy calls
     * it only after the scroll offsets have been read, because those children are about to be
     * removed.
     */
    private fun clearBadgeGroups() {
        AnimatorHelper.collapseViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout), findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview))
        findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout).removeAllViews()
        findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview).removeAllViews()
    }

    /**
     * With a 300 ms duration, and CHANGE_DISAPPEARING and CHANGING disabled, only appearing,
     * disappearing and change-on-appear layout changes are animated in the containers this is
     * applied to.
     */
    private fun setupLayoutTransitions() {
        layoutTransition = LayoutTransition()
        layoutTransition?.setDuration(300L)
        layoutTransition?.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)
        applyLayoutTransition(layoutTransition)
    }

    private fun onFuelTypeButtonClick() {
        presenter.onFuelTypeClicked()
    }

    private fun onSortButtonClick() {
        presenter.onSortClicked()
    }

    /**
     * Finds the badge button whose label equals the category and expands its circles under it.
     */
    private fun showBadgeFilters(category: String, selectableCircleViewList: List<SelectableCircleView>, showImmediately: Boolean) {
        if (findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout) == null) return

        // The range runs from 0 to childCount - 1. With no badge buttons, childCount is 0, the
        // range 0..-1 is empty, and nothing is shown. Each matching TaggedButton triggers a
        // showFilterRibbon call.
        for (i in 0..(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout).childCount - 1)) {
            val view = findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout).getChildAt(i)
            if (view is TaggedButton && view.label == category) {
                showFilterRibbon(view, selectableCircleViewList, showImmediately)
            }
        }
    }

    /**
     * Shows the badge filter row. The circles go into the horizontal container, the section scroll
     * view is reset, and the expanded container and horizontal scroll view are shown. This mirrors
     * showSection, which uses the vertical side.
     */
    private fun showFilterRibbon(button: View, selectableCircleViewList: List<SelectableCircleView>, showImmediately: Boolean) {
        // For an immediate show, the transition is detached so the container changes happen
        // without animation. It is reattached at the end of this method.
        if (showImmediately) applyLayoutTransition(null)
        highlightSelectedButton(button)
        AnimatorHelper.collapseViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_horizontal_linearlayout))
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ribbonItemWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        for (selectableCircleView in selectableCircleViewList) {
            findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_horizontal_linearlayout).addView(selectableCircleView, layoutParams)
        }
        var animatorHelper = AnimatorHelper
        animatorHelper.resetViews(findViewById<NestedScrollView>(R.id.sectionScrollView))
        animatorHelper.showViews(findViewById<FrameLayout>(R.id.component_filters_ribbon_expanded_filters_container), findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview))
        // Captured before the listener is added, so the lambda scrolls to the offset saved earlier
        // (for example by onDestroy), not to a later value.
        var horizontalScrollPosition = viewModel.horizontalScroll()
        // scrollTo has no effect until the scroll view has content and a size. The listener waits
        // for the next layout, removes itself so it runs only once, and then applies the saved x
        // offset with y 0.
        if (showImmediately) {
            // restore the saved scroll position once the ribbon has been laid out
            findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview).removeOnLayoutChangeListener(this)
                    findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview).scrollTo(horizontalScrollPosition, 0)
                }
            })
        }
        applyLayoutTransition(layoutTransition)
    }

    /**
     * Shows a single section view (sort, fuel or cash) in the vertical container. The horizontal
     * badge scroll view is reset, and the expanded container and sectionScrollView are shown. The
     * button passed in is the one that gets highlighted.
     */
    private fun showSection(button: View?, section: View, showImmediately: Boolean) {
        if (showImmediately) applyLayoutTransition(null)
        highlightSelectedButton(button)
        AnimatorHelper.collapseViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout))
        findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout).addView(section)
        var animatorHelper = AnimatorHelper
        animatorHelper.resetViews(findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview))
        animatorHelper.showViews(
            findViewById<FrameLayout>(R.id.component_filters_ribbon_expanded_filters_container),
            findViewById<NestedScrollView>(R.id.sectionScrollView)
        )
        applyLayoutTransition(layoutTransition)
    }

    /**
     * Sets the same transition object, or null, on all four containers at once, so they always
     * animate, or skip animating, together.
     */
    private fun applyLayoutTransition(layoutTransition: LayoutTransition?) {
        findViewById<LinearLayout>(R.id.component_filters_ribbon_container).layoutTransition = layoutTransition
        findViewById<FrameLayout>(R.id.component_filters_ribbon_expanded_filters_container).layoutTransition = layoutTransition
        findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout).layoutTransition = layoutTransition
        findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_horizontal_linearlayout).layoutTransition = layoutTransition
    }

    /**
     * Returns nothing to do when no SortRibbonView with id sortRibbon is inside the vertical
     * container, that is, when the sort section is not currently shown.
     */
    override fun updateSortRibbon() {
        findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout).findViewById<SortRibbonView>(R.id.sortRibbon)?.notifySortShown()
    }

    override fun hideBadges() {
        var animatorHelper = AnimatorHelper
        animatorHelper.hideViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout))
        animatorHelper.collapseViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout))
    }

    override fun showFuelTypeRibbon(showImmediately: Boolean) {
        var button = findViewById<FuelButton>(R.id.fuelButton)
        showSection(button, FuelTypeRibbonView(context), showImmediately)
    }

    /**
     * The delay is taken in milliseconds. For example, 500 is posted as 500L, and hideRibbon runs
     * once that time has passed, unless onDestroy clears the handler's callbacks first.
     */
    override fun postHideRibbon(delay: Int) {
        handler?.postDelayed(Runnable {
            hideRibbon()
        }, delay.toLong())
    }

    /**
     * An empty filter list collapses the whole ribbon instead of opening an empty row. Otherwise
     * the circles are built, with the list presized to filters.size, and then attached under the
     * matching badge button.
     */
    override fun showBadgeRibbon(badgeCategory: String, filters: List<Filter>, filterGroup: FilterGroup, showImmediately: Boolean) {
        if (CollectionUtils.isEmpty(filters)) {
            hideRibbon()
            return
        }
        var selectableCircleViewList = ArrayList<SelectableCircleView>(filters.size)
        addFilterCircles(filters, filterGroup, selectableCircleViewList)
        showBadgeFilters(badgeCategory, selectableCircleViewList, showImmediately)
    }

    /**
     * Each call appends one more badge button. There is no check for an existing label, so
     * repeated calls with the same category add duplicates. The label set here is what
     * showBadgeFilters matches against later.
     */
    override fun addBadgeButton(badgeCategory: String, count: Int) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Only a right margin is set, which spaces consecutive badge buttons horizontally.
        params.setMargins(0, 0, ribbonMargin, 0)
        var button = TaggedButton(context)
        button.setLabel(badgeCategory)
        button.gravity = Gravity.CENTER_VERTICAL
        button.setPadding(ribbonPadding, ribbonPadding, ribbonPadding, ribbonPadding)
        button.background = ContextCompat.getDrawable(context, R.drawable.gray_rounded_corner_background)
        button.setIntegerValue(count)
        // The click forwards the category string captured at creation time, not the button's
        // current label.
        button.setOnClickListener {
            presenter.onBadgeCategoryClicked(badgeCategory)
        }
        findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout).addView(button, params)
    }

    /**
     * Scroll offsets are saved only while the ribbon is expanded, and before the containers are
     * cleared below, so the next immediate showFilterRibbon can restore them. Pending posts and
     * both animator sets are cancelled before the presenter and bindings are released. Removing
     * the observer last means no further lifecycle callbacks reach this view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        if (viewModel.isExpanded()) {
            viewModel.setHorizontalScroll(findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview).scrollX)
            viewModel.setGroupsScroll(findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_groups_scroll_view).scrollX)
        }
        HandlerUtils.removeAllCallbacks(handler)
        AnimationUtils2.cancelAnimatorSet(showAnimator)
        AnimationUtils2.cancelAnimatorSet(hideAnimator)
        presenter.onDestroy()
        visibilityGroup.dispose()

        val animatorHelper = AnimatorHelper
        animatorHelper.collapseViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout))
        animatorHelper.clearViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout))
        clearBadgeGroups()
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun showDistanceSortLabel() {
        findViewById<SortButton>(R.id.sortButton).setLabel(sortByDistanceLabel)
    }

    /**
     * The started intent comes entirely from intentDelegate.intentFor; this view only launches it
     * from its own context.
     */
    override fun launchIntent() {
        context.startActivity(intentDelegate.intentFor(context))
    }

    /**
     * Collapses both filter containers, hides the badge row, resets the three buttons, and resets
     * the expanded container and both scroll views. Together this undoes what showSection and
     * showFilterRibbon set up.
     */
    override fun hideRibbon() {
        val animatorHelper = AnimatorHelper
        animatorHelper.collapseViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_horizontal_linearlayout), findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout))
        animatorHelper.hideViews(findViewById<LinearLayout>(R.id.component_filters_ribbon_badges_linearlayout))
        animatorHelper.resetButtons(findViewById<SortButton>(R.id.sortButton),
            findViewById<FuelButton>(R.id.fuelButton),
            findViewById<CashButton>(R.id.cashButton))
        animatorHelper.resetViews(
            findViewById<FrameLayout>(R.id.component_filters_ribbon_expanded_filters_container),
            findViewById<NestedScrollView>(R.id.sectionScrollView),
            findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview))
    }

    /**
     * Clears both the stored offset and the live scroll position, so a later immediate show
     * restores 0 instead of an old value.
     */
    override fun resetScroll() {
        viewModel.setHorizontalScroll(0)
        findViewById<HorizontalScrollView>(R.id.component_filters_ribbon_filters_horizontal_scrollview).scrollTo(0, 0)
    }

    override fun clearSelectedFilters() {
        findViewById<LinearLayout>(R.id.selectedFiltersLayout).removeAllViews()
    }

    override fun showPriceSortLabel() {
        findViewById<SortButton>(R.id.sortButton).setLabel(sortByPriceLabel)
    }

    override fun showSortRibbon(showImmediately: Boolean) {
        var button = findViewById<SortButton>(R.id.sortButton)
        showSection(button, SortRibbonView(context), showImmediately)
    }

    override fun collapseSortRibbon() {
        // Same lookup as updateSortRibbon; a missing sort section leaves sortRibbon null and
        // nothing happens.
        val sortRibbon = findViewById<LinearLayout>(R.id.component_filters_ribbon_filters_vertical_linearlayout).findViewById<SortRibbonView>(R.id.sortRibbon)
        sortRibbon?.notifySortHidden()
    }

    /**
     * A new CashPriceRibbonView is built on every call. The up-sell callback and the two filter
     * flags are applied only when upSellCallback is non-null; otherwise the view is shown as
     * constructed.
     */
    override fun showCashPriceRibbon(showImmediately: Boolean, isCashPriceFilterEnabled: Boolean, isPwGBFilterEnabled: Boolean) {
        val cashPriceRibbonView = CashPriceRibbonView(context)
        upSellCallback?.let {
            cashPriceRibbonView.setUpSellCallback(it)
            cashPriceRibbonView.updateFilterState(isCashPriceFilterEnabled, isPwGBFilterEnabled)
        }
        showSection(findViewById<CashButton>(R.id.cashButton), cashPriceRibbonView, showImmediately)
    }

    override fun showSmartSortLabel() {
        findViewById<SortButton>(R.id.sortButton).setLabel(sortBySmartLabel)
    }

    override fun setFilterIconActive() {
        findViewById<ImageView>(R.id.filterIcon).setImageResource(R.drawable.icon_filter_active)
        findViewById<ImageView>(R.id.filterIcon).setBackgroundResource(R.drawable.checkbox_background)
    }

    /**
     * When shouldPlaceMarginOnRight is true, updateMargin is called before anything else. The view
     * is labelled, selected and added to selectedFiltersLayout only when localName is non-null;
     * with a null name it is never attached.
     */
    override fun addSelectedFilterButton(localName: String?, shouldPlaceMarginOnRight: Boolean, filterType: FilterGroup.FilterType
    , filterId: Int) {
        val selectedFilterButtonView = SelectedFilterButtonView(context)
        if (shouldPlaceMarginOnRight) {
            selectedFilterButtonView.updateMargin()
        }
        localName?.let {
            selectedFilterButtonView.setLabel(it)
            selectedFilterButtonView.selectFilter(filterType, filterId)
            findViewById<LinearLayout>(R.id.selectedFiltersLayout).addView(selectedFilterButtonView)
        }
    }

    override fun requestFilterRefresh() {
        presenter.refreshFilters()
    }

    override fun collapseRibbon() {
        presenter.collapseRibbon()
    }

    /**
     * Only View.VISIBLE counts, so INVISIBLE and GONE both report the ribbon as not visible.
     */
    override fun isRibbonVisible(): Boolean {
        return findViewById<FrameLayout>(R.id.component_filters_ribbon_expanded_filters_container).visibility == View.VISIBLE
    }

    /**
     * Answers from the view model rather than from view state, so it reflects the stored expanded
     * flag even when this view was just recreated.
     */
    override fun isExpandedState(): Boolean {
        return viewModel.isExpanded()
    }

    /**
     * Called from outside the ribbon. Resetting is left entirely to the presenter, which may in
     * turn call back into the contract methods above.
     */
    fun onRibbonDismissed() {
        presenter.resetRibbon()
    }

    fun onRibbonShown() {
        presenter.refreshRibbonGroup()
    }

    /**
     * Passing null removes the callback. It only affects cash sections built afterwards, not one
     * already shown.
     */
    fun setUpSellCallback(callback: (() -> Unit)?) {
        upSellCallback = callback
    }

    /**
     * Requires the context to be an Activity, since each cast throws ClassCastException otherwise.
     * The relaunch intent is started before finish, so the new screen is queued before this one
     * closes.
     */
    override fun closeAndOpenIntent() {
        (context as Activity).startActivity(intentDelegate.relaunchIntent(context as Activity))
        (context as Activity).finish()
    }

    /**
     * Reverses setFilterIconActive: the default icon and the gray rounded background replace the
     * active pair.
     */
    override fun setFilterIconInactive() {
        findViewById<ImageView>(R.id.filterIcon).setImageResource(R.drawable.icon_filter)
        findViewById<ImageView>(R.id.filterIcon).setBackgroundResource(R.drawable.gray_rounded_corner_background)
    }

    override fun setCashPriceType(cashPriceType: CashButton.CashPriceType) {
        findViewById<CashButton>(R.id.cashButton).setCashPriceType(cashPriceType)
    }

    /**
     * Despite the generic name, the label is applied only to the fuel button as its fuel type.
     */
    override fun setLabel(label: String) {
        findViewById<FuelButton>(R.id.fuelButton).setFuelType(label)
    }

}
