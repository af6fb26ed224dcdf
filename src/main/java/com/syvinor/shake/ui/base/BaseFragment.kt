package com.syvinor.shake.ui.base

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.HomeNavigator

/** A screen of the SDK, hosted by ShakeActivity, which it navigates through. */
internal abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {
    protected fun navigator(): HomeNavigator? = activity as? HomeNavigator

    protected fun navigateBack() {
        navigator()?.goBack()
    }

    /** The screen's toolbar: up goes back, the close item closes the SDK's screen; returns its title. */
    protected fun setUpToolbar(view: View): TextView {
        val toolbarRoot = view.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar.setNavigationOnClickListener { navigateBack() }
        toolbar.menu.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener { close(); true }
        return toolbarRoot.findViewById(R.id.shake_sdk_toolbar_title)
    }

    /** Closes the SDK's screen. */
    protected fun close() {
        navigator()?.closeShake()
    }

    /** Closes the SDK's screen from its home. */
    protected fun closeHome() {
        navigator()?.closeShake()
    }

    /** Closes the SDK's screen once a ticket was sent (the sent message may show). */
    protected fun closeAndDismiss() {
        navigator()?.closeAndDismiss()
    }
}
