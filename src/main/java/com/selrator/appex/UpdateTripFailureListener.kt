package com.selrator.appex

private class UpdateTripFailureListener(private val listener: ArityApp.UpdateListener) :
    (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        // Forwards the exception unchanged; the registration cache stays as it was.
        listener.onFailure(p1)
    }
}
