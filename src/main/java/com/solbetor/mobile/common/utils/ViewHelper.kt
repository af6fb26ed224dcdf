package com.solbetor.mobile.common.utils

import android.view.View

/** Showing, hiding and click binding of a view, under the holder name some views use. */
object ViewHelper {
    @JvmStatic
    fun show(view: View?) = ViewUtils.show(view)

    @JvmStatic
    fun hide(view: View?) = ViewUtils.hide(view)

    /** The click goes to the action until the scope (a DisposableBag, ...) is released. */
    @JvmStatic
    fun bindClick(view: View?, scope: Any?, action: () -> Unit) = ViewUtils.setOnClick(view, scope, action)
}
