/*
 * Handles a bring-into-view request for a layout: it takes that layout's coordinates and a
 * function that supplies the rect on demand, and suspends while handling it.
 */
package app.scroll;

import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import geometry.ComposeRect;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface BringIntoViewResponder {

    Object bringIntoViewRect(@NotNull LayoutCoordinates coordinates, @NotNull Function0<ComposeRect> function0, @NotNull Continuation<? super Unit> continuation);

}
