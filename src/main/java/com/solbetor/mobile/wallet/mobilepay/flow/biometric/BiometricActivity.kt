/*
 * Runs a fingerprint authentication screen whose decisions live in the injected
 * BiometricPresenter; the activity only carries out BiometricView calls that set instruction
 * texts, switch FingerPrintView states and set the activity result. On view setup it passes the
 * optional driver ID from the launching intent to the presenter and wires the cancel and
 * enter-driver-ID buttons to presenter handlers. Setting a result and closing are separate steps,
 * because closing is scheduled through the handler, and the presenter is told when the activity
 * stops.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.biometric

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.wallet.R
import com.solbetor.ui.views.FingerPrintView
import javax.inject.Inject
import unnamed.AnalyticsSource

class BiometricActivity : BaseActivity(), BiometricView {

    /**
     * The getter returns this activity on every access, so analytics events are attributed to this
     * screen.
     */
    val analyticsSource: AnalyticsSource
        get() = this
    override val analyticsContext = "Pay"
    override val screenName = "Biometric_Auth"

    override fun getLayoutId() = R.layout.activity_biometric

    override fun getAppBarLayout() = null

    override fun getToolbar() = null

    @Inject lateinit var presenter: BiometricPresenter

    /**
     * Only records the canceled result without closing; the caller receives it once finish runs,
     * for example from finishDelayed.
     */
    override fun finishCanceled() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun finishWithOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun finishDelayed() {
        // The screen stays open for BiometricPresenter.finishDelay() milliseconds before finish
        // runs on the handler.
        handler.postDelayed(this::finish, BiometricPresenter.finishDelay())
    }

    override fun showStateDelayed(fingerPrintState: FingerPrintView.State, delayDuration: Long) {
        // delayDuration is in milliseconds, as Handler.postDelayed expects.
        handler.postDelayed({
            showState(fingerPrintState)
        }, delayDuration)
    }

    override fun showBiometricPromptDescription() {
        findViewById<TextView>(R.id.biometricPromptDescription).text = getString(R.string.biometric_prompt_description)
    }

    override fun showPlaceFingerInstruction() {
        findViewById<TextView>(R.id.touchSensorInstruction).text = getString(R.string.place_finger_instruction)
    }

    override fun showTryAgainInstruction() {
        findViewById<TextView>(R.id.touchSensorInstruction).text = getString(R.string.try_again_instruction)
    }

    override fun showLockedInstruction() {
        findViewById<TextView>(R.id.touchSensorInstruction).text = getString(R.string.locked_instruction)
    }

    override fun showSensorNotReadyInstruction() {
        findViewById<TextView>(R.id.touchSensorInstruction).text = getString(R.string.sensor_not_ready_instruction)
    }

    override fun showDefaultInstruction() {
        findViewById<TextView>(R.id.touchSensorInstruction).text = getString(R.string.default_instruction)
    }

    override fun hideActionButton() {
        findViewById<TypeFaceTextView>(R.id.cancelButton).gone()
    }

    override fun showTouchSensorMessage(message: CharSequence?) {
        // A null message leaves the instruction line showing empty text.
        findViewById<TextView>(R.id.touchSensorInstruction).text = message
    }

    override fun showState(state: FingerPrintView.State) {
        findViewById<FingerPrintView>(R.id.fingerPrintView).setState(state)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Extras may be missing or lack the key, so the presenter can receive null here.
        presenter.setDriverId(intent.extras?.getString("DRIVER_ID"))

        findViewById<TypeFaceTextView>(R.id.cancelButton).onClick(viewUnbinder, presenter::onCancelled)

        findViewById<TypeFaceTextView>(R.id.enterDriverIdButton).onClick(viewUnbinder, presenter::onEnterDriverIdClicked)
    }

    /**
     * Sets the result but does not close the activity; the extra uses the same "DRIVER_ID" key
     * that createIntent writes.
     */
    override fun returnDriverId(driverId: String?) {
        val intent = Intent()
        intent.putExtra("DRIVER_ID", driverId)
        // Result code telling the caller that a driver ID is returned instead of a biometric result
        setResult(9060, intent)
    }

    override fun onStop() {
        super.onStop()
        // The presenter is notified only after the base class has handled the stop.
        presenter.onStop()
    }

    companion object {
        /**
         * With the default null, the extra is stored as a null string, so onInitializeViews reads
         * null back.
         */
        fun createIntent(context: Context, driverID: String? = null) : Intent {
            return Intent(context, BiometricActivity::class.java)
                    .also {
                        it.putExtra("DRIVER_ID", driverID)
                    }
        }
    }

}
