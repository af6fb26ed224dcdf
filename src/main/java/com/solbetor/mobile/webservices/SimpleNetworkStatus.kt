/*
 * Network call outcomes, each paired with a fixed integer code.
 */
package com.solbetor.mobile.webservices

enum class SimpleNetworkStatus(val value: Int) {
    STATUS_SUCCESS(0),
    STATUS_ERROR(1),
    STATUS_CANCELLED(2),
}
