package com.solbetor.mobile.savings.transactions.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single

/** Makes a new [TransactionsDataSource] each time the list is invalidated; [sourceLiveData] is the current one. */
class TransactionsDataSourceFactory(private val load: (String?) -> Single<PaymentApi.Transactions>) :
    DataSource.Factory<String, PaymentApi.Transaction>() {

    /** Transactions given as they are (one page). */
    constructor(transactions: PaymentApi.Transactions?) : this({ Single.just(transactions ?: PaymentApi.Transactions()) })

    val sourceLiveData = MutableLiveData<TransactionsDataSource>()

    override fun create(): DataSource<String, PaymentApi.Transaction> =
        TransactionsDataSource(load).also { sourceLiveData.postValue(it) }
}
