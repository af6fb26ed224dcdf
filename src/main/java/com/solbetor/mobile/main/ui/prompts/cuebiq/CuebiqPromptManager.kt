/*
 * Decides whether a Cuebiq consent prompt applies, and shows it when the lifecycle owner is
 * created. Eligibility needs three things: the feature is enabled, ConsentMapper says the stored
 * consent still requires consent, and no dismissal is recorded. onCreate calls the delegate
 * without consulting that check.
 */
package com.solbetor.mobile.main.ui.prompts.cuebiq

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.feature.CuebiqFeature
import unnamed.ConsentMapper
import unnamed.PromptManager

class CuebiqPromptManager(
    private val dataManagerDelegate: DataManagerDelegate,
    private val cuebiqFeature: CuebiqFeature,
    private val cuebiqPromptManagerDelegate: CuebiqPromptDelegate
) : PromptManager {

    interface CuebiqPromptDelegate {
        fun showPrompt()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        cuebiqPromptManagerDelegate.showPrompt()
    }

    private fun isPromptEligible(): Boolean {
        // Only eligible while the Cuebiq feature is enabled
        return if (cuebiqFeature.isEnabled()) {
            // Both conditions must hold. The && skips the dismissal lookup when the stored consent
            // does not require consent.
            ConsentMapper.requiresConsent(dataManagerDelegate.cuebiqConsent) && !dataManagerDelegate.isCuebiqPromptDismissed()
        } else {
            false
        }
    }

    override val promptName = "CuebiqPrompt"

    /**
     * Determines whether the Cuebiq consent prompt should be shown.
     */
    fun shouldShowPrompt(): Boolean {
        return isPromptEligible()
    }
}
