package com.solbetor.mobile.trips.ui.components

import com.solbetor.mobile.common.entities.WsExpenseTypeEnum

/** The work/personal switch: one side selected at a time; a tap on the other side switches and tells the listener. */
class ExpenseTypeSwitchPresenter(private val view: ExpenseTypeSwitchContract) {

    interface OnEventCallback {
        fun onExpenseTypeChanged(expenseType: WsExpenseTypeEnum)
    }

    private var listener: OnEventCallback? = null
    private var expenseType: WsExpenseTypeEnum? = null

    fun setListener(listener: OnEventCallback) {
        this.listener = listener
    }

    /** Shows the given type without telling the listener. */
    fun setExpenseType(type: WsExpenseTypeEnum) {
        expenseType = type
        if (type == WsExpenseTypeEnum.BUSINESS) {
            view.deselectPersonal()
            view.showWorkSelected()
        } else {
            view.deselectWork()
            view.showPersonalSelected()
        }
    }

    fun onWorkClicked() = select(WsExpenseTypeEnum.BUSINESS)

    fun onPersonalClicked() = select(WsExpenseTypeEnum.PERSONAL)

    private fun select(type: WsExpenseTypeEnum) {
        if (type == expenseType) return
        setExpenseType(type)
        listener?.onExpenseTypeChanged(type)
    }

    fun onDestroy() {
        listener = null
    }
}
