/*
 * A list row for one recall. The view inflates its layout into itself once in init. Each setRecall
 * call then fills the title, date and summary text views from a Recall. The component is used as
 * the title, and the date goes through DateFormatter.
 */
package com.solbetor.mobile.garage.ui.recalls.recallcardview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.garage.Recall
import unnamed.DateFormatter
import unnamed.LayoutIds3
import unnamed.ViewIds3

class RecallListItemView @JvmOverloads constructor(context: Context,
                                                   attributeSet: AttributeSet? = null,
                                                   defStyleAttr: Int = 0):
    LinearLayout(context, attributeSet, defStyleAttr) {

    init {
        // With attachToRoot set to true, the inflated views become children of this LinearLayout,
        // not a separate root.
        LayoutInflater.from(context).inflate(LayoutIds3.recall_row_item, this, true)
        findViewById<View>(ViewIds3.viewShadow).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Looks the text views up again on every call. Calling it again on a reused row overwrites all
     * three fields.
     */
    fun setRecall(recall: Recall) {
        findViewById<TextView>(ViewIds3.recallTitle).text = recall.component
        findViewById<TextView>(ViewIds3.recallDate).text = DateFormatter.format(recall.recallDate)
        findViewById<TextView>(ViewIds3.recallDescription).text = recall.summary
    }
}
