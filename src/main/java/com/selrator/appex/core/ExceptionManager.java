/*
 * Declares an exception-reporting channel: callers report an exception, and listeners subscribe
 * through the inherited observable interface.
 */
package com.selrator.appex.core;

import com.selrator.appex.core.observable.BaseObservable;

import org.jetbrains.annotations.NotNull;

public interface ExceptionManager extends BaseObservable<ExceptionManager.ArityExceptionListener> {

	void notifyExceptionOccurred(@NotNull Exception exception);

	interface ArityExceptionListener {
		void onExceptionOccurred(@NotNull Exception exception);
	}
}
