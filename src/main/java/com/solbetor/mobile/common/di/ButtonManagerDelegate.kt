package com.solbetor.mobile.common.di

import javax.inject.Inject

/**
 * Opens a partner's offer in the Button SDK's purchase path. The SDK's purchase path is not in the build, so no
 * offer is handled there and each callback answers false: the caller opens the link itself.
 */
class ButtonManagerDelegate @Inject constructor() {
    fun showButton(url: String, pubUser: String, pubRef: String?, handled: (Boolean) -> Unit) = handled(false)

    fun showEcom(url: String, title: String?, subtitle: String?, handled: (Boolean) -> Unit) = handled(false)
}
