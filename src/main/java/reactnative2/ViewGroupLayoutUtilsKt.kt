package reactnative2

import android.view.View
import android.view.ViewGroup

/**
 * Whenever a child view is added, re-measures the parent exactly to this group's measured size
 * and lays it out again.
 * */
@Suppress("NOTHING_TO_INLINE")
inline fun ViewGroup.installChildMeasureListener() {
    this.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            // Reuses this group's last measured size, so children added between layout passes get
            // sized without waiting for a layout request.
            parent?.measure(
                View.MeasureSpec.makeMeasureSpec(this@installChildMeasureListener.measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(this@installChildMeasureListener.measuredHeight, View.MeasureSpec.EXACTLY)
            )
            // Lays out at 0,0 in the group's own coordinates.
            parent?.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
        }

        // Removing a child triggers no re-measure.
        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    })
}
