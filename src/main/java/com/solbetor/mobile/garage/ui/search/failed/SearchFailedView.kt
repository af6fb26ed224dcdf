/*
 * A panel, inflated from its own layout, that explains a failed vehicle search and offers a VIN
 * button and a manual-entry button. It has two message states: showErrorState hides the VIN button
 * and shows the default message, while showYearError shows the button again and puts the year into
 * the error text. Whichever of the two runs last decides whether the button is visible. Click
 * bindings go into disposables and are cleared in onDestroy.
 */
package com.solbetor.mobile.garage.ui.search.failed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewBinder
import unnamed.ViewIds

class SearchFailedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    Destroyable {

    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(LayoutIds.search_failed_view, this, true)
        ViewBinder.bind(this)
    }

    fun showErrorState() {
        ViewUtils.hide(findViewById<AppCompatButton>(ViewIds.enterVinButton))
        findViewById<TypeFaceTextView>(ViewIds.errorMessage).text = context.getString(StringIds.search_failed_view_default_message)
    }

    fun setButtonListeners(
        enterVinButtonClickListener: () -> Unit,
        enterVehicleManuallyButtonClickListener: () -> Unit
    ) {
        ViewUtils.bindClick(findViewById<AppCompatButton>(ViewIds.enterVinButton), disposables, enterVinButtonClickListener)
        ViewUtils.bindClick(findViewById<StyledAppCompatButton>(ViewIds.enterVehicleManuallyButton), disposables, enterVehicleManuallyButtonClickListener)
    }

    fun showYearError(year: Int) {
        ViewUtils.show(findViewById<AppCompatButton>(ViewIds.enterVinButton))
        // The year is passed as a string, so the format resource needs a string placeholder; for
        // year 2004 the text "2004" is substituted.
        findViewById<TypeFaceTextView>(ViewIds.errorMessage).text = String.format(context.getString(StringIds.search_failed_view_error_message), year.toString())
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
