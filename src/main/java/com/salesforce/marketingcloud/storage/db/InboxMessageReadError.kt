/*
 * Supplies, when invoked, the message for a failed InboxMessage read.
 */
package com.salesforce.marketingcloud.storage.db

internal object InboxMessageReadError : Function0<String> {
    override fun invoke(): String {
        return "Failed to read InboxMessage from our local storage."
    }
}
