/*
 * Defines the cashback email screen's navigation arguments, which carry no data.
 */
package com.caltano.platform.ui.cashback.account.email

import app.events.Arguments2
import kotlinx.serialization.Serializable

@Serializable
internal data object CashbackEmailArguments : Arguments2
