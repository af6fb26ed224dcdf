package com.solbetor.mobile.savings.enrollment.flow

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItem

/**
 * A page of membership enrolment: what it shows (title, text, the pay services' content items) and its action buttons,
 * of the kind the enrolment tells apart: the opening confirmation, shipping address, identity (licence), the bank
 * (start, linking, already linked), review, the edits review opens, and completion. Each page is its own instance, so
 * the flow finds a page by identity.
 */
sealed class EnrollmentStep(page: Page) {
    val title = page.title
    val description = page.description
    val content = page.content
    val actions = page.actions
    val isMicroDepositStep get() = isBankStep()

    /** What a page shows and its buttons. */
    class Page(val title: String, val description: String?, val content: List<WalletBannerItem>?, val actions: List<WalletBannerItem>)

    class Confirm(page: Page) : EnrollmentStep(page)
    class Shipping(page: Page) : EnrollmentStep(page)
    class Identity(page: Page) : EnrollmentStep(page)
    class BankStart(page: Page) : EnrollmentStep(page)
    class BankLink(page: Page) : EnrollmentStep(page)
    class BankAlreadyLinked(page: Page) : EnrollmentStep(page)
    class Review(page: Page) : EnrollmentStep(page)
    class EditShipping(page: Page) : EnrollmentStep(page)
    class EditIdentity(page: Page) : EnrollmentStep(page)
    class EditBank(page: Page) : EnrollmentStep(page)
    /** Changing the member's name (review's name opens it). */
    class EditName(page: Page) : EnrollmentStep(page)
    class Complete(page: Page) : EnrollmentStep(page)
}

/** The bank's pages: starting it, linking it, or changing it from review. */
fun EnrollmentStep?.isBankStep() = this is EnrollmentStep.BankStart || this is EnrollmentStep.BankLink || this is EnrollmentStep.EditBank
