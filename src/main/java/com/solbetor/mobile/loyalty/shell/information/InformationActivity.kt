/*
 * Shows an information screen with a hero image and a signup button, and leaves each decision to
 * the presenter. Clicks, back presses and view readiness all go to the presenter, which answers
 * through showImage, closeActivity and openSignup.
 */
package com.solbetor.mobile.loyalty.shell.information

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.loyalty.shell.signup.webview.SignupWebviewActivity
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_shell_information.*
import unnamed.AnalyticsSource
import unnamed.DimenIds2
import unnamed.LayoutIds4

class InformationActivity : BaseActivity(), InformationView {

    lateinit var presenter: InformationPresenter

    /**
     * Back is routed to the presenter instead of finishing directly, so the presenter decides
     * whether to close through closeActivity.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        closeView.setOnClickListener {
            presenter.onCloseClicked()
        }
        signupButton.setOnClickListener {
            presenter.onSignupClicked()
        }
        // Sent only after both listeners are attached, so any view call the presenter makes in
        // response finds the buttons already wired.
        presenter.onViewsInitialized()
    }

    override val screenName: String
        get() = "Shell_Loyalty_Information"

    override val analyticsContext: String
        get() = "Shell_Loyalty_Information"

    override val analyticsSource: AnalyticsSource
        get() = this

    override val layoutId: Int
        get() = LayoutIds4.activity_shell_information

    override val appBarLayout: AppBarLayout?
        get() = null

    override val toolbar: Toolbar?
        get() = null

    /**
     * The hero size in pixels comes from dimension resources. It is used both to size the
     * requested image URL and again in the loader chain that ends at heroView.
     */
    override fun showImage(imageName: String) {
        val imageWidth = resources.getDimensionPixelSize(DimenIds2.information_hero_image_width)
        val imageHeight = resources.getDimensionPixelSize(DimenIds2.information_hero_image_height)
        val url = ImageUrlBuilder.buildUrl(imageName, imageWidth, imageHeight)
        val glideRequests = ImageLoaderFactory.with(application).b()
        glideRequests
            .F0(url)
            .W(imageWidth, imageHeight)
            .U0()
            .A0(heroView)
    }

    /**
     * Calling this class's own onBackPressed here would hand control back to the presenter instead
     * of closing the screen.
     */
    override fun closeActivity() {
        // Skips the presenter-handled back press
        super.onBackPressed()
    }

    override fun openSignup() {
        startActivity(SignupWebviewActivity.newIntent(this))
    }

    companion object IntentFactory {

        fun createIntent(context: Context): Intent {
            return Intent(context, InformationActivity::class.java)
        }

    }
}
