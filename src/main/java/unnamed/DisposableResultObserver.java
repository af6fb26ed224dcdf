package unnamed;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/** A query's one result or error, disposable by whoever started it. */
public abstract class DisposableResultObserver extends DisposableSingleObserver<Object> {
}
