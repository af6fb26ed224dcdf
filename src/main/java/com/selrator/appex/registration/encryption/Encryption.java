/*
 * Declares string-to-string encrypt and decrypt operations with non-null inputs and results.
 */
package com.selrator.appex.registration.encryption;

import org.jetbrains.annotations.NotNull;

public interface Encryption {

    @NotNull
    String encrypt(@NotNull String value);

    @NotNull
    String decrypt(@NotNull String value);
}
