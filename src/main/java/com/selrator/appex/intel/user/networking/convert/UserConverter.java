/*
 * Translates between the domain commute types and the wire schemas. Building the outgoing request
 * declares no checked exception, while reading the response can throw ConversionException.
 */
package com.selrator.appex.intel.user.networking.convert;

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema;
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema;
import com.selrator.appex.core.api.user.CommuteRequest;
import com.selrator.appex.core.api.user.UserCommutes;

import org.jetbrains.annotations.NotNull;

public interface UserConverter {
    @NotNull
    UserBehaviorRequestSchema convert(@NotNull CommuteRequest commuteRequest);

    @NotNull
    UserCommutes convert(@NotNull UserBehaviorSchema userBehaviorSchema) throws ConversionException;
}
