/*
 * Wraps one pump identifier string in a value-compared data type.
 */
package com.solbetor.mobile.common.entities.mobilepay

data class Pump(val identifier: String)
