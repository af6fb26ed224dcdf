/*
 * Serializable arguments object with no fields, so the balance screen opens without any input
 * values.
 */
package com.caltano.platform.ui.cashback.balance

import app.events.Arguments
import kotlinx.serialization.Serializable

@Serializable
data object CashbackBalanceArguments : Arguments
