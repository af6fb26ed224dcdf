/*
 * Suspending request to bring a rectangle into view; the static bridge lets callers omit the rect.
 */
package app.scroll;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import geometry.ComposeRect;

import org.jetbrains.annotations.NotNull;

public interface BringIntoViewRequester {

    /**
     * A non-null marker marks a super call and throws; otherwise bit 0 of mask means rect was
     * omitted, so null is passed on to bringIntoView.
     */
    static Object bringIntoView$default(BringIntoViewRequester requester, ComposeRect rect, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bringIntoView");
        } else if ((mask & 1) != 0) {
            rect = null;
        }
        return requester.bringIntoView(rect, continuation);
    }

    Object bringIntoView(ComposeRect composeRect, @NotNull Continuation<? super Unit> continuation);
}
