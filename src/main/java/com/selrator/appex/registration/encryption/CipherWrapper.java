/*
 * Declares a byte-array cipher with a boolean-returning init step and encrypt and decrypt
 * operations.
 */
package com.selrator.appex.registration.encryption;

import org.jetbrains.annotations.NotNull;

public interface CipherWrapper {

    boolean init();

    @NotNull
    byte[] encrypt(@NotNull byte[] value);

    @NotNull
    byte[] decrypt(@NotNull byte[] value);
}
