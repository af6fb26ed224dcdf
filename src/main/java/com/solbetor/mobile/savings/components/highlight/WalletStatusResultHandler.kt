package com.solbetor.mobile.savings.components.highlight

import io.solbetor.webservices.model.WalletStatus
import io.reactivex.rxjava3.functions.BiConsumer

/**
 * A stateless shared handler that the wallet status retry subscribes with.
 */
internal object WalletStatusResultHandler : BiConsumer<WalletStatus?, Throwable?> {
    // Both the result and the error are ignored.
    override fun accept(status: WalletStatus?, error: Throwable?) {
    }
}
