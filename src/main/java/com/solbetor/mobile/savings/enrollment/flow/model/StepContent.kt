package com.solbetor.mobile.savings.enrollment.flow.model

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItem
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItemType

/** The content of an enrolment step: the banner items it shows. */
data class StepContent(val items: List<WalletBannerItem>) {
    /**
     * The items as the success step's banner view shows them: a hero image of a bundled drawable becomes an image of
     * that drawable at its size, body text becomes body text; the rest as they are.
     */
    fun toSavingsTransferSuccessStepContent(): List<WalletBannerItem> = items.map {
        when (it.type) {
            WalletBannerItemType.HERO_IMAGE -> if (it.drawableName == null) it else it.copy(type = WalletBannerItemType.IMAGE,
                url = it.drawableName, width = it.drawableWidth?.toString(), height = it.drawableHeight?.toString())
            WalletBannerItemType.BODY -> it.copy(type = WalletBannerItemType.BODY_TEXT)
            else -> it
        }
    }
}
