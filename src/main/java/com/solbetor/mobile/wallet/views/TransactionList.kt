/*
 * Renders a wallet receipt as table rows: one row per transaction, then optional NSF and
 * credit-card fee rows, a divider, and an optional total row. Each call to populateRows rebuilds
 * the whole table from its arguments, so no row state carries over between calls. Prices are
 * formatted with a US locale to two decimals after a dollar sign.
 */
package com.solbetor.mobile.wallet.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TableLayout
import android.widget.TextView
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import java.util.Locale

class TransactionList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TableLayout(context, attrs) {

    /**
     * Making the name column both shrinkable and stretchable lets it absorb spare width and give
     * up width when space is tight, so the price column keeps its size.
     */
    init {
        setColumnShrinkable(0, true)
        setColumnStretchable(0, true)
    }

    /**
     * Rows are added in a fixed order: transactions, NSF fee, credit-card fee, divider, total, and
     * each null argument skips only its own row. Fee and total strings go through toFloat, so a
     * non-numeric value such as "abc" throws NumberFormatException, while "12.5" shows as
     * "$12.50".
     */
    fun populateRows(transactions: List<MobileOrchestrationApi.Transaction>?, nsfFees: String?, creditCardFees: String?, total: String?) {
        // Clearing first means a repeated call replaces the rows rather than appending to them.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        transactions?.forEach { transaction ->
            val row = inflater.inflate(WalletLayouts.tableRow, this, false)
            row.findViewById<TextView>(WalletIds.tableRowName).text = transaction.location?.name ?: "Unknown Location"
            row.findViewById<TextView>(WalletIds.tableRowPrice).text = String.format(Locale.US, "$%.2f", transaction.amount?.toFloat())
            addView(row)
        }

        nsfFees?.let { fees ->
            val row = inflater.inflate(WalletLayouts.tableRow, this, false)
            row.findViewById<TextView>(WalletIds.tableRowName).text = context.getString(WalletStrings.nsfFeeLabel)
            row.findViewById<TextView>(WalletIds.tableRowPrice).text = String.format(Locale.US, "$%.2f", fees.toFloat())
            addView(row)
        }

        creditCardFees?.let { fees ->
            val row = inflater.inflate(WalletLayouts.tableRow, this, false)
            row.findViewById<TextView>(WalletIds.tableRowName).text = context.getString(WalletStrings.creditCardFeeLabel)
            row.findViewById<TextView>(WalletIds.tableRowPrice).text = String.format(Locale.US, "$%.2f", fees.toFloat())
            addView(row)
        }

        // Separator row before the total
        addView(inflater.inflate(WalletLayouts.tableDivider, this, false))

        total?.let { t ->
            val row = inflater.inflate(WalletLayouts.tableRow, this, false)
            row.findViewById<TextView>(WalletIds.tableRowName).text = context.getString(WalletStrings.totalLabel)
            row.findViewById<TextView>(WalletIds.tableRowPrice).text = String.format(Locale.US, "$%.2f", t.toFloat())
            addView(row)
        }
    }
}
