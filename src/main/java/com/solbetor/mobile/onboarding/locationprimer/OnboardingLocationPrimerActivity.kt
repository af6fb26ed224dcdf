/*
 * An onboarding screen that asks for location access and shows one of three primer layouts, chosen
 * by the view model, in a WebView. onCreate routes the accept button, the close button and back
 * presses to the view model. It then observes two LiveData streams: events, which finish the
 * screen, open a link, request permission or proceed, and primerContent, which picks a render
 * method from the ContentType and country code. The render methods load payload HTML against the
 * svg asset folder, then set the button text, the disclaimer and the close button's visibility.
 * Click subscriptions live in a CompositeDisposable that onDestroy disposes after telling the view
 * model.
 */
package com.solbetor.mobile.onboarding.locationprimer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.CuebiqPayload
import com.solbetor.mobile.common.feature.LocationAccessFeaturePayload
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setVisible
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.onboarding.IdRes
import com.solbetor.mobile.onboarding.LayoutRes
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dagger.Lazy

class OnboardingLocationPrimerActivity : BaseActivity() {
    /**
     * RESULT_PROCEEDED is the only result code this screen sets, and only on a ProceedEvent.
     */
    companion object LAUNCHER {
        fun newIntent(context: Context) =
            Intent(context, OnboardingLocationPrimerActivity::class.java)

        /** The result once the location was accepted (onboarding's fuel selection waits for it). */
        const val RESULT_PROCEEDED = 101
    }

    /**
     * _viewModel must be injected before onCreate, because onCreate reads viewModel at once and an
     * unset lateinit would throw.
     */
    lateinit var _viewModel: Lazy<OnboardingLocationPrimerViewModel>

    lateinit var intentDelegate: IntentDelegate

    lateinit var appUtils: AppUtils

    /**
     * The lazy delegate caches the first get(), so every use in this activity shares one view
     * model instance.
     */
    private val viewModel by lazy {
        _viewModel.get()
    }

    /**
     * Once disposed in onDestroy, this container disposes anything added to it afterwards right
     * away.
     */
    private val disposables = CompositeDisposable()

    override val analyticsContext: String
        get() = "Onboarding"
    override val screenName: String
        get() = "Onboarding_Lcation_Primer"
    override fun getLayoutId(): Int = LayoutRes.activity_onboarding_location_primer

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    private fun renderLocationAccessPrimer(locationAccessFeaturePayload: LocationAccessFeaturePayload) {
        // The base URL lets relative paths in the HTML resolve against the bundled assets/svg
        // folder.
        findViewById<WebView>(IdRes.webView).loadDataWithBaseURL(
            "file:///android_asset/svg/",
            locationAccessFeaturePayload.locationHtml,
            "text/html",
            "UTF-8",
            null
        )
        findViewById<AppCompatButton>(IdRes.acceptButton).text = locationAccessFeaturePayload.buttonText
        // The disclaimer is hidden explicitly because an earlier Cuebiq render may have shown it.
        hide(findViewById<TypeFaceTextView>(IdRes.disclaimerText))
    }

    private fun renderCuebiqPrimerContent(payload: CuebiqPayload) {
        findViewById<AppCompatButton>(IdRes.acceptButton).text = payload.primer.buttonText
        // The disclaimer is shown again because a non-Cuebiq render may have hidden it.
        show(findViewById<TypeFaceTextView>(IdRes.disclaimerText))
        findViewById<TypeFaceTextView>(IdRes.disclaimerText).text = payload.primer.disclaimer
    }

    private fun renderCuebiqRepromptContent(payload: CuebiqPayload) {
        findViewById<AppCompatButton>(IdRes.acceptButton).text = payload.reprompt.buttonText
        show(findViewById<TypeFaceTextView>(IdRes.disclaimerText))
        findViewById<TypeFaceTextView>(IdRes.disclaimerText).text = payload.reprompt.disclaimer
    }

    /**
     * Despite its name, this is the US branch of renderNoCuebiqPrimer and loads usaHtml rather
     * than locationHtml.
     */
    private fun renderLocationAccessReprompt(locationAccessFeaturePayload: LocationAccessFeaturePayload) {
        findViewById<WebView>(IdRes.webView).loadDataWithBaseURL(
            "file:///android_asset/svg/",
            locationAccessFeaturePayload.usaHtml,
            "text/html",
            "UTF-8",
            null
        )
        findViewById<AppCompatButton>(IdRes.acceptButton).text = locationAccessFeaturePayload.buttonText
        hide(findViewById<TypeFaceTextView>(IdRes.disclaimerText))
    }

    private fun renderCuebiqPrimer(
        payload: CuebiqPayload,
        countryCode: String,
        shouldShowXButton: Boolean
    ) {
        // Only "US", "CA" and "AU" load HTML. For any other code, for example "GB", the WebView
        // keeps its old content, but the button, disclaimer and close button are still updated.
        when (countryCode) {
            "US" -> {
                findViewById<WebView>(IdRes.webView).loadDataWithBaseURL(
                    "file:///android_asset/svg/",
                    payload.primer.usHtml,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
            "CA", "AU" -> {
                findViewById<WebView>(IdRes.webView).loadDataWithBaseURL(
                    "file:///android_asset/svg/",
                    payload.primer.caHtml,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        }

        renderCuebiqPrimerContent(payload)

        findViewById<ImageView>(IdRes.closeButton).setVisible(shouldShowXButton)
    }

    private fun renderCuebiqRepromptPrimer(
        payload: CuebiqPayload,
        countryCode: String,
        shouldShowXButton: Boolean
    ) {
        // Same country mapping as renderCuebiqPrimer, but it reads from payload.reprompt.
        when (countryCode) {
            "US" -> {
                findViewById<WebView>(IdRes.webView).loadDataWithBaseURL(
                    "file:///android_asset/svg/",
                    payload.reprompt.usHtml,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
            "CA", "AU" -> {
                findViewById<WebView>(IdRes.webView).loadDataWithBaseURL(
                    "file:///android_asset/svg/",
                    payload.reprompt.caHtml,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        }

        renderCuebiqRepromptContent(payload)

        findViewById<ImageView>(IdRes.closeButton).setVisible(shouldShowXButton)
    }

    private fun renderNoCuebiqPrimer(
        locationAccessFeaturePayload: LocationAccessFeaturePayload,
        countryCode: String
    ) {
        // "US" gets usaHtml and "CA" or "AU" get locationHtml. Other codes render nothing here,
        // but the close button is still hidden.
        when (countryCode) {
            "US" -> renderLocationAccessReprompt(locationAccessFeaturePayload)
            "CA", "AU" -> renderLocationAccessPrimer(locationAccessFeaturePayload)
        }
        hide(findViewById<ImageView>(IdRes.closeButton))
    }

    private fun openLink(link: String) {
        BrowserUtils.openUrl(this, link)
    }

    /**
     * super is not called, so back never finishes the screen directly; the screen closes only when
     * the view model sends a DismissEvent.
     */
    override fun onBackPressed() {
        viewModel.backPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clicks are forwarded without any filtering, so repeated taps reach the view model as
        // repeated calls.
        disposables.add(
            findViewById<AppCompatButton>(IdRes.acceptButton).clicks().subscribe {
                viewModel.acceptButtonClicked()
            }
        )

        disposables.add(
            findViewById<ImageView>(IdRes.closeButton).clicks().subscribe {
                viewModel.closeButtonClicked()
            }
        )

        viewModel.events.observe(
            this,
            Observer {
                // Null event values are ignored.
                it?.let {
                    when (it) {
                        is DismissEvent -> finish()
                        is OpenLinkEvent -> openLink(it.link)
                        is RequestPermissionEvent -> viewModel.requestLocationPermission()
                        is ProceedEvent -> { setResult(RESULT_PROCEEDED); viewModel.proceed() }
                    }
                }
            }
        )

        // LiveData gives a new observer its latest value, so a recreated activity renders the
        // current primer again without a new emission.
        viewModel.primerContent.observe(
            this,
            Observer {
                it?.let {
                    when (it.type) {
                        ContentType.CuebiqLocationPrimer -> renderCuebiqPrimer(
                            payload = it.cuebiqPayload,
                            countryCode = it.countryCode,
                            shouldShowXButton = it.showCloseButton
                        )
                        ContentType.NoCuebiqLocatoinPrimer ->
                            renderNoCuebiqPrimer(
                                locationAccessFeaturePayload = it.locationAccessPayload,
                                countryCode = it.countryCode
                            )
                        ContentType.CuebiqRepromptLocationPrimer -> renderCuebiqRepromptPrimer(
                            payload = it.cuebiqPayload,
                            countryCode = it.countryCode,
                            shouldShowXButton = it.showCloseButton
                        )
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view model is told before the click subscriptions are disposed.
        viewModel.onActivityDestroyed()

        disposables.dispose()
    }
}
