/*
 * Maps a Session to its SessionSchema form and back, with both inputs and both results marked
 * non-null.
 */
package com.selrator.appex.registration.networking.convert;

import com.selrator.appex.core.api.common.Session;
import com.selrator.appex.core.api.schema.registration.SessionSchema;

import org.jetbrains.annotations.NotNull;

public interface SessionConverter {

    @NotNull
    Session toSession(@NotNull SessionSchema schema);

    @NotNull
    SessionSchema toSchema(@NotNull Session session);
}
