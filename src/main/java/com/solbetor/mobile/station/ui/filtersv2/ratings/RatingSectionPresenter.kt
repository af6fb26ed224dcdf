/*
 * Keeps the selected rating in the view model's filter group as 0, 2, 3 or 4, and keeps the three
 * rating buttons in step so that at most one is selected. A toggle clears the rating to 0 if its
 * own value is already selected and otherwise sets its value. Either way it logs an analytics
 * event and unselects the other two buttons. Once the owner is created, the presenter also
 * observes clear and restore signals from the view model, which reset the rating to 0 or to the
 * saved rating. It also observes filter group changes, which redraw all three buttons from the
 * stored rating.
 */
package com.solbetor.mobile.station.ui.filtersv2.ratings

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersRatingTypeChangedEvent
import com.solbetor.mobile.common.RatingUtils
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class RatingSectionPresenter(private val viewDelegate: RatingSectionView,
                             private val lifecycleOwner: LifecycleOwner,
                             private val analyticsDelegate: AnalyticsDelegate,
                             private val analyticsSource: AnalyticsSource,
                             viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver {

    /**
     * Resolved lazily on first use, from onCreate or a toggle.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun toggleFourStars() {
        // With 4 already selected, a tap stores 0, logs 0's text and unselects four. With 3
        // selected, a tap logs 4, stores 4 and selects four.
        if (viewModel.getFilterGroup().getSelectedRatingType() == 4) {
            viewModel.getFilterGroup().setSelectedRatingType(0)
            trackRatingChange(0)
            viewDelegate.unselectFourStarButton()
        } else {
            trackRatingChange(4)
            viewModel.getFilterGroup().setSelectedRatingType(4)
            viewDelegate.selectFourStarButton()
        }

        // These run in both branches, so after any toggle at most the four-star button can remain
        // selected.
        viewDelegate.unselectTwoStarButton()
        viewDelegate.unselectThreeStarButton()
    }

    fun toggleThreeStars() {
        // Same pattern as toggleFourStars, for value 3.
        if (viewModel.getFilterGroup().getSelectedRatingType() == 3) {
            viewModel.getFilterGroup().setSelectedRatingType(0)
            trackRatingChange(0)
            viewDelegate.unselectThreeStarButton()
        } else {
            trackRatingChange(3)
            viewModel.getFilterGroup().setSelectedRatingType(3)
            viewDelegate.selectThreeStarButton()
        }

        viewDelegate.unselectTwoStarButton()
        viewDelegate.unselectFourStarButton()
    }

    fun toggleTwoStars() {
        // Same pattern, for value 2.
        if (viewModel.getFilterGroup().getSelectedRatingType() == 2) {
            viewModel.getFilterGroup().setSelectedRatingType(0)
            trackRatingChange(0)
            viewDelegate.unselectTwoStarButton()
        } else {
            trackRatingChange(2)
            viewModel.getFilterGroup().setSelectedRatingType(2)
            viewDelegate.selectTwoStarButton()
        }

        viewDelegate.unselectThreeStarButton()
        viewDelegate.unselectFourStarButton()
    }

    private fun trackRatingChange(ratingType: Int) {
        // The event carries the analytics source, the literal "Button" and the text RatingUtils
        // produces for the value, including 0 when a rating is cleared.
        val trackRatingText = RatingUtils.toString(ratingType)
        analyticsDelegate.logEvent(FiltersRatingTypeChangedEvent(analyticsSource, "Button", trackRatingText))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Clear and restore are signals, so the rating changes only when a value of true arrives.
        viewModel.getClearRatingLiveData().observe(lifecycleOwner, clearRatingObserver)
        viewModel.getRestoreRatingLiveData().observe(lifecycleOwner, restoreRatingObserver)

        // Any filter group change, including one from the setters above, redraws the buttons
        // through filterGroupObserver.
        viewModel.getFilterGroup().onChangedLiveData.observe(lifecycleOwner, filterGroupObserver)
    }

    private val clearRatingObserver = Observer<Boolean> {
        // Comparing with true treats both null and false as no action.
        if (it == true) {
            viewModel.getFilterGroup().setSelectedRatingType(0)
        }
    }

    private val restoreRatingObserver = Observer<Boolean> {
        if (it == true) {
            // Puts back whatever rating the view model saved, which may be 0.
            viewModel.getFilterGroup().setSelectedRatingType(viewModel.getSavedRatingType())
        }
    }

    // Re-applies the selected rating to the buttons whenever the filters change.
    private val filterGroupObserver = Observer<FilterGroup> {
        // All three are unselected first, so a stored 0 or any value other than 2, 3 or 4 leaves
        // none selected. A stored 3, for example, ends with only the three-star button selected.
        viewDelegate.unselectTwoStarButton()
        viewDelegate.unselectThreeStarButton()
        viewDelegate.unselectFourStarButton()
        when (viewModel.getFilterGroup().getSelectedRatingType()) {
            4 -> viewDelegate.selectFourStarButton()
            3 -> viewDelegate.selectThreeStarButton()
            2 -> viewDelegate.selectTwoStarButton()
        }
    }
}
