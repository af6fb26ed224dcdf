/*
 * Gson serializer that picks the concrete login-link request subclass and serializes the value as
 * that subclass.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LoginLinkRequestSerializer : JsonSerializer<LoginLinkRequest> {

    /**
     * The sealed base makes this `when` exhaustive, so a new subclass will not compile until it
     * gets a branch here.
     */
    override fun serialize(
        src: LoginLinkRequest,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        when (src) {
            is UserNameLoginRequest -> {
                // Passing the concrete subtype token, not the base type, makes Gson write the
                // subclass's own fields.
                context.serialize(
                    src,
                    object : TypeToken<UserNameLoginRequest>() {}.type
                )
            }
            is EmailAddressLoginLinkRequest -> {
                context.serialize(
                    src,
                    object : TypeToken<EmailAddressLoginLinkRequest>() {}.type
                )
            }
        }
}
