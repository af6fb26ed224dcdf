/*
 * Enumerates access roles, each with a fixed string value; ROLE_UNKNOWN is the only entry whose
 * string is uppercase.
 */
package com.caltano.platform.domain.auth

public enum class Role(
    public val stringValue: String,
) {
    ROLE_SWIFTLY_ADMIN("swiftly_admin"),
    ROLE_CHAIN_ADMIN("chain_admin"),
    ROLE_CHAIN_APP_ADMIN("chain_app_admin"),
    ROLE_CHAIN_ASSOCIATE("chain_associate"),
    ROLE_CHAIN_CASHIER("chain_cashier"),
    ROLE_CHAIN_PICKER("chain_picker"),
    ROLE_CHAIN_CONSUMER("chain_consumer"),
    ROLE_UNKNOWN("UNKNOWN"),
    ;

    /**
     * The empty companion gives extension functions a receiver.
     */
    public companion object
}
