/*
 * Drives a how-it-works checklist screen for one HowItWorksType. On resume it builds one step
 * model per step type, but only while the view model holds none. It then redraws the whole list
 * through the StationRatingView delegate. Completion of each step comes from wallet and
 * data-manager queries, and completed steps are ordered first. Taps on a step or on the screen's
 * buttons go to navigation methods on the same delegate.
 */
package com.solbetor.ui.howitworks

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.ui.howitworks.stepview.HowItWorksStepView
import com.solbetor.ui.howitworks.types.HowItWorksStepType
import com.solbetor.ui.howitworks.types.HowItWorksType
import unnamed.ViewModelDelegate

class DynamicHowItWorksPresenter(
    private val viewDelegate: StationRatingView,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val parkingFeature: ParkingFeature,
    private val howItWorksType: HowItWorksType,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver, HowItWorksStepView.Listener {
    /**
     * Resolved lazily on first access, which happens in onResume after the observer registration
     * in init.
     */
    private val viewModel: DynamicHowItWorksViewModel by lazy {
        viewModelDelegate.getViewModel(DynamicHowItWorksViewModel::class.java) as DynamicHowItWorksViewModel
    }

    init {
        // Registering here means the owner's lifecycle delivers onResume, so no explicit start
        // call is needed.
        lifecycleOwner.lifecycle.addObserver(this)
        viewDelegate.setScreenName(howItWorksType.screenName)
    }

    private fun updateViewState() {
        with(viewDelegate) {
            // The view is cleared and every step re-added on each update, so repeated resumes do
            // not duplicate rows.
            clearSteps()
            showTitle(howItWorksType)
            showSubTitle(howItWorksType)

            // Requires a non-empty step list, because last() throws on an empty one.
            viewModel.steps.last().apply {
                isLast = true
            }

            // Only the first incomplete step in the sorted order becomes active and expanded. If
            // every step is complete, none does.
            viewModel.steps.firstOrNull { !it.isCompleted }?.apply {
                isActive = true
                isExpanded = true
            }

            viewModel.steps.forEach { step ->
                addStep(step)
            }

            // The all-completed state is shown only for GASBACK. Other types with every step done
            // still get showStepsIncomplete.
            if (viewModel.steps.all { it.isCompleted } &&
                howItWorksType == HowItWorksType.GASBACK
            ) {
                showAllStepsCompleted()
            } else {
                showStepsIncomplete()
            }
        }
    }

    /**
     * Maps each step type to its own completion query. EARN_FREE_GAS counts as first-time use
     * until the user has earned, and PAY_WITH_SOLBETOR only in the PARKING flow.
     */
    private fun HowItWorksStepType.buildStepModel(): HowItWorksStepModel {
        return when (this) {
            HowItWorksStepType.REDEEM_GASBACK -> HowItWorksStepModel(
                type = this,
                isCompleted = walletUtilsDelegate.isFindCompleted()
            )
            HowItWorksStepType.LINK_CARD -> HowItWorksStepModel(
                type = this,
                isCompleted = walletUtilsDelegate.isActivated()
            )
            // The parking step reuses LINK_CARD's completion check. The percentage falls back to "5" when
            // the payload or its value is null.
            HowItWorksStepType.EARN_FREE_GAS_PARKING -> HowItWorksStepModel(
                type = this,
                isCompleted = walletUtilsDelegate.isActivated(),
                isFirstTimeUser = true,
                gasBackPercentage = parkingFeature.payload?.gasBackPercentage ?: "5"
            )
            HowItWorksStepType.EARN_FREE_GAS -> HowItWorksStepModel(
                type = this,
                isCompleted = dataManagerDelegate.hasEarned(),
                isFirstTimeUser = !dataManagerDelegate.hasEarned()
            )
            HowItWorksStepType.PAY_WITH_SOLBETOR -> HowItWorksStepModel(
                type = this,
                isCompleted = walletUtilsDelegate.hasTransaction(),
                isFirstTimeUser = howItWorksType == HowItWorksType.PARKING
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (viewModel.steps.isEmpty()) {
            // Models are built only while the list is empty, so later resumes keep the same
            // objects and the flags set on them. sortedBy on the negated flag puts completed steps
            // first, since false sorts before true. The sort is stable, so [LINK_CARD incomplete,
            // REDEEM_GASBACK complete] becomes [REDEEM_GASBACK, LINK_CARD].
            viewModel.steps = howItWorksType.steps
                .asSequence()
                .map { stepType ->
                    stepType.buildStepModel().apply {
                        if (this@DynamicHowItWorksPresenter.howItWorksType == HowItWorksType.PARKING) {
                            isParkingStep = true
                        }
                    }
                }
                .sortedBy { !it.isCompleted }
                .toList()

            // In the PARKING flow the first step after sorting also starts expanded. This is a
            // completed step whenever one exists.
            if (howItWorksType == HowItWorksType.PARKING) {
                viewModel.steps.first().apply {
                    isExpanded = true
                }
            }
        }

        // Runs on every resume, including the first one, after the steps have been built.
        updateViewState()
    }

    /**
     * EARN_FREE_GAS, and any other unlisted type, opens nothing.
     */
    override fun onModelSelected(model: HowItWorksStepModel) {
        when (model.type) {
            HowItWorksStepType.EARN_FREE_GAS_PARKING -> viewDelegate.openOffers()
            HowItWorksStepType.LINK_CARD -> viewDelegate.openSettings()
            HowItWorksStepType.PAY_WITH_SOLBETOR -> viewDelegate.openStations()
            HowItWorksStepType.REDEEM_GASBACK -> viewDelegate.openHome()
            else -> {
            }
        }
    }

    /**
     * Leads to the same settings screen as tapping the LINK_CARD step.
     */
    fun onActivateClicked() {
        viewDelegate.openSettings()
    }

    /** The screen's primary action ("find more offers"). */
    fun onFindMoreOffersClicked() = viewDelegate.openOffers()
}
