/*
 * Shows a confirmation after an export, listing the years that were emailed, with one button that
 * hands dismissal to the presenter. The years travel into the screen as an int array under
 * "extra-years", and showEmailSentYears renders whatever list it is given into the description
 * text. finish is overridden so that ActivityCloser.closeIfNecessary runs after every finish,
 * whichever path triggers it.
 */
package com.solbetor.mobile.garage.ui.modals.exportcomplete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.formatAsHtml
import com.solbetor.mobile.common.utils.safeSetOnClickListener
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class ExportCompleteActivity : BaseActivity(), ExportCompleteView {

    companion object {

        fun createIntent(context: Context, years: List<Int>): Intent {
            val intent = Intent(context, ExportCompleteActivity::class.java)
            // The list becomes an IntArray because intent extras carry primitive arrays, so
            // whoever reads it must use the same key and an int-array getter.
            intent.putExtra("extra-years", years.toIntArray())
            return intent
        }
    }

    @Inject
    lateinit var presenter: ExportCompletePresenter

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String
        get() = "Export_Complete_Modal"

    override fun getLayoutId(): Int =
            LayoutIds.export_complete_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dismissBtn = findViewById<StyledAppCompatButton>(ViewIds.dismiss_button)
        // The bound reference presenter::close reads presenter right here, not on click, so
        // injection must already be done when super.onCreate returns, or the lateinit access
        // throws.
        dismissBtn.safeSetOnClickListener(null, presenter::close)
    }

    override fun showEmailSentYears(years: List<Int>) {
        val emailSentView = findViewById<TextView>(ViewIds.emailSentDescription)
        // joinToString uses ", " by default, so [2021, 2022] becomes "2021, 2022". That text fills
        // the string resource, and the result passes through formatAsHtml before display.
        emailSentView.text = getString(StringIds.export_complete_message, years.joinToString()).formatAsHtml()
    }

    /**
     * super.finish runs first, and the closer is then handed this activity.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.closeIfNecessary(this)
    }
}
