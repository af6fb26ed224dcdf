/*
 * A custom LinearLayout that inflates the registration prompt into itself. It acts as the
 * FilterSectionView, which the presenter shows or hides. bind wires everything up. It creates the
 * presenter and maps the social buttons to Google and Facebook. It also subscribes to throttled
 * clicks on the email and login buttons and joins the owner's lifecycle. Until bind runs,
 * presenter is null and clicks go nowhere. onDestroy disposes the click subscriptions.
 */
package com.solbetor.mobile.win.points.registration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.ui.authentication.ConnectWithSocialButtons
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.Layouts
import unnamed.ViewIds

class PointsRegistrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), FilterSectionView, DefaultLifecycleObserver {

    /**
     * Holds the click subscriptions made in bind. Once disposed, RxJava disposes anything added
     * later at once, so a bind after destroy gets dead subscriptions.
     */
    private val disposables = CompositeDisposable()
    private var presenter: PointsRegistrationPresenter? = null
    /**
     * Assigned only in bind; reading it earlier throws.
     */
    private lateinit var socialButtonListener: ConnectWithSocialButtons.SocialClickListeners

    init {
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls in bind can find them.
        LayoutInflater.from(context).inflate(Layouts.view_points_registration, this, true)
    }

    fun bind(
        profileViewModel: ProfileViewModel,
        lifecycleOwner: LifecycleOwner,
        listener: PointsRegistrationListener
    ) {
        // A second bind replaces this field, but the earlier presenter stays registered with the
        // lifecycle. The click subscriptions are added again.
        presenter = PointsRegistrationPresenter(
            this,
            profileViewModel,
            lifecycleOwner,
            listener
        )
        // Order matters: the first social button maps to Google and the second to Facebook.
        socialButtonListener = object : ConnectWithSocialButtons.SocialClickListeners {
            override fun onFirstButtonClick() {
                presenter?.onGoogleButtonClick()
            }

            override fun onSecondButtonClick() {
                presenter?.onFacebookButtonClick()
            }
        }
        // Joining the lifecycle is what lets onDestroy dispose the subscriptions.
        lifecycleOwner.lifecycle.addObserver(this)

        val signUpButton = findViewById<Button>(ViewIds.pointsRegistrationTitleSignUpWithEmailButton)
        // throttleFirst passes a click, then drops further clicks for 200 ms. Taps at 0, 150 and
        // 250 ms send the first and third.
        val signUpSubscription = RxUtils.applySchedulers(RxView.clicks(signUpButton))
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe {
                presenter?.onSignUpWithEmailClick()
            }
        disposables.add(signUpSubscription)

        val loginTextView = findViewById<TypeFaceTextView>(ViewIds.pointsRegistrationLoginHereButton)
        val loginSubscription = RxUtils.applySchedulers(RxView.clicks(loginTextView))
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe {
                presenter?.onLoginHereClick()
            }
        disposables.add(loginSubscription)

        val signInWithSocialLayout = findViewById<ConnectWithSocialButtons>(ViewIds.pointsRegistrationSocialButtons)
        // Social clicks are not throttled here.
        signInWithSocialLayout.setClickListeners(socialButtonListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
    }

    override fun hide() {
        ViewUtils.hideView(this)
    }

    override fun show() {
        ViewUtils.showView(this)
    }

    /**
     * The presenter calls a tracking method before the matching action method.
     */
    interface PointsRegistrationListener {
        fun onSignUpWithEmail()
        fun onLoginHere()
        fun trackClick(label: String)
        fun trackLoginClick(label: String)
        fun onFacebookSignUp()
        fun onGoogleSignUp()
    }
}
