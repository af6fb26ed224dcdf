/*
 * Predicates testing a TripsConsent against each of its three states by equality.
 */
package com.solbetor.mobile.common.entities

fun TripsConsent.isAccepted(): Boolean {
    return this == TripsConsent.ACCEPTED
}

fun TripsConsent.isDenied(): Boolean {
    return this == TripsConsent.DENIED
}

fun TripsConsent.noAction(): Boolean {
    return this == TripsConsent.NO_ACTION
}
