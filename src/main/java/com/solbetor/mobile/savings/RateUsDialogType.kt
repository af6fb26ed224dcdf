/*
 * Two kinds of rate-us dialog, distinguished only by constant.
 */
package com.solbetor.mobile.savings

enum class RateUsDialogType {
    RateUsDialogTypeTransactionList,
    RateUsDialogTypeRedeemGasBackOffer
}
