package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * User state access. ShakeReportBuilder treats a null from getUser as "no user". The Continuation
 * methods are Kotlin suspend functions and must be called from a coroutine.
 */
public interface UserRepository2 {

    @NotNull Flow<User> observeUser();

    User getUser();

    Object isRegistered(@NotNull Continuation<? super Boolean> $completion);

    Object setUserId(@NotNull String userId, @NotNull Continuation<? super Unit> $completion);

    Object setUserAttributes(@NotNull Map<String, String> attributes, @NotNull Continuation<? super Unit> $completion);

    Object setName(@NotNull String name, @NotNull Continuation<? super Unit> $completion);

    Object setPushEnabled(boolean enabled, @NotNull Continuation<? super Unit> $completion);

    Object logout(@NotNull Continuation<? super Unit> $completion);

    Object fetchUser(@NotNull Continuation<? super User> $completion);

    Object refresh(@NotNull Continuation<? super Unit> $completion);

    Object clear(@NotNull Continuation<? super Unit> $completion);
}
