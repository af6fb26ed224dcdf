package com.caltano.platform.framework.mvi;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

/**
 * LifecycleAware is an interface that can be implemented by
 * {@link MviComponent}s which require knowledge of their lifecycle
 * state.
 */
public interface LifecycleAware {

    /**
     * Default implementations: the lifecycle callbacks do nothing, and a visibility
     * change completes successfully with {@code Unit}.
     */
    final class LifecycleAwareDefaults {
            /**
             * Each default takes the implementing instance explicitly and ignores the
             * continuation. It returns Unit directly, so the call completes without suspending.
             */
            public static Object onAttach(@NotNull LifecycleAware lifecycleAware,
                    @NotNull Continuation<? super Unit> continuation) {
                return Unit.INSTANCE;
            }

            public static Object onDetach(@NotNull LifecycleAware lifecycleAware,
                    @NotNull Continuation<? super Unit> continuation) {
                return Unit.INSTANCE;
            }

            public static Object onActivate(@NotNull LifecycleAware lifecycleAware,
                    @NotNull Continuation<? super Unit> continuation) {
                return Unit.INSTANCE;
            }

            /**
             * The visible flag is ignored. This always reports success with Unit, so a component
             * that overrides nothing never fails a visibility change.
             */
            public static Object onVisibilityChanged(@NotNull LifecycleAware lifecycleAware, boolean visible,
                    @NotNull Continuation<? super Outcome<?, ?>> continuation) {
                return new Outcome.Success<>(Unit.INSTANCE);
            }
    }
}
