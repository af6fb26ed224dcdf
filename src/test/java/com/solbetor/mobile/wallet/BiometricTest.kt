/*
 * Checks the pay flow's fingerprint step in two ways. The first runs the real BiometricActivity on
 * a Robolectric device. The second drives BiometricPresenter directly with a scripted Whorlwind
 * store and a recording view. Store replays a fixed list of read states on each read, and Screen
 * appends a tag for each view call the tests care about, so each test compares an ordered list of
 * tags. The presenter gets a driver id to enroll, or null to read back the stored one. run waits
 * until the view is told to finish or to show the locked instruction.
 */
package com.solbetor.mobile.wallet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.wallet.mobilepay.flow.biometric.BiometricActivity
import com.solbetor.mobile.wallet.mobilepay.flow.biometric.BiometricPresenter
import com.solbetor.mobile.wallet.mobilepay.flow.biometric.BiometricView
import com.solbetor.ui.views.FingerPrintView
import com.squareup.whorlwind.ReadResult
import com.squareup.whorlwind.Whorlwind
import gbis.gbandroid.R
import io.reactivex.Completable
import io.reactivex.Observable
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The pay flow's fingerprint step: a device without a sensor, and the stored driver id read back with a touch. */
@RunWith(RobolectricTestRunner::class)
class BiometricTest {
    @Test
    fun withoutASensorOnlyTypingTheDriverIdIsLeft() {
        // On this device the screen shows the sensor-not-ready text and hides cancel.
        val activity = Robolectric.buildActivity(BiometricActivity::class.java,
            BiometricActivity.createIntent(RuntimeEnvironment.getApplication(), "4321")).setup().get()
        assertEquals(activity.getString(R.string.sensor_not_ready_instruction),
            activity.findViewById<TextView>(R.id.touchSensorInstruction).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cancelButton).visibility)
        activity.findViewById<View>(R.id.enterDriverIdButton).performClick()
        // Advances the main looper two seconds so the delayed finish after the press runs; the
        // result is CANCELED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** A store holding one driver id; each read gives the states listed, the last with the value. */
    private class Store(vararg val states: ReadResult.ReadState) : Whorlwind() {
        /**
         * Starts out holding 1234, so a read with no prior write returns it; write replaces it.
         */
        var written: ByteString? = "1234".encodeUtf8()
        override fun canStoreSecurely() = true
        override fun write(name: String, value: ByteString?): Completable = Completable.fromAction { written = value }
        /**
         * Each read emits one result per listed state, and only READY carries the stored bytes.
         */
        override fun read(name: String): Observable<ReadResult> =
            Observable.fromIterable(states.map { ReadResult(it, 0, null, if (it == ReadResult.ReadState.READY) written else null) })
    }

    /**
     * Calls the tests don't assert are left empty, so calls holds only the steps that are
     * compared.
     */
    private class Screen : BiometricView {
        val calls = mutableListOf<String>()
        var driverId: String? = null
        override fun finishCanceled() { calls += "canceled" }
        override fun finishWithOk() { calls += "ok" }
        override fun finishDelayed() { calls += "finish" }
        override fun showStateDelayed(fingerPrintState: FingerPrintView.State, delayDuration: Long) {}
        override fun showBiometricPromptDescription() {}
        override fun showPlaceFingerInstruction() { calls += "place finger" }
        override fun showTryAgainInstruction() { calls += "try again" }
        override fun showLockedInstruction() { calls += "locked" }
        override fun showSensorNotReadyInstruction() { calls += "not ready" }
        override fun showDefaultInstruction() {}
        override fun hideActionButton() {}
        override fun showTouchSensorMessage(message: CharSequence?) {}
        override fun showState(state: FingerPrintView.State) {}
        override fun returnDriverId(driverId: String?) { calls += "driver id"; this.driverId = driverId }
    }

    private fun run(driverId: String?, store: Store): Screen {
        val screen = Screen()
        BiometricPresenter(screen, store).setDriverId(driverId)
        // Stops at finish for a completed read or write, or at locked for an unrecoverable read.
        WalletTestKit.waitFor { "finish" in screen.calls || "locked" in screen.calls }
        return screen
    }

    @Test
    fun aTouchHandsBackTheStoredDriverId() {
        // NEEDS_AUTH asks for a finger, AUTHORIZATION_ERROR asks to try again, and READY hands
        // back 1234 before the finish.
        val screen = run(null, Store(ReadResult.ReadState.NEEDS_AUTH, ReadResult.ReadState.AUTHORIZATION_ERROR, ReadResult.ReadState.READY))
        assertEquals(listOf("place finger", "try again", "driver id", "finish"), screen.calls)
        assertEquals("1234", screen.driverId)
    }

    @Test
    fun enrollingStoresTheDriverIdAndConfirmsItWithATouch() {
        val store = Store(ReadResult.ReadState.READY)
        // A driver id given to the presenter is written to the store and reported with ok, not
        // returned as a driver id.
        val screen = run("9876", store)
        assertEquals(listOf("ok", "finish"), screen.calls)
        assertEquals("9876", store.written!!.utf8())
        // An UNRECOVERABLE_ERROR read shows the locked instruction and nothing else.
        assertEquals(listOf("locked"), run(null, Store(ReadResult.ReadState.UNRECOVERABLE_ERROR)).calls)
    }
}
