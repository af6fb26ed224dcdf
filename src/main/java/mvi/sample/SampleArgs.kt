/*
 * Optional starting field values; onAttached turns a missing value into empty text.
 */
package mvi.sample

import app.events.Arguments2

data class SampleArgs(
    val startEmail: String? = null,
    val startPassword: String? = null
): Arguments2
