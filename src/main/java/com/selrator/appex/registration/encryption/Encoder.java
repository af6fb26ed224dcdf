/*
 * Declares conversions between strings and byte arrays both ways, with one convert overload per
 * direction plus an encode and decode pair.
 */
package com.selrator.appex.registration.encryption;

import org.jetbrains.annotations.NotNull;

public interface Encoder {

    @NotNull
    byte[] convert(@NotNull String value);

    @NotNull
    String convert(@NotNull byte[] value);

    @NotNull
    String encode(@NotNull byte[] value);

    @NotNull
    byte[] decode(@NotNull String value);
}
