/*
 * Hosts the fuel log card, which switches between an entry form and an efficiency summary and
 * forwards its done and close buttons to a FuelLogPresenter. bind must run before the buttons do
 * anything: it creates the presenter with the card listener, ties the click subscriptions to a
 * DisposableBag, registers the view as a lifecycle observer and binds the efficiency view. When
 * the lifecycle owner is destroyed, onDestroy disposes that bag.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.fuellogcardview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyView
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyViewModel
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.ViewIds

class FuelLogCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), FuelLogCardContract, DefaultLifecycleObserver {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflate
     * happens before the fields below are set; the child view getters only resolve after it.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.fuel_log_card, this, true)
        orientation = VERTICAL
    }

    internal var presenter: FuelLogPresenter? = null
    private var disposables = DisposableBag()

    private val planDetailsLabel: TypeFaceTextView
        get() = findViewById(ViewIds.planDetailsLabel)
    private val homeDetailCardContent: View
        get() = findViewById(ViewIds.homeDetailCardContent)
    private val homeDetailCardEfficiency: FuelEfficiencyView
        get() = findViewById(ViewIds.homeDetailCardEfficiency)
    private val fuelLogDoneButton: StyledAppCompatButton
        get() = findViewById(ViewIds.fuelLogDoneButton)
    private val garageLogCloseButtonView: TextView
        get() = findViewById(ViewIds.garageLogCloseButtonView)

    /**
     * Handed to the presenter in bind; this view never calls it itself.
     */
    interface CardListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    /**
     * The entry and efficiency states mirror each other: here the label and content are visible
     * with efficiency hidden, and showEfficiencyFields does the opposite.
     */
    override fun showEntryFields() {
        planDetailsLabel.show()
        homeDetailCardContent.show()
        homeDetailCardEfficiency.hide()
    }

    override fun showEfficiencyFields() {
        planDetailsLabel.hide()
        homeDetailCardContent.hide()
        homeDetailCardEfficiency.show()
    }

    /**
     * Every call creates a new presenter and adds click bindings to the same bag. The click
     * lambdas read presenter when clicked, so they reach whichever presenter was created last.
     */
    fun bind(garageViewModel: GarageViewModel, fuelEfficiencyViewModel: FuelEfficiencyViewModel, lifecycleOwner: LifecycleOwner, listener: CardListener) {
        presenter = FuelLogPresenter(this, lifecycleOwner, garageViewModel, fuelEfficiencyViewModel, listener)

        fuelLogDoneButton.bindClick(disposables) {
            presenter?.onConfirmClick()
        }

        garageLogCloseButtonView.bindClick(disposables){
            presenter?.onCancelClick()
        }

        lifecycleOwner.lifecycle.addObserver(this)
        homeDetailCardEfficiency.bindViewModel(fuelEfficiencyViewModel, lifecycleOwner)
    }

    override fun hide(){
        // Cast so the View extension is called instead of this override
        (this as View).hide()
    }

    override fun show(){
        // Cast so the View extension is called instead of this override
        (this as View).show()
    }
}
