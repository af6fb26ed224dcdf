/*
 * Maps a TransactionDataSource to the LiveData from its getNetworkState, so switchMap can expose
 * the ongoing load state of whichever data source is current.
 */
package com.solbetor.mobile.wallet.transactions.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.MutableLiveData;

import unnamed.NetworkState;
import unnamed.TransactionDataSource;

final class NetworkStateFunction<I, O> implements Function {

    public static final NetworkStateFunction INSTANCE = new NetworkStateFunction();

    private static MutableLiveData<NetworkState> apply(TransactionDataSource it) {
        return it.getNetworkState();
    }

    @Override
    public Object apply(Object input) {
        // The raw Function interface passes Object, so the input must be a TransactionDataSource
        // or this cast throws.
        return apply((TransactionDataSource)input);
    }

        NetworkStateFunction() {
            super();
        }

}
