/*
 * State error whose message says startTransactionFlow must precede setStation.
 */
package com.solbetor.mobile.payments.sdk

class SetStationException : IllegalStateException("Must call startTransactionFlow before setStation")
