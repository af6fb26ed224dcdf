package com.solbetor.mobile.savings.enrollment.licensescanner

/** What the licence scanner's screen is told to do once: switch the flash, or close. */
sealed class ScannerEvent {
    data class FlashModeEvent(val flashMode: FlashMode) : ScannerEvent()
    object FinishEvent : ScannerEvent()
}
