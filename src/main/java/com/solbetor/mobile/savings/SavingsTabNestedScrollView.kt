package com.solbetor.mobile.savings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.isScrolledToBottom
import com.solbetor.mobile.common.utils.isScrolledToTop

class SavingsTabNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    /**
     * When the condition holds, this view scrolls by the full dy and marks all of it consumed, so
     * the list gets none. Other targets get default handling.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // The outer view takes the scroll while the list sits at its top or this view can still scroll down
        (target as? RecyclerView)?.let {
            if ((dy < 0 && it.isScrolledToTop()) || (dy > 0 && !this.isScrolledToBottom())) {
                scrollBy(0, dy)
                consumed[1] = dy
                return
            }
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }
}
