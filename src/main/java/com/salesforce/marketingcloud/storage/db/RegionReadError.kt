/*
 * Supplies, when invoked, the message for a failed region read.
 */
package com.salesforce.marketingcloud.storage.db

internal object RegionReadError : Function0<String> {
    override fun invoke(): String = "Unable to read region from DB"
}
