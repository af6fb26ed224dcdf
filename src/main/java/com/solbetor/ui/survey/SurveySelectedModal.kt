package com.solbetor.ui.survey

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solbetor.mobile.analytics.events.SurveyModalEvent
import com.solbetor.mobile.analytics.events.SurveyModalPrimaryClickedEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import unnamed.AnalyticsSource

/**
 * The modal a survey reason carries, shown when the reason is picked: its title and text, and its button, which opens
 * its link (in the app when it is a deep link, else in the browser) or only closes the modal.
 */
class SurveySelectedModal : DialogFragment() {
    companion object {
        fun newInstance(modal: MobileOrchestrationApi.Modal?) = SurveySelectedModal().apply {
            arguments = Bundle().apply { putSerializable("modal", modal) }
        }
    }

    private val modal get() = arguments?.getSerializable("modal") as? MobileOrchestrationApi.Modal

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val modal = modal
        val analytics = ServiceLocator.get().analyticsDelegate
        val source = activity as? AnalyticsSource
        if (source != null && savedInstanceState == null) analytics.track(SurveyModalEvent(source, null, modal?.name.orEmpty()))
        return AlertDialog.Builder(requireContext())
            .setTitle(modal?.title)
            .setMessage(modal?.body)
            .setPositiveButton(modal?.primaryCtaText ?: getString(android.R.string.ok)) { _, _ ->
                source?.let { analytics.track(SurveyModalPrimaryClickedEvent(it, null, modal?.name.orEmpty())) }
                modal?.primaryCtaUrl?.let { url ->
                    if (!ServiceLocator.get().urlHandler.openUrl(requireContext(), url)) BrowserUtils.openBrowser(requireContext(), url)
                }
            }
            .create()
    }
}
