package com.solbetor.mobile.onboarding.drivesprimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the drives primer asks of its screen. */
sealed class DrivesPrimerEvent

/** Open the privacy policy at [url]. */
class ShowPrivacyLinkAction(val url: String) : DrivesPrimerEvent()

/** Open the app's permission settings. */
object OpenPermissionsAction : DrivesPrimerEvent()

/** Leave the primer for the next screen. */
object SkipPrimerAction : DrivesPrimerEvent()

/** The primer's look: a header image or the map animation, each in its default and other copies. */
enum class DrivesPrimerViewState {
    IMAGE_DEFAULT, IMAGE_ALTERNATE, IMAGE_VARIANT_B, ANIMATION_DEFAULT, ANIMATION_VARIANT_B, ANIMATION_INCENTIVE;

    fun isImageDefault() = this == IMAGE_DEFAULT
    fun isImageAlternate() = this == IMAGE_ALTERNATE
    fun isImageVariantB() = this == IMAGE_VARIANT_B
    fun isAnimationDefault() = this == ANIMATION_DEFAULT
    fun isAnimationVariantB() = this == ANIMATION_VARIANT_B
    fun isAnimationIncentive() = this == ANIMATION_INCENTIVE

    companion object {
        /**
         * The look for a variant of the drives_onboarding experiment. The first commit ties no variant to a look:
         * control (or no experiment) gets the default, the variants a to e the other looks in the screen's order.
         */
        fun of(variant: String) = when (variant) {
            "a" -> IMAGE_ALTERNATE
            "b" -> IMAGE_VARIANT_B
            "c" -> ANIMATION_DEFAULT
            "d" -> ANIMATION_VARIANT_B
            "e" -> ANIMATION_INCENTIVE
            else -> IMAGE_DEFAULT
        }
    }
}

/** The drives onboarding primer: its look from the experiment's [variant]; the skip button and the privacy link. */
class DrivesPrimerViewModel(variant: String) : ViewModel() {
    private val events = MutableLiveData<DrivesPrimerEvent>()
    private val viewState = MutableLiveData(DrivesPrimerViewState.of(variant))

    fun events(): LiveData<DrivesPrimerEvent> = events

    fun viewState(): LiveData<DrivesPrimerViewState> = viewState

    fun onSkipButtonClicked() {
        events.value = SkipPrimerAction
    }

    fun onPrivacyPolicyClicked(url: String) {
        events.value = ShowPrivacyLinkAction(url)
    }
}
