package com.selrator.appex

private class RemoveTripFailureListener(private val listener: ArityApp.UpdateListener) :
    (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        // Forwards the exception unchanged; the registration cache is not cleared here.
        listener.onFailure(p1)
    }
}
