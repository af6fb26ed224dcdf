/*
 * Pairs a cashout's payout batch id with its resulting cashback status.
 */
package app.cashback2

import com.caltano.platform.feature.core.cashback.models.CashbackStatus

data class CashoutCashbackResult(
        val payoutBatchId: String,
        val status: CashbackStatus
)
