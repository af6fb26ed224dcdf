/*
 * Runs a survey screen whose views follow a view model's state LiveData and one-shot events.
 * onInitializeViews binds the close, primary, secondary and done buttons, the feedback field and
 * the feedback checkbox to view-model calls, then starts observing events and state. Each state
 * field is mapped out and passed through distinctUntilChanged, so a view is updated only when its
 * own slice changes. Click subscriptions are held in disposablesBag. Subclasses supply the view
 * model and can use the protected helpers to add views or change texts.
 */
package com.solbetor.ui.survey

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.FragmentDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.SurveyQuestion
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.ViewUtils.onClick
import com.solbetor.mobile.common.utils.ViewUtils.textChanges
import com.solbetor.mobile.common.utils.dp
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject

abstract class SurveyActivity<T : SurveyViewModel> : BaseActivity() {

    companion object {
        /**
         * Builds the launch intent from the survey id and two analytics extras; analyticsContext
         * defaults to empty, and a null screenName comes back as empty through the getter below.
         */
        fun createIntent(
            context: Context,
            surveyId: String,
            analyticsContext: String = "",
            screenName: String? = null
        ): Intent {
            return Intent(context, SurveyActivity::class.java).apply {
                putExtra("arg_analytics_context", analyticsContext)
                putExtra("arg_analytics_screen_name", screenName)
                putExtra("survey_id", surveyId)
            }
        }
    }

    /**
     * Read from the launch extras on each access; a missing bundle or key gives an empty string.
     */
    override val analyticsContext get() = extras?.getString("arg_analytics_context") ?: ""
    override val screenName get() = extras?.getString("arg_analytics_screen_name") ?: ""

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var fragmentDelegate: FragmentDelegate

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    /**
     * Provided by the subclass, and it must be usable by the time onInitializeViews runs, because
     * the click handlers and observers call it.
     */
    protected abstract val viewModel: T

    override fun getLayoutId() = LayoutIds.activity_survey

    private fun observeNavigation() {
        // A null event is skipped, and event types other than these three do nothing.
        viewModel.events.observe(this) { event ->
            when (val viewEvent = event ?: return@observe) {
                SurveyViewModel.ViewEvent.Dismiss -> finish()
                is SurveyViewModel.ViewEvent.ShowModal -> showModal(viewEvent.modal)
                is SurveyViewModel.ViewEvent.OpenUrl -> openUrl(viewEvent.url)
                else -> {}
            }
        }
    }

    private fun observeViewState() {
        // A null mapped value returns early, so the view keeps what it last showed.
        viewModel.state.map { it.surveyInfo }
            .distinctUntilChanged()
            .observe(this@SurveyActivity) { info ->
                showSurveyInfo(info ?: return@observe)
            }
        viewModel.state.map { it.showFeedback }
            .distinctUntilChanged()
            .observe(this@SurveyActivity) { visible ->
                setFeedbackVisible(visible ?: return@observe)
            }
        viewModel.state.map { it.surveys }
            .distinctUntilChanged()
            .observe(this@SurveyActivity) { questions ->
                showQuestions(questions ?: return@observe)
            }
        viewModel.state.map { it.showRefreshing }
            .distinctUntilChanged()
            .observe(this@SurveyActivity) { visible ->
                ViewUtils.setVisible(findViewById<ProgressBar>(ViewIds.progressBar), visible ?: return@observe)
            }
        viewModel.state.map { it.enablePrimaryCTA }
            .distinctUntilChanged()
            .observe(this@SurveyActivity) { enable ->
                ViewUtils.setEnabled(findViewById<Button>(ViewIds.primaryCTA), enable ?: return@observe)
            }
        // Pairing the flag with its info re-runs this when either changes; a pair whose flag is
        // false does nothing, so the confirmation screen is never taken down by state.
        viewModel.state.map { Pair(it.showConfirmation, it.surveyConfirmationInfo) }
            .distinctUntilChanged()
            .observe(this@SurveyActivity) {
                val (showConfirmation, confirmationInfo) = it ?: return@observe
                if (showConfirmation) {
                    showConfirmation(confirmationInfo)
                }
            }
    }

    /**
     * Sets RESULT_OK first, so the caller gets it once confirmation is shown even if the user then
     * leaves through close. With info, the done button is hidden, the title and subtitle are
     * replaced, and each CTA is shown only when its text is present and is bound to its own URL.
     * With no info, both CTAs are hidden and done is shown.
     */
    private fun showConfirmation(confirmationInfo: SurveyViewModel.ConfirmationInfo?) {
        setResult(Activity.RESULT_OK)
        KeyboardUtils.hide(this)
        ViewUtils.hide(findViewById(ViewIds.questionsContainer))
        confirmationInfo?.run {
            ViewUtils.hide(findViewById(ViewIds.doneCTA))
            findViewById<TextView>(ViewIds.titleText).text = confirmationTitle
            findViewById<TextView>(ViewIds.subtitleText).text = confirmationBody
            confirmationPrimaryCtaText?.let { text ->
                setPrimaryCtaText(text)
                // The new subscription goes into disposablesBag, so the next clear in
                // onInitializeViews removes it along with the rest.
                findViewById<Button>(ViewIds.primaryCTA)
                    .onClick { viewModel.doneCTAClicked(confirmationPrimaryCtaUrl) }
                    .addTo(disposablesBag)
                    ?: ViewUtils.hide(findViewById(ViewIds.primaryCTA))
            } ?: ViewUtils.hide(findViewById(ViewIds.primaryCTA))
            confirmationSecondaryCtaText?.let { text ->
                setSecondaryCtaText(text)
                findViewById<Button>(ViewIds.secondaryCTA)
                    .onClick {
                        viewModel.secondaryCTAClicked(confirmationSecondaryCtaUrl)
                    }
                    .addTo(disposablesBag)
                    ?: ViewUtils.hide(findViewById(ViewIds.secondaryCTA))
            } ?: ViewUtils.hide(findViewById(ViewIds.secondaryCTA))
            // The image view is shown only when a URL is present; otherwise it keeps the
            // visibility the layout gave it.
            imageUrl?.let { url ->
                ViewUtils.show(findViewById(ViewIds.confirmationImage))
                // Load the image into the ImageView
                ImageLoaderFactory.with(this@SurveyActivity)
                    .load(url)
                    .into(findViewById<ImageView>(ViewIds.confirmationImage))
            }
            // Without this Unit, a null imageUrl would make the block return null and also trigger
            // the no-info branch below; with it, that branch runs only when confirmationInfo
            // itself is null.
            Unit
        } ?: run {
            // Reached only when there is no confirmation info
            ViewUtils.hide(findViewById(ViewIds.primaryCTA))
            ViewUtils.hide(findViewById(ViewIds.secondaryCTA))
            ViewUtils.show(findViewById(ViewIds.doneCTA))
            ViewUtils.show(findViewById(ViewIds.titleText))
        }
    }

    /**
     * Showing the field focuses it and raises the keyboard. Hiding it also clears the text, so a
     * later show starts empty.
     */
    private fun setFeedbackVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.show(findViewById(ViewIds.feedbackEditText))
            findViewById<EditText>(ViewIds.feedbackEditText).requestFocus()
            KeyboardUtils.show(this)
        } else {
            KeyboardUtils.hide(this)
            ViewUtils.hide(findViewById(ViewIds.feedbackEditText))
            findViewById<EditText>(ViewIds.feedbackEditText).text.clear()
        }
    }

    /**
     * A null info does nothing. The header title and primary text are set only when present, so
     * earlier values stay. The secondary CTA is hidden when it has no text, and otherwise it is
     * bound to secondaryCtaUrl.
     */
    private fun showSurveyInfo(surveyInfo: SurveyViewModel.SurveyInfo?) {
        surveyInfo?.run {
            setTitleText(surveyTitle)
            setSubtitleText(surveyBody)
            headerTitle?.let { setToolbarTitle(it) }
            primaryCtaText?.let { setPrimaryCtaText(it) }
            secondaryCtaText?.let { text ->
                setSecondaryCtaText(text)
                findViewById<Button>(ViewIds.secondaryCTA)
                    .onClick { viewModel.secondaryCTAClicked(secondaryCtaUrl) }
                    .addTo(disposablesBag)
                    ?: ViewUtils.hide(findViewById(ViewIds.secondaryCTA))
            } ?: ViewUtils.hide(findViewById(ViewIds.secondaryCTA))
        }
    }

    private fun showQuestions(surveyQuestions: List<SurveyQuestion>) {
        // An empty list leaves every visibility as it was, so the container and buttons are shown
        // only once there are questions.
        if (surveyQuestions.isNotEmpty()) {
            ViewUtils.show(findViewById(ViewIds.questionsContainer))
            ViewUtils.show(findViewById(ViewIds.primaryCTA))
            ViewUtils.show(findViewById(ViewIds.secondaryCTA))
            ViewUtils.show(findViewById(ViewIds.titleText))
            ViewUtils.show(findViewById(ViewIds.subtitleText))
        }

        // Each question becomes a CheckBox inserted at its index, with the index as its view id.
        // Toggling it reports the checked state, the question key and its modal.
        for ((index, question) in surveyQuestions.withIndex()) {
            findViewById<LinearLayout>(ViewIds.questionsContainer).addView(CheckBox(this).apply {
                text = question.text
                id = index
                // Only left padding is set, 15.dp, which indents the label from the box.
                setPadding(15.dp, 0, 0, 0)
                setOnCheckedChangeListener { _, checked ->
                    viewModel.onReasonToggled(checked, question.key, question.modal)
                }
            }, index)
        }
    }

    private fun openUrl(url: String) {
        // URLs that deepLinkDelegate recognises open in the app through its intent, and all others
        // go to the browser.
        if (deepLinkDelegate.isDeepLink(this, url)) {
            startActivity(deepLinkDelegate.getDeepLinkIntent(this, url))
        } else {
            BrowserUtils.openBrowser(this, url)
        }
    }

    private fun showModal(modal: MobileOrchestrationApi.Modal?) {
        (fragmentDelegate.createModal(supportFragmentManager, "survey_modal", modal) as SurveySelectedModal)
            .show(supportFragmentManager, "survey_modal")
    }

    protected fun hideSubtitle() {
        ViewUtils.hide(findViewById(ViewIds.subtitleText))
    }

    override fun onInitializeViews() {
        // Clearing first keeps repeated initialisation from stacking stale click subscriptions.
        // Before any confirmation, the primary CTA loads the survey and the secondary CTA is
        // called with no URL.
        disposablesBag.clear()
        disposablesBag.addAll(
                findViewById<ImageView>(ViewIds.closeButton)
                        .onClick { viewModel.dismissCTAClicked() },
                findViewById<Button>(ViewIds.primaryCTA)
                        .onClick { viewModel.loadSurvey() },
                findViewById<Button>(ViewIds.secondaryCTA)
                        .onClick { viewModel.secondaryCTAClicked() },
                findViewById<Button>(ViewIds.doneCTA)
                        .onClick { viewModel.doneCTAClicked() },
                findViewById<EditText>(ViewIds.feedbackEditText)
                        .textChanges()
                        .subscribe { text -> viewModel.onFeedbackChanged(text.toString()) }
        )
        // This listener is not in disposablesBag; setting it again replaces the old one.
        findViewById<CheckBox>(ViewIds.feedbackCheckBox).setOnCheckedChangeListener { _, checked ->
            viewModel.onFeedbackToggled(checked)
        }
        // Observers are added after the clicks are wired, so state that LiveData delivers at once
        // lands on views whose handlers are already in place.
        observeNavigation()
        observeViewState()
    }

    protected fun setToolbarTitle(toolbarTitleString: String) {
        findViewById<TextView>(ViewIds.toolbarTitle).text = toolbarTitleString
    }

    protected fun addContentView(view: View) {
        // Views added here are appended at the end of contentContainer.
        findViewById<LinearLayout>(ViewIds.contentContainer).addView(view)
    }

    protected fun setPrimaryCtaText(primaryCTAString: String) {
        // Each text setter shows its view before writing, so calling one also makes a hidden view
        // visible.
        ViewUtils.show(findViewById(ViewIds.primaryCTA))
        findViewById<Button>(ViewIds.primaryCTA).text = primaryCTAString
    }

    protected fun setSecondaryCtaText(secondaryCtaText: String) {
        ViewUtils.show(findViewById(ViewIds.secondaryCTA))
        findViewById<Button>(ViewIds.secondaryCTA).text = secondaryCtaText
    }

    protected fun setSubtitleText(surveySubtitleString: String) {
        ViewUtils.show(findViewById(ViewIds.subtitleText))
        findViewById<TextView>(ViewIds.subtitleText).text = surveySubtitleString
    }

    protected fun setTitleText(surveyTitleString: String) {
        ViewUtils.show(findViewById(ViewIds.titleText))
        findViewById<TextView>(ViewIds.titleText).text = surveyTitleString
    }
}
