package com.solbetor.mobile.savings.enrollment

import android.content.Context
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.common.di.MappingsManagerDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import com.solbetor.mobile.savings.enrollment.flow.address.AddressFormData

/** The pay services' enrolment configuration and addresses as the enrolment's pages and forms show them. */
object EnrollmentMapper {
    private const val CONTINUE_URL = "solbetor://wallet/continue"

    /**
     * A configured step as its page: the opening (dynamic) step is the confirmation, then review, then completion. A
     * step without actions of its own continues (review finishes) with the app's button; completion has none. An
     * unknown step gives null.
     */
    fun toEnrollmentStep(config: MobileOrchestrationApi.EnrollmentStepConfig, finishButtonText: String, continueButtonText: String): EnrollmentStep? {
        fun button(text: String) = listOf(MobileOrchestrationApi.WalletBannerItem(MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON, text, CONTINUE_URL))
        fun page(defaultActions: List<MobileOrchestrationApi.WalletBannerItem>) =
            EnrollmentStep.Page(config.title.orEmpty(), config.description, config.content, config.actions ?: defaultActions)
        return when (config.type) {
            MobileOrchestrationApi.EnrollmentStepConfigType.DYNAMIC_STEP_CONFIG -> EnrollmentStep.Confirm(page(button(continueButtonText)))
            MobileOrchestrationApi.EnrollmentStepConfigType.REVIEW_STEP_CONFIG -> EnrollmentStep.Review(page(button(finishButtonText)))
            MobileOrchestrationApi.EnrollmentStepConfigType.SUCCESS_STEP_CONFIG -> EnrollmentStep.Complete(page(emptyList()))
            null -> null
        }
    }

    /** The name's edit page (review opens it): its title and the button that saves the name. */
    fun toEditNameStep(context: Context) = EnrollmentStep.EditName(EnrollmentStep.Page(
        context.getString(StringIds.edit_name_title), null, null,
        listOf(MobileOrchestrationApi.WalletBannerItem(MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON,
            context.getString(StringIds.save_name), CONTINUE_URL))))

    /** The bank page (review's account, or linking another bank): its title, text and the way to type the numbers. */
    fun toEditBankStep(context: Context) = EnrollmentStep.EditBank(EnrollmentStep.Page(
        context.getString(StringIds.bank_title), context.getString(StringIds.bank_description), null,
        listOf(MobileOrchestrationApi.WalletBannerItem(MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON,
            context.getString(StringIds.bank_manual), "solbetor://wallet/bank-manual"))))

    /** A postal address as the form shows it, with the member's email. */
    fun toAddressFormData(address: PaymentApi.Address, mappingsManagerDelegate: MappingsManagerDelegate, dataManagerDelegate: DataManagerDelegate) =
        address.formData(dataManagerDelegate)

    /** The shipping address page (review's address opens it): its title, text and the button that saves it. */
    fun toEditShippingStep(context: Context) = EnrollmentStep.EditShipping(EnrollmentStep.Page(
        context.getString(StringIds.address_title), context.getString(StringIds.address_description), null,
        listOf(MobileOrchestrationApi.WalletBannerItem(MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON,
            context.getString(StringIds.address_save), CONTINUE_URL))))
}

private fun PaymentApi.Address.formData(dataManagerDelegate: DataManagerDelegate) = AddressFormData(
    line1 = line1.orEmpty(),
    line2 = line2.orEmpty(),
    city = locality.orEmpty(),
    state = region.orEmpty(),
    postalCode = postalCode.orEmpty(),
    email = dataManagerDelegate.currentMember?.addressInfo?.email.orEmpty()
)

/** The address form's forms of an address (the address pages' words for [EnrollmentMapper.toAddressFormData]). */
fun PaymentApi.Address.toAddressFormData(mappingsManager: MappingsManager, dataManagerDelegate: DataManagerDelegate) = formData(dataManagerDelegate)

/** The form's address as the pay services take it: the state by its code where the mappings know it. */
fun AddressFormData.toAddress(mappingsManager: MappingsManager) = PaymentApi.Address(
    line1 = line1.trim(),
    line2 = line2.trim().ifEmpty { null },
    locality = city.trim(),
    region = mappingsManager.territories.firstOrNull { it.stateName.equals(state.trim(), true) }?.abbreviation ?: state.trim(),
    postalCode = postalCode.trim(),
    country = mappingsManager.getCountry(0).twoCharCode
)
