/*
 * Keeps the license scanner screen's state as one ScanState merged from three sources: workflow
 * state, license and flash. Each source change passes through an observer that copies the current
 * ScanState with one field replaced, so the Activity can map and observe single fields. One-off
 * actions, closing and flash mode changes, go out through events. A plain scanning flag, not
 * LiveData, guards camera start and stop in the Activity.
 */
package com.solbetor.mobile.savings.enrollment.licensescanner

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.common.utils.StateLiveData

class LicenseScannerViewModel : ViewModel() {
    val state: MediatorLiveData<ScanState> = StateLiveData(ScanState())
    private val workflowState = MutableLiveData<WorkflowState?>()
    val license = MutableLiveData<DriversLicense?>()
    private val flashState = MutableLiveData<Boolean>()
    private var scanning = false
    val events = EventLiveData<ScannerEvent>()

    val isScanning: Boolean
        get() = scanning

    init {
        state.addSource(workflowState, WorkflowStateObserver(state))
        state.addSource(license, LicenseObserver(state))
        state.addSource(flashState, FlashEnabledObserver(state))
    }

    fun pauseScanning() {
        scanning = false
    }

    fun resumeScanning() {
        scanning = true
    }

    fun requestClose() {
        events.setValue(ScannerEvent.FinishEvent)
    }

    fun toggleFlash(selected: Boolean) {
        // selected is the button's state before the tap. For example, false gives flashState true
        // and FlashMode.ON, while true gives false and FlashMode.OFF.
        flashState.value = !selected
        if (selected) {
            events.setValue(ScannerEvent.FlashModeEvent(FlashMode.OFF))
        } else {
            events.setValue(ScannerEvent.FlashModeEvent(FlashMode.ON))
        }
    }

    fun setWorkflowState(state: WorkflowState) {
        workflowState.value = state
    }

    private class WorkflowStateObserver(private val state: MediatorLiveData<ScanState>) :
        Observer<WorkflowState?> {
        override fun onChanged(workflowState: WorkflowState?) {
            // With no current value, the ?. stores null again instead of a ScanState.
            val state = state.value
            this.state.value = state?.copy(workflowState = workflowState)
        }
    }

    private class LicenseObserver(private val state: MediatorLiveData<ScanState>) :
        Observer<DriversLicense?> {
        override fun onChanged(license: DriversLicense?) {
            val state = state.value
            this.state.value = state?.copy(license = license)
        }
    }

    private class FlashEnabledObserver(private val state: MediatorLiveData<ScanState>) :
        Observer<Boolean?> {
        override fun onChanged(enabled: Boolean?) {
            val state = state.value
            // flashState is only assigned in toggleFlash and always with a non-null Boolean, so
            // the !! holds.
            this.state.value = state?.copy(flashEnabled = enabled!!)
        }
    }

    /**
     * In the Activity, DETECTING and CONFIRMING run the camera, and DETECTED, SEARCHING and
     * SEARCHED stop it.
     */
    enum class WorkflowState {
        DETECTING,
        DETECTED,
        CONFIRMING,
        SEARCHING,
        SEARCHED
    }
}
