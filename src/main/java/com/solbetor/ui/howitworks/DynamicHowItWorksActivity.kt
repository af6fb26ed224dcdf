/*
 * Activity that implements the StationRatingView contract for DynamicHowItWorksPresenter. The
 * presenter pushes the title, subtitle, steps, progress state and navigation into it. addStep
 * fills a step model's title, description and button text according to its type, then appends a
 * HowItWorksStepView with the presenter as its listener. clearSteps detaches those listeners
 * before removing the views. The lateinit collaborators must be set before the views are
 * initialized or any step is added. createIntent passes the chosen type name as an extra.
 */
package com.solbetor.ui.howitworks

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.bindClickActionWithOptionalUnbinder
import com.solbetor.mobile.common.utils.hideProgress
import com.solbetor.mobile.common.utils.showProgress
import com.solbetor.ui.R
import com.solbetor.ui.howitworks.stepview.HowItWorksStepView
import com.solbetor.ui.howitworks.types.HowItWorksStepType
import com.solbetor.ui.howitworks.types.HowItWorksType

class DynamicHowItWorksActivity : BaseActivity(), StationRatingView {

    /**
     * onInitializeViews binds presenter::onFindMoreOffersClicked, a bound reference that reads
     * this field right away, so it must be assigned before that call.
     */
    lateinit var presenter: DynamicHowItWorksPresenter

    lateinit var intentDelegate: IntentDelegate

    lateinit var analyticsDelegate: CrashReporter

    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    /**
     * Set by the presenter through setScreenName; once set, it takes priority in screenName.
     */
    private var currentScreenName: String? = null

    override val analyticsContext: String = "Dynamic_How_It_Works"

    private val initialScreenName: String? = screenName

    override fun getLayoutId() = R.layout.activity_dynamic_how_it_works

    override fun onInitializeViews() {
        super.onInitializeViews()
        findViewById<Button>(R.id.howItWorksPrimaryAction).bindClickActionWithOptionalUnbinder(null, presenter::onFindMoreOffersClicked)
    }

    override fun setScreenName(screenName: String) {
        this.currentScreenName = screenName
    }

    override val screenName: String? get() {
        return currentScreenName ?: initialScreenName
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun getAppBarLayout(): AppBarLayout? {
        // This screen has no AppBarLayout, so callers get null.
        return null
    }

    override fun showTitle(type: HowItWorksType) {
        findViewById<TextView>(R.id.mainTitle).text = type.getTitle(this)
    }

    override fun showSubTitle(type: HowItWorksType) {
        findViewById<TextView>(R.id.subTitle).text = type.getSubTitle(this)
    }

    /**
     * Listeners are nulled first so that removed step views no longer refer to the presenter.
     */
    override fun clearSteps() {
        findViewById<LinearLayout>(R.id.stepsContainer).children.mapNotNull { it as? HowItWorksStepView }.forEach { it.listener = null }
        findViewById<LinearLayout>(R.id.stepsContainer).removeAllViews()
    }

    /**
     * The passed model is changed in place. Types other than the five below keep whatever text the
     * model already holds.
     */
    override fun addStep(stepModel: HowItWorksStepModel) {
        when (stepModel.type) {
            HowItWorksStepType.EARN_FREE_GAS -> {
                stepModel.title = getString(R.string.how_it_works_earn_free_gas_title)
                stepModel.description = getString(R.string.how_it_works_earn_free_gas_description)
                stepModel.ctaText = getString(R.string.how_it_works_earn_free_gas_cta)
            }
            HowItWorksStepType.EARN_FREE_GAS_PARKING -> {
                stepModel.title = getString(R.string.how_it_works_earn_free_gas_title)
                // If parkingAmount is null, the text "5" is passed to the format string instead;
                // legacy HTML mode turns any markup in the resource into styled text.
                stepModel.description = HtmlCompat.fromHtml(String.format(getString(R.string.how_it_works_earn_free_gas_description_parking), stepModel.parkingAmount
                    ?: "5"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                stepModel.ctaText = getString(R.string.how_it_works_earn_free_gas_cta)
            }
            HowItWorksStepType.PAY_WITH_SOLBETOR -> {
                stepModel.title = getString(R.string.how_it_works_pay_with_solbetor_title)
                // The wallet name from walletUtilsDelegate is a format argument of the string
                // resource before the HTML is parsed.
                stepModel.description = HtmlCompat.fromHtml(getString(R.string.select_option_pay_with_solbetor, walletUtilsDelegate.getWalletName()), HtmlCompat.FROM_HTML_MODE_LEGACY)
                stepModel.ctaText = getString(R.string.how_it_works_pay_with_solbetor_cta)
            }
            HowItWorksStepType.REDEEM_GASBACK -> {
                stepModel.title = getString(R.string.how_it_works_redeem_title)
                stepModel.description = HtmlCompat.fromHtml(getString(R.string.how_it_works_redeem_cash_desc, walletUtilsDelegate.getWalletName()), HtmlCompat.FROM_HTML_MODE_LEGACY)
                stepModel.ctaText = getString(R.string.how_it_works_redeem_cta)
            }
            HowItWorksStepType.LINK_CARD -> {
                stepModel.title = getString(R.string.how_it_works_link_card_title)
                stepModel.description = getString(R.string.how_it_works_link_card_description)
                stepModel.ctaText = getString(R.string.how_it_works_link_card_cta)
            }
            else -> {
            }
        }

        // LinearLayout appends each view, so steps appear in the order addStep is called.
        findViewById<LinearLayout>(R.id.stepsContainer).run {
            // Every step view reports to the presenter, which is why clearSteps has to unset this
            // listener.
            addView(HowItWorksStepView(this@DynamicHowItWorksActivity, stepModel).apply {
                listener = this@DynamicHowItWorksActivity.presenter
            })
        }
    }

    override fun showProgress() {
        findViewById<LinearLayout>(R.id.progress).showProgress()
    }

    override fun hideProgress() {
        findViewById<LinearLayout>(R.id.progress).hideProgress()
    }

    override fun openHome() {
        startActivity(intentDelegate.getHomeIntent(this))
    }

    override fun openStations() {
        startActivity(intentDelegate.getStationsIntent(this))
    }

    override fun openOffers() {
        startActivity(intentDelegate.getOffersIntent(this, "all", "all"))
    }

    override fun openSettings() {
        startActivity(intentDelegate.getSettingsIntent(this, false))
    }

    companion object Launcher {
        /**
         * Any code reading the type name back must use the same "arg_type_name" key.
         */
        fun createIntent(context: Context, typeName: String): Intent {
            val intent = Intent(context, DynamicHowItWorksActivity::class.java)
            intent.putExtra("arg_type_name", typeName)
            return intent
        }
    }
}
