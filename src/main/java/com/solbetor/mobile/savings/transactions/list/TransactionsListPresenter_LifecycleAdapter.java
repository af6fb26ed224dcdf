/*
 * Runs the transactions list presenter's onCreate when its owner reaches ON_CREATE; every other
 * event, and the any-event pass, is ignored.
 */
package com.solbetor.mobile.savings.transactions.list;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class TransactionsListPresenter_LifecycleAdapter implements GeneratedAdapter {
    final TransactionsListPresenter presenter;

    TransactionsListPresenter_LifecycleAdapter(TransactionsListPresenter transactionsListPresenter) {
        this.presenter = transactionsListPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!forAnyEvent) {
            // The logger check only applies when one is supplied, letting it skip a repeat of
            // onCreate within the same dispatch.
            if (event == Lifecycle.Event.ON_CREATE && (!hasLogger || logger.approveCall("onCreate", 1))) {
                this.presenter.onCreate();
            }
        }
    }
}
