package flow;

import errors.Failure;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import outcome.Outcome;

/**
 *  Suspending call that takes an outcome and resumes with an outcome.
 */
public interface FlowCollector {
    <T> Object collect(
            @NotNull Outcome<? extends T, ? extends Failure> result,
            @NotNull Continuation<? super Outcome<? extends T, ? extends Failure>> f
    );
}
