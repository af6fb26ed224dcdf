/*
 * A linear layout that inflates the error container, lets its presenter toggle its visibility and
 * wires the retry button to that presenter. bindPresenter must run before the view does anything.
 * It builds the presenter, registers this view as a lifecycle observer and installs the click
 * listener with clickHandler, which is disposed in onDestroy. Retry taps reach the
 * ErrorContainerListener through the presenter's notifyRetry.
 */
package com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import unnamed.DisposableBag

class ProfileErrorContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ProfileErrorContainerDelegate, DefaultLifecycleObserver {

    private val clickHandler = DisposableBag()
    /**
     * Read through a safe call in the click handler, and stays null until bindPresenter runs.
     */
    private var presenter: ProfileErrorContainerPresenter? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes.profile_error_container_view, this, true)
    }

    override fun showView() {
        ViewUtils.show(this)
    }

    override fun hideView() {
        ViewUtils.hide(this)
    }

    fun bindPresenter(profileViewModel: ProfileViewModel, lifecycleOwner: LifecycleOwner, listener: ErrorContainerListener) {
        presenter = ProfileErrorContainerPresenter(this, profileViewModel, lifecycleOwner, listener)

        // This registration is what lets onDestroy below dispose clickHandler when the owner is
        // destroyed.
        lifecycleOwner.lifecycle.addObserver(this)

        val button = findViewById<StyledAppCompatButton>(IdRes.retryButton)
        ViewUtils.setClickListener(button, clickHandler) {
            presenter?.notifyRetry()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clickHandler.dispose()
    }

    /**
     * Receives retry taps forwarded by the presenter. bindPresenter always supplies one, although
     * the presenter itself also accepts none.
     */
    interface ErrorContainerListener {
        fun onRetry()
    }
}
