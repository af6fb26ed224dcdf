/*
 * Carries no data; the screen's arguments are one serializable singleton.
 */
package com.caltano.platform.ui.cashback.balancestatus

import app.events.Arguments

import kotlinx.serialization.Serializable

@Serializable
object CashbackBalanceStatusArguments : Arguments
