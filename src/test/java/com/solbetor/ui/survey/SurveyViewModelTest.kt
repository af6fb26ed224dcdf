/*
 * Exercises the survey view model with loading turned off through an anonymous subclass. The tests
 * call its toggle and text callbacks and read its state and latest event. Picking a reason enables
 * the primary action. With feedback on, the action also needs non-blank text, and turning feedback
 * off and on clears that text. The secondary action opens a given link, or dismisses when it has
 * none.
 */
package com.solbetor.ui.survey

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveyViewModelTest {
    /**
     * Overriding loadSurvey with an empty body keeps the model from fetching, so its state starts
     * from defaults.
     */
    private val viewModel = object : SurveyViewModel() {
        override fun loadSurvey() {}
    }

    private fun ctaEnabled() = viewModel.state.value.enablePrimaryCTA

    @Test
    fun aPickedReasonEnablesTheCtaAndItsModalIsShown() {
        val modal = MobileOrchestrationApi.Modal()
        viewModel.onReasonToggled(true, "price", modal)
        assertEquals(SurveyViewModel.ViewEvent.ShowModal(modal), viewModel.events.value)
        assertTrue(ctaEnabled())

        viewModel.onReasonToggled(false, "price", null)
        assertFalse(ctaEnabled())
    }

    @Test
    fun withFeedbackOnOnlyRealTextEnablesTheCtaAndSwitchingOffDropsIt() {
        viewModel.onReasonToggled(true, "price", null)
        viewModel.onFeedbackToggled(true)
        assertTrue(viewModel.state.value.showFeedback)
        assertFalse(ctaEnabled())

        viewModel.onFeedbackChanged("   ")
        assertFalse(ctaEnabled())
        // Surrounding spaces are fine as long as some text that isn't a space remains.
        viewModel.onFeedbackChanged(" too far ")
        assertTrue(ctaEnabled())

        viewModel.onFeedbackToggled(false)
        viewModel.onFeedbackToggled(true)
        // Switching feedback off and on again drops the earlier text, so the action is off again.
        assertFalse(ctaEnabled())
    }

    @Test
    fun secondaryCtaOpensItsUrlOrElseDismisses() {
        viewModel.secondaryCTAClicked("https://example.test/help")
        assertEquals(SurveyViewModel.ViewEvent.OpenUrl("https://example.test/help"), viewModel.events.value)
        viewModel.secondaryCTAClicked()
        assertEquals(SurveyViewModel.ViewEvent.Dismiss, viewModel.events.value)
    }
}
