package com.syvinor.shake.ui.base

import androidx.fragment.app.Fragment
import com.syvinor.shake.internal.HomeNavigator

/** A screen of the SDK, hosted by ShakeActivity, which it navigates through. */
internal abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {
    protected fun navigator(): HomeNavigator? = activity as? HomeNavigator

    protected fun navigateBack() {
        navigator()?.goBack()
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
