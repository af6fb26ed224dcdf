/*
 * Runs a vehicle onboarding flow with four steps: year, make, model and image upload. The current
 * step is kept in a ViewModel, and each user action becomes calls on the view delegate. Selections
 * and the photo path live in the shared OnboardingDataManager object. The presenter clears those
 * values when stepping back and checks them before advancing. initialize redraws the screen for
 * the stored step, and the flow ends through attemptToCreateVehicle, which needs complete data and
 * a logged-in user.
 */
package com.solbetor.mobile.garage.onboarding

import android.arch.lifecycle.ViewModel
import unnamed.DataManagerDelegate
import unnamed.GarageOnboardingDelegate
import unnamed.GbAnalyticsDelegate
import unnamed.OnboardingDataManager
import unnamed.OnboardingSteps
import unnamed.ScreenViewEvent
import unnamed.StepTransition
import unnamed.ViewModelDelegate

class GarageOnboardingPresenter(
    private val viewDelegate: GarageOnboardingDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate
) {

    /**
     * Holds the step that every handler branches on; a fresh instance starts at YEAR.
     */
    class GarageOnboardingViewModel : ViewModel() {
        var onboardingStep = OnboardingSteps.YEAR
    }

    /**
     * Fetched on first access, so the delegate is only asked when a handler first reads or writes
     * the step; the cast throws if the delegate returns another type.
     */
    private val viewModel: GarageOnboardingViewModel by lazy {
        viewModelDelegate.getViewModel(GarageOnboardingViewModel::class.java) as GarageOnboardingViewModel
    }

    /**
     * Defaults to true until initialize overwrites it, and is passed to finishWithResult when the
     * vehicle is ready.
     */
    private var openGarageOnCompletion = true

    /**
     * Redraws the stored step without moving it. Make and model use Direction.NONE because nothing
     * is transitioning. For IMAGE_UPLOAD, the saved photo is shown again only when its path is not
     * null or blank.
     */
    fun initialize(openGarageOnCompletion: Boolean) {
        this.openGarageOnCompletion = openGarageOnCompletion
        when (viewModel.onboardingStep) {
            OnboardingSteps.YEAR -> viewDelegate.showYearSelection()
            OnboardingSteps.MAKE -> viewDelegate.showMakeSelection(StepTransition.Direction.NONE)
            OnboardingSteps.MODEL -> viewDelegate.showModelSelection(StepTransition.Direction.NONE)
            OnboardingSteps.IMAGE_UPLOAD -> {
                viewDelegate.showImageUpload()
                val photoPath = OnboardingDataManager.getPhotoPath()
                if (!photoPath.isNullOrBlank()) {
                    viewDelegate.showPhoto(photoPath)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The same make callback is routed by step: at MAKE it goes to selectMake, at MODEL to
     * selectModel, and at YEAR or IMAGE_UPLOAD it is dropped.
     */
    fun newMakeSelected(makeId: Int?, makeName: String?) {
        when (viewModel.onboardingStep) {
            OnboardingSteps.MAKE -> viewDelegate.selectMake(makeId, makeName)
            OnboardingSteps.MODEL -> viewDelegate.selectModel(makeId, makeName)
            else -> {
                // Do nothing
            }
        }
    }

    fun newModelSelected(modelId: Int?, modelName: String?) {
        viewDelegate.showNewMake(modelId, modelName)
    }

    fun makeSearchEnterVinResult() {
        viewDelegate.dismissSearch()
    }

    fun modelSearchEnterVinResult() {
        viewDelegate.dismissSearch()
    }

    fun vehicleReadyForCreation() {
        viewDelegate.finishWithResult(openGarageOnCompletion)
        viewDelegate.finish()
    }

    /**
     * The path is saved before display, so a later initialize at IMAGE_UPLOAD can show the photo
     * again.
     */
    fun imageCropped(path: String) {
        OnboardingDataManager.setPhotoPath(path)
        viewDelegate.showPhoto(path)
    }

    /**
     * Each back step clears the data of the step being left and moves back one step. Leaving MAKE
     * also clears the model, so a stale model cannot outlive a changed make. From YEAR, the year
     * is reset and the screen finishes.
     */
    fun onPreviousClicked() {
        when (viewModel.onboardingStep) {
            OnboardingSteps.YEAR -> {
                OnboardingDataManager.resetYear()
                viewDelegate.finish()
            }
            OnboardingSteps.MAKE -> {
                OnboardingDataManager.setVehicle(null)
                OnboardingDataManager.setVehicleModel(null)

                viewModel.onboardingStep = OnboardingSteps.YEAR
                viewDelegate.showYearInput()
                viewDelegate.hideMakeInput()
            }
            OnboardingSteps.MODEL -> {
                OnboardingDataManager.setVehicleModel(null)
                viewModel.onboardingStep = OnboardingSteps.MAKE
                viewDelegate.animateMakeStep(StepTransition.Direction.PREVIOUS)
                viewDelegate.showMakeList()
            }
            OnboardingSteps.IMAGE_UPLOAD -> {
                OnboardingDataManager.setPhotoPath(null)
                viewModel.onboardingStep = OnboardingSteps.MODEL
                viewDelegate.animateModelStep(StepTransition.Direction.PREVIOUS)
                viewDelegate.showModelList()
            }
            else -> {
                // Do nothing
            }
        }
        // Runs after every branch, including the YEAR branch that has just called finish.
        viewDelegate.refreshButtons()
    }

    fun onCloseButtonClicked() {
        viewDelegate.finish()
    }

    /**
     * Unlike the make and model handlers, this one checks nothing before advancing.
     */
    fun yearNextClicked() {
        viewModel.onboardingStep = OnboardingSteps.MAKE
        viewDelegate.animateMakeStep(StepTransition.Direction.NEXT)
        viewDelegate.hideKeyboard()
        viewDelegate.showMakeList()
    }

    fun makeSelectionClicked() {
        viewDelegate.openMakeSearch()
    }

    fun makeNextClicked() {
        if (!OnboardingDataManager.hasMake()) {
            viewDelegate.showMakeRequired()
            return
        }

        viewModel.onboardingStep = OnboardingSteps.MODEL
        viewDelegate.animateModelStep(StepTransition.Direction.NEXT)
        viewDelegate.hideKeyboard()
        viewDelegate.showModelList()
    }

    fun modelSelectionClicked() {
        OnboardingDataManager.getVehicle()?.let {
            viewDelegate.selectMake(OnboardingDataManager.getSelectedMakeId(), it.name)
        }
    }

    /**
     * The make is checked before the model, so the earliest missing choice is reported. The screen
     * view event is tracked only when the step really moves to IMAGE_UPLOAD.
     */
    fun modelNextClicked() {
        if (!OnboardingDataManager.hasMake()) {
            viewDelegate.showMakeRequired()
            return
        }

        if (!OnboardingDataManager.hasModel()) {
            viewDelegate.showModelRequired()
            return
        }

        viewModel.onboardingStep = OnboardingSteps.IMAGE_UPLOAD
        viewDelegate.showImageUploadStep()
        viewDelegate.hideKeyboard()
        viewDelegate.showImageUploadPrompt()
        analyticsDelegate.track(ScreenViewEvent(viewDelegate.getScreenName(), "App"))
    }

    /**
     * Without the picker, this only requests camera permission; the camera is not opened in the
     * same call.
     */
    fun uploadImageClicked() {
        if (viewDelegate.isPhotoPickerAvailable()) {
            viewDelegate.openCamera()
        } else {
            viewDelegate.requestCameraPermission()
        }
    }

    fun uploadImageDoneClicked() {
        attemptToCreateVehicle()
    }

    fun uploadImageLaterClicked() {
        attemptToCreateVehicle()
    }

    /**
     * Both the done and later buttons land here. When data is incomplete, only the first missing
     * field in the order year, make, model is reported. For example, with a year and make but no
     * model, showModelRequired is called. If isReadyForCreation is false while all three are
     * present, nothing is shown.
     */
    private fun attemptToCreateVehicle() {
        if (OnboardingDataManager.isReadyForCreation()) {
            if (dataManagerDelegate.isUserLoggedIn()) {
                vehicleReadyForCreation()
            } else {
                viewDelegate.showVehicleError()
            }
        } else {
            if (!OnboardingDataManager.hasYear()) {
                viewDelegate.showYearRequired()
            } else if (!OnboardingDataManager.hasMake()) {
                viewDelegate.showMakeRequired()
            } else if (!OnboardingDataManager.hasModel()) {
                viewDelegate.showModelRequired()
            }
        }
    }

    fun onImageUploadResult() {
        viewDelegate.skipUploadImage()
    }

    fun onPhotoReceived(dataString: String?) {
        viewDelegate.showUploadedPhoto(dataString)
    }

    fun destroy() {
        /* Do nothing */
    }

    companion object
}
