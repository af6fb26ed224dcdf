/*
 * Six reasons for being unauthenticated, from NOT_INITIALIZED to UNKNOWN_ERROR; getEntries returns
 * a single EnumEntries list built from values(), so its order matches declaration order.
 */
package com.caltano.platform.domain.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UnauthenticatedReason {
    NOT_INITIALIZED,
    NO_AUTH_DATA,
    EXPIRED_ERROR,
    REFRESH_ERROR,
    ANON_SHOPPER_API_ERROR,
    UNKNOWN_ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    UnauthenticatedReason() {
    }

    @NotNull
    public static EnumEntries<UnauthenticatedReason> getEntries() {
        return $ENTRIES;
    }
}
