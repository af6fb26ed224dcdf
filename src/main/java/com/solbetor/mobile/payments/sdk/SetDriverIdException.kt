/*
 * State error whose message says setPump must precede setDriverID.
 */
package com.solbetor.mobile.payments.sdk

class SetDriverIdException : IllegalStateException("Must call setPump before setDriverID")
