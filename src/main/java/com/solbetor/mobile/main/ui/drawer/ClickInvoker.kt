/*
 * Runs the wrapped function on each click, ignoring the clicked view.
 */
package com.solbetor.mobile.main.ui.drawer

import android.view.View

internal class ClickInvoker(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        action()
    }
}
