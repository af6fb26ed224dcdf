package com.solbetor.mobile.savings.enrollment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.enrollment.flow.ContentStepView
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.components.addressform.AddressFormView
import com.solbetor.mobile.savings.enrollment.flow.address.AddressStepPresenter
import com.solbetor.mobile.savings.enrollment.flow.address.AddressStepView
import com.solbetor.mobile.savings.enrollment.flow.bank.BankStepPresenter
import com.solbetor.mobile.savings.enrollment.flow.bank.BankStepView
import com.solbetor.mobile.savings.enrollment.flow.editname.EditNamePresenter
import com.solbetor.mobile.savings.enrollment.flow.editname.EditNameStepView
import com.solbetor.mobile.savings.enrollment.flow.review.ReviewPresenter
import com.solbetor.mobile.savings.enrollment.flow.review.ReviewStepView
import com.solbetor.mobile.savings.enrollment.flow.license.LicenseStepView
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessPresenter
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessStepView
import unnamed.ActivityCallbacks
import unnamed.EnrollmentCallbacks
import androidx.lifecycle.LifecycleOwner
import unnamed.ViewModelDelegate

/**
 * Enrolment's pages, one per step of the flow, each tagged with its position (the screen finds the page showing by
 * it): the completion on the success page (its invite button through the screen), the content pages on their own
 * view. The address check, licence and screen listeners and [urlHandler] are for the form pages; a page's links and
 * buttons go to [actionHandler] (the completion's to [successActionHandler]), which let the page take its own actions.
 */
class EnrollmentPagerAdapter internal constructor(
    val addressCheckListener: AddressCheckListener,
    val licenseStepListener: LicenseStepView.LicenseStepListener,
    val activityCallbacks: ActivityCallbacks,
    val urlHandler: (String) -> Unit,
    private val actionHandler: (String?) -> Unit,
    private val successActionHandler: (String?) -> Unit,
    private val bankStepPresenter: (BankStepView) -> BankStepPresenter,
    private val addressPresenters: (AddressStepView, AddressFormView) -> AddressStepPresenter
) : PagerAdapter() {
    private var steps: List<EnrollmentStep> = emptyList()
    private val pageSteps = HashMap<View, EnrollmentStep>()

    fun setSteps(steps: List<EnrollmentStep>) {
        this.steps = steps
        notifyDataSetChanged()
    }

    override fun getCount() = steps.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val step = steps[position]
        val screen = container.context
        val page: StepView = when (step) {
            is EnrollmentStep.Complete -> SuccessStepView(screen).apply {
                val host = screen as EnrollmentCallbacks
                presenter = object : SuccessPresenter {
                    override fun onAddInviteClicked() = host.startBankLink()
                    override fun onReferralClicked(referralName: String) = host.openSenderMessage(referralName)
                }
                setupInviteCta()
            }
            // review's details and the name's edit page
            is EnrollmentStep.Review -> ReviewStepView(screen).apply {
                presenter = ReviewPresenter(this, screen as LifecycleOwner, { EnrollmentMapper.toEditNameStep(screen) },
                    { EnrollmentMapper.toEditShippingStep(screen) },
                    screen as ViewModelDelegate, EnrollmentViewModelFactory())
            }
            is EnrollmentStep.EditName -> EditNameStepView(screen).apply {
                presenter = EditNamePresenter(this, screen as ViewModelDelegate, EnrollmentViewModelFactory())
            }
            // the bank page, as review's account opens it (or linking another bank)
            is EnrollmentStep.EditBank -> BankStepView(screen).apply {
                presenter = bankStepPresenter(this)
                editMode = true
                manualTitle = screen.getString(StringIds.bank_manual_title)
                manualDescription = screen.getString(StringIds.bank_manual_description)
            }
            // the shipping address page, as review's address opens it; the form's check results go to the screen
            is EnrollmentStep.EditShipping -> AddressStepView(screen).apply {
                presenter = addressPresenters(this, findViewById(ViewIds.addressFormView))
                addressCheckListener = this@EnrollmentPagerAdapter.addressCheckListener
                editMode = true
            }
            else -> ContentStepView(screen)
        }
        pageSteps[page] = step
        page.tag = position
        page.urlClickedCallback = if (step is EnrollmentStep.Complete) successActionHandler else actionHandler
        page.title = step.title
        page.description = step.description
        page.content = step.content
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        pageSteps.remove(item)
    }

    /** a page stays while its step is still at its place (review's edit page comes and goes at the end). */
    override fun getItemPosition(item: Any): Int {
        val position = (item as View).tag as Int
        return if (steps.getOrNull(position) === pageSteps[item]) PagerAdapter.POSITION_UNCHANGED else PagerAdapter.POSITION_NONE
    }
}
