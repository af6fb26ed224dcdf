package com.ixtaren.pilgrim

/**
 * A trip call that failed, and why.
 */
class PilgrimTripException(val reason: Reason) : Exception(reason.name) {
    enum class Reason { NetworkError, NoTripInProgress, InvalidDestination }
}
