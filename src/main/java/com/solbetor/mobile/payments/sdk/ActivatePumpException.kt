/*
 * State error whose message says setDriverId must precede activatePump.
 */
package com.solbetor.mobile.payments.sdk

class ActivatePumpException : IllegalStateException("Must call setDriverId before activatePump")
