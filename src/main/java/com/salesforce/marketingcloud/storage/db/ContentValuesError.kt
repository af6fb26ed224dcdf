/*
 * Supplies, when invoked, the message for a failed InboxMessage update.
 */
package com.salesforce.marketingcloud.storage.db

internal object ContentValuesError : Function0<String> {
    override fun invoke(): String {
        return "Unable to create ContentValues for InboxMessage.  Update failed"
    }
}
