package com.caltano.platform.framework.mvi;

import app.events.Arguments2;
import app.events.EventMarker;
import app.events.ModelState;
import app.events.ViewIntent;
import app.events.ViewStateCommon;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * MviComponent defines the minimum requirements for an object that represents a component
 * in this architecture.
 */
public interface MviComponent<
        TModelState extends ModelState,
        TArgs extends Arguments2,
        TIntent extends EventMarker,
        TViewState extends ViewStateCommon> {
    /**
     * HandleIntent is the business logic core of this architecture. Where there's dynamic logic to
     * be run in reaction to user events, the event should be represented as a TIntent type and
     * handled here.
     * <p>
     * This method is suspending.
     *
     * @param modelState TModelState
     * @param intent     TIntent
     */
    Object handleIntent(
            @NotNull TModelState modelState,
            @NotNull TIntent intent,
            @NotNull Continuation<? super Unit> continuation
    );

    /**
     * toViewState is responsible for converting from the backend model state to
     * the view state object that'll be passed down to the UI.
     *
     * @param modelState TModelState
     * @return TViewState
     */
    @NotNull
    TViewState toViewState(@NotNull TModelState modelState);

    /**
     * Handles a {@code ViewIntent} carrying a particular unit of work to be done.
     * <p>
     * This method is suspending.
     *
     * @param viewIntent ViewIntent
     */
    Object handleEvent(@NotNull ViewIntent viewIntent, @NotNull Continuation<? super Unit> continuation);

    /**
     * This holds the default body of handleEvent. The component is passed as thisRef because a
     * static method has no receiver.
     */
    final class MviComponentDefaults {
       /**
        * The type parameters repeat the interface's own, so thisRef keeps the component's full
        * generic type.
        */
       public static <
                TModelState extends ModelState,
                TArgs extends Arguments2,
                TIntent extends EventMarker,
                TViewState extends ViewStateCommon
                > Object handleEvent(
                @NotNull MviComponent<TModelState, TArgs, TIntent, TViewState> thisRef,
                @NotNull ViewIntent viewIntent,
                @NotNull Continuation<? super Unit> continuation
                ) {
            // Returning Unit directly finishes without suspending and discards the viewIntent. A
            // component that needs handleEvent to do work must override it.
            return Unit.INSTANCE;
        }
    }
}
