/*
 * Static bridge that passes an outcome and a continuation to the given FlowCollector's collect
 * method. It returns whatever that method returns, which under the coroutine convention is either
 * a suspension marker or the result.
 */
package flow;

import errors.Failure;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import outcome.Outcome;

public final class FlowCollectorKt {
    public static <T> Object collect(@NotNull Outcome<? extends T, ? extends Failure> result, @NotNull FlowCollector thiz, @NotNull Continuation<? super Outcome<? extends T, ? extends Failure>> f) {
        return thiz.collect(result, f);
    }
}
