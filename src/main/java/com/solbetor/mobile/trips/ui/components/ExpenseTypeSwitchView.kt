/*
 * Implements a two-option work/personal switch whose clicks are sent to the presenter, which also
 * receives the expense type to select, the event listener and the destroy signal. The view only
 * paints the states it is told to show: selecting one side does not clear the other, so
 * deselectWork or deselectPersonal has to be called as well. The presenter must be assigned before
 * any click or forwarding call.
 */
package com.solbetor.mobile.trips.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import unnamed.ColorIds2
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.ViewBinder
import unnamed.ViewIds

class ExpenseTypeSwitchView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle),
    ExpenseTypeSwitchContract,
    Destroyable {

    internal lateinit var presenter: ExpenseTypeSwitchPresenter

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_expense_type_switch, this, true)
        ViewBinder.inject(this)
        // The background, horizontal orientation and a divider drawn only between the two children
        // are applied after inflation, so they override any values from XML attributes passed to
        // the constructor.
        setBackgroundResource(DrawableIds.switch_background)
        orientation = HORIZONTAL
        dividerDrawable = ContextCompat.getDrawable(context, DrawableIds.switch_divider)
        showDividers = SHOW_DIVIDER_MIDDLE
        findViewById<FrameLayout>(ViewIds.workButton).setOnClickListener { presenter.onWorkClicked() }
        findViewById<FrameLayout>(ViewIds.personalButton).setOnClickListener { presenter.onPersonalClicked() }
    }

    // Besides the text colour, isSelected is set on both the label and its frame, so state-list
    // drawables or colours keyed on the selected state change with it.
    override fun showPersonalSelected() {
        findViewById<TypeFaceTextView>(ViewIds.personalTextView).setTextColor(ContextCompat.getColor(context, ColorIds2.selectedText))
        findViewById<TextView>(ViewIds.personalTextView).isSelected = true
        findViewById<FrameLayout>(ViewIds.personalButton).isSelected = true
    }

    override fun showWorkSelected() {
        findViewById<TypeFaceTextView>(ViewIds.workTextView).setTextColor(ContextCompat.getColor(context, ColorIds2.selectedText))
        findViewById<TextView>(ViewIds.workTextView).isSelected = true
        findViewById<FrameLayout>(ViewIds.workButton).isSelected = true
    }

    override fun deselectWork() {
        findViewById<TypeFaceTextView>(ViewIds.workTextView).setTextColor(ContextCompat.getColor(context, ColorIds2.unselectedText))
        findViewById<TextView>(ViewIds.workTextView).isSelected = false
        findViewById<FrameLayout>(ViewIds.workButton).isSelected = false
    }

    override fun deselectPersonal() {
        findViewById<TypeFaceTextView>(ViewIds.personalTextView).setTextColor(ContextCompat.getColor(context, ColorIds2.unselectedText))
        findViewById<TextView>(ViewIds.personalTextView).isSelected = false
        findViewById<FrameLayout>(ViewIds.personalButton).isSelected = false
    }

    fun selectExpenseType(expenseType: WsExpenseTypeEnum) {
        presenter.setExpenseType(expenseType)
    }

    // Called through Destroyable, and the view hands teardown straight to the presenter.
    override fun onDestroy() {
        presenter.onDestroy()
    }

    fun setListener(listener: ExpenseTypeSwitchPresenter.OnEventCallback) {
        presenter.setListener(listener)
    }
}
