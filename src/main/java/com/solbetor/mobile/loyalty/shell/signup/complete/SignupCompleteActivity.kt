/*
 * Shows the signup-complete screen with a hero image and a member id line, and the injected
 * presenter decides what appears and when. Close and done clicks, plus view readiness, go to the
 * presenter, which calls back into the member id, image and navigation methods. createIntent puts
 * a possibly null member id in the extras under "member_id".
 */
package com.solbetor.mobile.loyalty.shell.signup.complete

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_shell_signup_complete.*
import unnamed.AnalyticsSource
import unnamed.DimenIds2
import unnamed.DrawableIds2
import unnamed.LayoutIds4

class SignupCompleteActivity : BaseActivity(), SignupCompleteView {

    @Inject
    lateinit var presenter: SignupCompletePresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun onInitializeViews() {
        super.onInitializeViews()
        closeView.setOnClickListener {
            presenter.onCloseClicked()
        }
        signupCompleteButton.setOnClickListener {
            presenter.onDoneClicked()
        }
        // Sent only after both click listeners are set, so the presenter can react straight away.
        presenter.onViewsInitialized()
    }

    /**
     * A null id leaves the text view empty. Whether the line is visible is handled separately by
     * hideMemberId and showMemberId.
     */
    override fun setMemberId(memberId: String?) {
        memberIdTextView.text = memberId
    }

    override fun hideMemberId() {
        memberIdTextView.gone()
    }

    override fun showMemberId() {
        memberIdTextView.visible()
    }

    /**
     * The pixel sizes read from dimension resources are built into the image URL. The placeholder
     * drawable and heroView are then passed along the loader chain.
     */
    override fun showImage(imageName: String) {
        val imageWidth = resources.getDimensionPixelSize(DimenIds2.signup_hero_image_width)
        val imageHeight = resources.getDimensionPixelSize(DimenIds2.signup_hero_image_width_height)
        val url = ImageUrlBuilder.buildUrl(imageName, imageWidth,
            imageHeight)
        ImageLoaderFactory.with(application).m(url).k(DrawableIds2.signup_hero_placeholder).U0().A0(heroView)
    }

    /**
     * Starts the post-signup screen built by the injected delegate. This activity is not finished
     * here, so it stays on the back stack.
     */
    override fun openNextScreen() {
        startActivity(intentDelegate.createPostSignupIntent(this))
    }

    override val screenName: String
        get() = "Shell_Loyalty_Signup_Complete"

    override val analyticsContext: String
        get() = "Shell_Loyalty_Signup_Complete"

    override val analyticsSource: AnalyticsSource
        get() = this

    override val layoutId: Int
        get() = LayoutIds4.activity_shell_signup_complete

    override val appBarLayout: AppBarLayout?
        get() = null

    override val toolbar: Toolbar?
        get() = null

    companion object IntentFactory {

        fun createIntent(memberId: String?, context: Context): Intent {
            val intent = Intent(context, SignupCompleteActivity::class.java)
            intent.putExtra("member_id", memberId)
            return intent
        }

    }
}
