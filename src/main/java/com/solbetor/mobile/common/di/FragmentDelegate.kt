package com.solbetor.mobile.common.di

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.ui.survey.SurveySelectedModal
import javax.inject.Inject

/** Builds the dialogs screens show. */
open class FragmentDelegate @Inject constructor() {

    /** The modal for [modal]; one still shown under [tag] is dismissed first, so a new pick replaces it. */
    open fun createModal(fragmentManager: FragmentManager, tag: String, modal: MobileOrchestrationApi.Modal?): DialogFragment {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
        return SurveySelectedModal.newInstance(modal)
    }

    /** garage: the drives win-back (turn drives off or keep driving); shown by the caller under [tag]. */
    open fun createWinBackDialog(fragmentManager: FragmentManager, tag: String, title: String, message: String,
                                 turnOffLabel: String, keepLabel: String): DialogFragment =
        fragmentManager.findFragmentByTag(tag) as? unnamed.WinBackDialog ?: unnamed.WinBackDialog.newInstance(title, message, turnOffLabel, keepLabel)
}
