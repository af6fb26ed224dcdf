/*
 * Shows a message as a full-screen dialog whose content and button handling are driven by an
 * injected presenter through the PriceReportView callbacks. createIntent packs the message and an
 * optional analytics context into the intent, and onInitializeViews reads them back and hands them
 * to presenter.initialize. The presenter then reveals each view with a show call or hides them.
 * Button taps and finish are passed back to the presenter, and analyticsContext is read from the
 * presenter on every access.
 */
package com.solbetor.ui.messages.challengeandpricerewards.largedialog

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import com.bumptech.glide.Glide
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.Anim
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import com.solbetor.ui.deeplinks.DeepLinkActivity
import unnamed.AnalyticsSource
import javax.inject.Inject
import kotlin.reflect.KProperty

class FullScreenDialogActivity : BaseActivity(), PriceReportView {


    /**
     * Set by injection; it must be set before any lifecycle callback or analyticsContext read
     * touches it, or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: PriceReportPresenter
        internal set

    private val analyticsContextDelegate = AnalyticsContextDelegate()

    /**
     * The presenter is told before the activity finishes, and the transition is requested after
     * super.finish() so it applies to this exit.
     */
    override fun finish() {
        presenter.onFinish()
        super.finish()
        overridePendingTransition(Anim.finishEnterAnim, Anim.finishExitAnim)
    }

    override val analyticsSource: AnalyticsSource
        get() = this

    override fun onInitializeViews() {
        super.onInitializeViews()
        // With no extras both values reach the presenter as null, so initialize must accept a
        // missing message.
        val message = extras?.getParcelable<SimpleMessage>(EXTRA_MESSAGE)
        presenter.initialize(message, extras?.getString(EXTRA_ANALYTICS_CONTEXT))
    }

    override fun onConnectViews() {
        findViewById<AppCompatButton>(ViewIds.secondaryButton).setOnClickListener { presenter.onSecondaryButtonClicked() }
        findViewById<AppCompatButton>(ViewIds.priceReportButton).setOnClickListener { presenter.onPriceReportButtonClicked() }
    }

    /**
     * Each show method sets the content first and then makes its view visible, so nothing appears
     * empty or stale.
     */
    override fun showDescription(description: String) {
        val messageDescription = findViewById<TypeFaceTextView>(ViewIds.priceReportDescriptionText)
        messageDescription.text = description
        ViewUtils.show(findViewById<TypeFaceTextView>(ViewIds.priceReportDescriptionText))
    }

    override fun showButtonText(text: String) {
        val primaryCTA = findViewById<AppCompatButton>(ViewIds.priceReportButton)
        primaryCTA.text = text
        ViewUtils.show(findViewById<AppCompatButton>(ViewIds.priceReportButton))
    }

    override fun showImage(imageUrl: String) {
        val messageImage = findViewById<ImageView>(ViewIds.priceReportImage)
        // Glide loads the image asynchronously and scopes the request to this activity.
        val request = Glide.with(this).load(imageUrl)
        request.into(messageImage)
        ViewUtils.show(findViewById<ImageView>(ViewIds.priceReportImage))
    }

    override fun showHeader(header: String) {
        val messageHeader = findViewById<TypeFaceTextView>(ViewIds.priceReportHeaderText)
        messageHeader.text = header
        ViewUtils.show(findViewById<TypeFaceTextView>(ViewIds.priceReportHeaderText))
    }

    override fun showTitle(title: String) {
        val messageTitle = findViewById<TypeFaceTextView>(ViewIds.priceReportPointsText)
        messageTitle.text = title
        ViewUtils.show(findViewById<TypeFaceTextView>(ViewIds.priceReportPointsText))
    }

    override fun openDeepLink(deepLinkUrl: String) {
        startActivity(DeepLinkActivity.createIntent(this, deepLinkUrl))
    }

    /**
     * finish() already notifies the presenter and requests the finish animations, and the close
     * animation pair is requested afterwards.
     */
    override fun close() {
        finish()
        overridePendingTransition(Anim.closeEnterAnim, Anim.closeExitAnim)
    }

    /**
     * Hides all five content views but not the secondary button.
     */
    override fun hideAllViews() {
        ViewUtils.hide(findViewById<TypeFaceTextView>(ViewIds.priceReportHeaderText))
        ViewUtils.hide(findViewById<TypeFaceTextView>(ViewIds.priceReportPointsText))
        ViewUtils.hide(findViewById<ImageView>(ViewIds.priceReportImage))
        ViewUtils.hide(findViewById<AppCompatButton>(ViewIds.priceReportButton))
        ViewUtils.hide(findViewById<TypeFaceTextView>(ViewIds.priceReportDescriptionText))
    }

    /**
     * Not cached: every read goes through the delegate to the presenter.
     */
    override val analyticsContext: String by analyticsContextDelegate

    override fun hideTitle() {
        ViewUtils.hide(findViewById<TypeFaceTextView>(ViewIds.priceReportPointsText))
    }

    override fun getLayoutId(): Int = LayoutIds.fullScreenDialog

    override fun getSimpleMessageContainerId(): Int = 0

    override val screenName: String? = null

    /**
     * The Nothing? return type allows only null.
     */
    override fun getToolbar(): Nothing? {
        return null
    }

    /**
     * This screen has no app bar layout.
     */
    override fun getAppBarLayout(): Nothing? {
        return null
    }

    /* Analytics Context */
    inner class AnalyticsContextDelegate {

        operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
            // A null context from the presenter becomes an empty string, because the property is
            // non-null.
            return presenter.getAnalyticsContext() ?: ""
        }
    }

    /**
     * The extra keys are private, so intents for this screen must be built here to match what
     * onInitializeViews reads.
     */
    companion object IntentFactory {

        private const val EXTRA_MESSAGE = "Message"
        private const val EXTRA_ANALYTICS_CONTEXT = "AnalyticsContext"

        /**
         * A null analyticsContext is still put under its key, and getString then returns null for
         * it.
         */
        fun createIntent(message: SimpleMessage, analyticsContext: String?, context: Context): Intent {
            val fullScreenDialogIntent = Intent(context, FullScreenDialogActivity::class.java)
            fullScreenDialogIntent.putExtra(EXTRA_MESSAGE, message)
            fullScreenDialogIntent.putExtra(EXTRA_ANALYTICS_CONTEXT, analyticsContext)

            return fullScreenDialogIntent
        }
    }
}
