package com.solbetor.mobile.common.utils

import android.view.View

/** Shows and hides groups of views (rows, buttons) at once. */
class AnimatorHelper {
    companion object {
        @JvmStatic
        fun show(vararg views: View?) = ViewUtils.show(*views)

        @JvmStatic
        fun hide(vararg views: View?) = ViewUtils.hide(*views)
    }
}
