/*
 * Lists the seven HTTP request methods a client can use. ENTRIES is built once from values(), so
 * getEntries returns the same list on each call.
 */
package org.openapitools.client.infrastructure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum RequestMethod {
    GET,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    POST,
    PUT;

    private static final EnumEntries<RequestMethod> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RequestMethod> getEntries() {
        return ENTRIES;
    }
}
