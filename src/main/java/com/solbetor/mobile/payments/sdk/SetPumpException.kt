/*
 * State error whose message says setStation must precede setPump.
 */
package com.solbetor.mobile.payments.sdk

class SetPumpException : IllegalStateException("Must call setStation before setPump")
