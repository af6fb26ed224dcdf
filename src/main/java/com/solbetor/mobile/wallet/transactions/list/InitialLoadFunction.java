/*
 * Maps a TransactionDataSource to the LiveData from its getInitialLoad, so switchMap can expose
 * the first-page load state of whichever data source is current.
 */
package com.solbetor.mobile.wallet.transactions.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.MutableLiveData;

import unnamed.NetworkState;
import unnamed.TransactionDataSource;

final class InitialLoadFunction<I, O> implements Function {

    public static final InitialLoadFunction INSTANCE = new InitialLoadFunction();

    private static MutableLiveData<NetworkState> apply(TransactionDataSource it) {
        return it.getInitialLoad();
    }

    @Override
    public Object apply(Object input) {
        // The raw Function interface passes Object, so the input must be a TransactionDataSource
        // or this cast throws.
        return apply((TransactionDataSource)input);
    }

        InitialLoadFunction() {
            super();
        }

}
