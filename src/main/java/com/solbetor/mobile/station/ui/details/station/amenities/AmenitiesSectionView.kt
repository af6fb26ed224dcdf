/*
 * Wraps the amenities grid in a section that the presenter shows or hides through
 * AmenitiesSectionDelegate. Construction inflates the section layout, injects dependencies,
 * observes the injected lifecycle and wires the open-amenities label to the presenter.
 * showAmenities registers this view as the grid's listener before filling the grid. The grid's
 * next layout then reports how many items were hidden, and the label is shown only when that count
 * is above zero. On lifecycle destroy, the listener is detached from the grid.
 */
package com.solbetor.mobile.station.ui.details.station.amenities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import javax.inject.Inject
import unnamed.ViewBinder

class AmenitiesSectionView : LinearLayout,
    AmenitiesSectionDelegate,
    AmenitiesGrid.RedactedFeaturesListener,
    DefaultLifecycleObserver {

    @Inject
    lateinit var mappingsManagerDelegate: MappingsManager

    @Inject
    lateinit var filteringUtils: FilteringUtilsDelegate

    @Inject
    lateinit var lifecycleOwner: LifecycleOwner

    @Inject
    internal lateinit var presenter: AmenitiesSectionPresenter

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = attrs?.styleAttribute ?: 0
    ) : super(context, attrs, defStyle) {
        // Inflation has to come first, because the click listener below looks up the inflated
        // label.
        LayoutInflater.from(context).inflate(StationLayouts.amenitiesSection, this, true)
        orientation = VERTICAL
        ViewBinder.inject(this)
        lifecycleOwner.lifecycle.addObserver(this)

        // Setup click open amenities
        ViewUtils.setClickListener(openAmenities, null) { presenter.openAmenities() }

    }

    /**
     * Both views are looked up by id on each access rather than cached.
     */
    private val openAmenities: AppCompatTextView
        get() = findViewById(StationIds.openAmenities)

    private val amenitiesGrid: AmenitiesGrid
        get() = findViewById(StationIds.amenitiesGrid)

    // LIFECYCLE
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clearGrid()
    }

    // LOGIC
    private fun clearGrid() = amenitiesGrid.clearRedactedFeaturesListener()

    private fun hideView() = ViewUtils.hide(this)

    private fun showView() = ViewUtils.show(this)

    // AMENITIES SECTION DELEGATE
    override fun hideAmenities() = hideView()

    override fun showAmenities(amenitiesIdList: List<Int>, country: String) {
        showView()
        // Set before the grid is filled, because the grid's onLayout needs a listener once it has
        // children.
        setRedactedFeaturesListener(redactedFeaturesListener = this)
        populateGrid(amenitiesIdList = amenitiesIdList, country = country)
        // Asks for a new layout so the grid recounts the fitting items for the new list.
        requestLayout()
    }

    private fun populateGrid(amenitiesIdList: List<Int>, country: String) {
        amenitiesGrid.showFeatures(featureIds = amenitiesIdList, country = country)
    }

    private fun setRedactedFeaturesListener(redactedFeaturesListener: AmenitiesGrid.RedactedFeaturesListener) {
        amenitiesGrid.setRedactedFeaturesListener(redactedFeaturesListener)
    }

    // REDACTED FEATURES LISTENER
    override fun onVisibleCountChanged(visibleCount: Int) {
        // This is called from inside the grid's onLayout, so posting moves the label's visibility
        // change to after the current layout pass.
        post {
            // visibleCount is the grid's count of hidden items, so the label appears only when
            // some amenities did not fit.
            if (visibleCount > 0) {
                ViewUtils.show(openAmenities)
            } else {
                ViewUtils.hide(openAmenities)
            }
        }
    }

    interface AmenitiesListener {
        fun showAmenities(amenityIds: List<Int>, country: String)
    }
}
