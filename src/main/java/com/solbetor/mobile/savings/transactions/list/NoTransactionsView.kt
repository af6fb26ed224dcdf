/*
 * Shows the empty state of the transactions list as a vertically centered inflated layout. While
 * the view is attached, its action button forwards taps to actionButtonClickedCallback.
 */
package com.solbetor.mobile.savings.transactions.list

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.savings.LayoutIds
import kotlinx.android.synthetic.main.no_transactions_view.view.*
import unnamed.DisposableBag

internal class NoTransactionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var compositeDisposable = DisposableBag()

    var actionButtonClickedCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.no_transactions_view, this, true)

        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new bag is made on every attach because the previous one was disposed on detach, so
        // the click binding below lasts only for this attach period.
        compositeDisposable = DisposableBag()

        action_button.onClick(compositeDisposable) {
            // With a null callback the tap does nothing.
            actionButtonClickedCallback?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        compositeDisposable.dispose()
        super.onDetachedFromWindow()
    }
}
