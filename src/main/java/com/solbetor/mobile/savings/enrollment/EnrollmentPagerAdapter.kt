package com.solbetor.mobile.savings.enrollment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.enrollment.flow.ContentStepView
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.mobile.savings.enrollment.flow.license.LicenseStepView
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessPresenter
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessStepView
import unnamed.ActivityCallbacks
import unnamed.EnrollmentCallbacks

/**
 * Enrolment's pages, one per step of the flow, each tagged with its position (the screen finds the page showing by
 * it): the completion on the success page (its invite button through the screen), the content pages on their own
 * view. The address check, licence and screen listeners and [urlHandler] are for the form pages; a page's links and
 * buttons go to [actionHandler] (the completion's to [successActionHandler]), which let the page take its own actions.
 */
class EnrollmentPagerAdapter(
    val addressCheckListener: AddressCheckListener,
    val licenseStepListener: LicenseStepView.LicenseStepListener,
    val activityCallbacks: ActivityCallbacks,
    val urlHandler: (String) -> Unit,
    private val actionHandler: (String?) -> Unit,
    private val successActionHandler: (String?) -> Unit
) : PagerAdapter() {
    private var steps: List<EnrollmentStep> = emptyList()

    fun setSteps(steps: List<EnrollmentStep>) {
        this.steps = steps
        notifyDataSetChanged()
    }

    override fun getCount() = steps.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val step = steps[position]
        val page: StepView = if (step is EnrollmentStep.Complete) {
            SuccessStepView(container.context).apply {
                val host = container.context as EnrollmentCallbacks
                presenter = object : SuccessPresenter {
                    override fun onAddInviteClicked() = host.startBankLink()
                    override fun onReferralClicked(referralName: String) = host.openSenderMessage(referralName)
                }
                setupInviteCta()
            }
        } else {
            ContentStepView(container.context)
        }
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
    }
}
