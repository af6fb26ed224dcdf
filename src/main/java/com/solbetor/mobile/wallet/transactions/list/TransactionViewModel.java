/*
 * Holds a screen's paged transaction list and two load-state streams. init builds a data source
 * factory, a LivePagedListBuilder over it, and two switchMap views onto the factory's current
 * source. refresh and retry act on that current source, and onCleared disposes the
 * CompositeDisposable shared with the factory. init must run before any getter, refresh or retry,
 * because sourceFactory and every exposed LiveData stay null until it does.
 */
package com.solbetor.mobile.wallet.transactions.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import io.solbetor.webservices.model.GetTransactionHistoryType;
import io.solbetor.webservices.model.Transaction;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.NetworkState;
import unnamed.PayQueryProvider;
import unnamed.TransactionDataSource;
import unnamed.TransactionListDataSourceFactory;

public final class TransactionViewModel extends ViewModel {

    private static final int PAGE_SIZE = 25;
    public static final Companion Companion = new Companion();

    /**
     * Handed to the data source factory in init and disposed in onCleared, so any subscriptions
     * added to it end with the ViewModel.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private TransactionListDataSourceFactory sourceFactory;

    public LiveData<PagedList<Transaction>> transactions;

    public LiveData<NetworkState> networkState;

    public LiveData<NetworkState> refreshState;

    public final LiveData<PagedList<Transaction>> getTransactions() {
        return transactions;
    }

    public final LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public final LiveData<NetworkState> getRefreshState() {
        return refreshState;
    }

    public final void init(PayQueryProvider queryProvider, GetTransactionHistoryType transactionType) {
        sourceFactory = new TransactionListDataSourceFactory(queryProvider, compositeDisposable, transactionType);

        // Pages hold 25 items, and the initial load hint is PAGE_SIZE * 2 = 50. Placeholders allow
        // null entries for rows that are not loaded yet.
        PagedList.Config config =
                new PagedList.Config.Builder().setPageSize(25).setInitialLoadSizeHint(PAGE_SIZE * 2).setEnablePlaceholders(true).build();

        transactions = new LivePagedListBuilder<>(sourceFactory, config).build();

        // When the factory's source LiveData emits a new data source, switchMap moves each state
        // stream to that source, so observers never stay attached to a replaced one.
        networkState = Transformations.switchMap(sourceFactory.getSourceLiveData(), (Function)NetworkStateFunction.INSTANCE);
        refreshState = Transformations.switchMap(sourceFactory.getSourceLiveData(), (Function)InitialLoadFunction.INSTANCE);
    }

    public final void refresh() {
        // Until the factory has produced a source this value is null, and the call does nothing.
        if (sourceFactory.getSourceLiveData().getValue() != null) {
            TransactionDataSource dataSource = (TransactionDataSource)sourceFactory.getSourceLiveData().getValue();
            dataSource.refresh();
        }
    }

    public final void retry() {
        if (sourceFactory.getSourceLiveData().getValue() != null) {
            TransactionDataSource dataSource = (TransactionDataSource)sourceFactory.getSourceLiveData().getValue();
            // Unlike refresh, this invalidates the source, which makes the paging library build a
            // fresh source through the factory.
            dataSource.invalidate();
        }

    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        compositeDisposable.dispose();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
