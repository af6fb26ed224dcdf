/*
 * Callback-style contract for querying a user's commute behavior and saving a commute by id. Each
 * call takes a failure callback and a success callback in place of a return value.
 */
package com.selrator.appex.intel.user;

import kotlin.Unit;

import com.selrator.appex.core.api.user.ArityUserFailure;
import com.selrator.appex.core.api.user.CommuteRequest;
import com.selrator.appex.core.api.user.UserCommutes;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ArityUser {
    void queryUserBehavior(@NotNull CommuteRequest commuteRequest, @NotNull Function1<? super ArityUserFailure, Unit> onFailure, @NotNull Function1<? super UserCommutes, Unit> onSuccess);

    void saveCommute(@NotNull String commuteId, @NotNull Function1<? super ArityUserFailure, Unit> onFailure, @NotNull Function1<? super String, Unit> onSuccess);
}
