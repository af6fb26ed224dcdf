/*
 * Shows a read-only confirmation of the member's shipping address before entering a prize draw,
 * with a looping Lottie animation and submit, close and change-address buttons. The presenter
 * loads the profile and pushes each address part through the setters; each setter caches the value
 * and redraws one combined address label. The getters hand those cached values back to the
 * presenter. Button taps go to the presenter, which drives the loading, entry-count, submit-state
 * and success callbacks.
 */
package com.solbetor.mobile.win.wingas.enterdraw

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.NetworkUtils

import javax.inject.Inject

import unnamed.R

class ConfirmAddressEnterPrizeDrawActivity : EnterPrizeDrawBaseActivity(), ConfirmAddressView {
    @Inject
    lateinit var networkUtilsDelegate: NetworkUtils
    @Inject
    lateinit var mappingManagerDelegate: MappingsManager

    /**
     * Cached address parts start empty, so the label can be drawn before the presenter has sent
     * every field.
     */
    private var firstName: String = ""
    private var lastName: String = ""
    private var address1: String = ""
    private var address2: String = ""
    private var city: String = ""
    private var state: String = ""
    private var zip: String = ""

    override val screenName: String
        get() = "Win_Gas_Confirm_Address"

    override fun getLayoutId(): Int = R.layout.activity_confirm_address

    override fun setStateOptions(stateValuesArray: Array<CharSequence>, selectedPosition: Int) {
        // no-op
    }

    /**
     * Every setter stores its value and then rebuilds the whole label, so the presenter may send
     * fields in any order and the label shows the partial address in between.
     */
    override fun setFirstName(firstName: String) {
        this.firstName = firstName
        updateAddressLabel()
    }

    override fun setLastName(lastName: String) {
        this.lastName = lastName
        updateAddressLabel()
    }

    override fun setAddress1(address1: String) {
        this.address1 = address1
        updateAddressLabel()
    }

    override fun setAddress2(address2: String) {
        this.address2 = address2
        updateAddressLabel()
    }

    override fun setCity(city: String) {
        this.city = city
        updateAddressLabel()
    }

    override fun setState(state: String) {
        this.state = state
        updateAddressLabel()
    }

    override fun setZip(zip: String) {
        this.zip = zip
        updateAddressLabel()
    }

    override fun setAddress2Hint(hint: Int) {
        // no-op
    }

    override fun setZipHint(hint: Int) {
        // no-op
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Closes the screen at once when the device is offline.
        if (networkUtilsDelegate.isOffline()) {
            finish()
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The profile load starts only after the base class has set up its views, so the
        // presenter's callbacks find the label and buttons in place.
        presenter.loadProfile()
    }

    override fun onStop() {
        super.onStop()
        // Stops the looping animation that onConnectViews started, so it does not keep running
        // while the screen is hidden.
        findViewById<LottieAnimationView>(R.id.animationView).cancelAnimation()
    }

    override fun onConnectViews() {
        super.onConnectViews()
        // Loads the animation asset asynchronously; the listener attaches it only if a composition
        // arrives, and a null result leaves the view without one.
        LottieCompositionFactory.fromAsset(this, "WinGas-ShippingConfirm.json").addListener(object: LottieListener<LottieComposition> {
            override fun onResult(composition: LottieComposition?) {
                if (composition != null) {
                    findViewById<LottieAnimationView>(R.id.animationView).setComposition(composition)
                    findViewById<LottieAnimationView>(R.id.animationView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            }
        })

        // Looping and playback are requested right away, without waiting for the asset load to
        // finish.
        findViewById<LottieAnimationView>(R.id.animationView).loop(true)
        findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
        // The submit tap passes the fixed string "Button" to the presenter's submit handler.
        findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener { v -> presenter.onSubmitClicked("Button") }
        findViewById<ImageView>(R.id.closeButton).setOnClickListener { v -> presenter.onCloseClicked() }
        findViewById<TypeFaceTextView>(R.id.changeAddress).setOnClickListener { v -> presenter.onChangeAddressClicked() }
    }

    override fun finishWithSuccess() {
        // Returns result code 29342 to the calling activity before closing.
        setResult(29342)
        finish()
    }

    override fun showLoading() {
        // Header, link and address become INVISIBLE, so they keep their layout space while the
        // progress bar is shown.
        findViewById<TypeFaceTextView>(R.id.header).visibility = View.INVISIBLE
        findViewById<TypeFaceTextView>(R.id.changeAddress).visibility = View.INVISIBLE
        findViewById<TypeFaceTextView>(R.id.address).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.VISIBLE
    }

    override fun showAddressForm() {
        findViewById<TypeFaceTextView>(R.id.header).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.changeAddress).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.address).visibility = View.VISIBLE
        // The progress bar is GONE here, so it takes no space once the address is visible.
        findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.GONE
    }

    override fun showEntryCount(numberOfEntries: Int) {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, 1 picks the singular wording and 3 the plural.
        val buttonText = resources.getQuantityString(R.plurals.entry_count, numberOfEntries, numberOfEntries)
        findViewById<AppCompatButton>(R.id.submitButton).text = buttonText
    }

    override fun disableSubmit() {
        findViewById<AppCompatButton>(R.id.submitButton).isEnabled = false
    }

    override fun enableSubmit() {
        findViewById<AppCompatButton>(R.id.submitButton).isEnabled = true
    }

    /**
     * Getters return whatever the setters last cached, so the presenter reads back the values it
     * pushed itself.
     */
    override fun getFirstName(): String {
        return firstName
    }

    override fun getLastName(): String {
        return lastName
    }

    override fun getAddress1(): String {
        return address1
    }

    override fun getAddress2(): String {
        return address2
    }

    override fun getCity(): String {
        return city
    }

    override fun getZip(): String {
        return zip
    }

    override fun focusAddress1(shouldRequestFocus: Boolean) {
        // no-op
    }

    override fun focusAddress2(shouldRequestFocus: Boolean) {
        // no-op
    }

    override fun focusCity(shouldRequestFocus: Boolean) {
        // no-op
    }

    override fun focusZip(shouldRequestFocus: Boolean) {
        // no-op
    }

    override fun focusFirstName(shouldRequestFocus: Boolean) {
        // no-op
    }

    override fun focusLastName(shouldRequestFocus: Boolean) {
        // no-op
    }

    private fun updateAddressLabel() {
        // An empty state skips the presenter lookup and shows nothing between the comma and the
        // zip.
        val stateAbbreviation = if (state.isNotEmpty()) {
            presenter.abbreviationOf(state).uppercase()
        } else {
            ""
        }
        // Builds two lines, street then city line. With address1 "12 Oak St", an empty address2,
        // city "Reno", state abbreviation "nv" and zip "89501", the label is "12 Oak St " then
        // "Reno, NV 89501". The empty address2 leaves a trailing space before the line break.
        findViewById<TypeFaceTextView>(R.id.address).text = "$address1 $address2\n$city, $stateAbbreviation ${zip.uppercase()}"
    }

    companion object {
        /**
         * Packs the member info and the requested ticket count into extras under the keys
         * "prize_member_info" and "requested_tickets".
         */
        fun createIntent(context: Context, prizeMemberInfo: PrizeMemberInfo, requestedTickets: Int): Intent {
            val intent = Intent(context, ConfirmAddressEnterPrizeDrawActivity::class.java)
            intent.putExtra("prize_member_info", prizeMemberInfo)
            intent.putExtra("requested_tickets", requestedTickets)
            return intent
        }
    }
}
