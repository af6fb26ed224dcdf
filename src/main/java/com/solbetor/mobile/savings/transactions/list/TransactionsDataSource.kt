package com.solbetor.mobile.savings.transactions.list

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The member's transactions a page at a time (the pay services' page token as the key). [networkState] follows every
 * load, [initialLoad] the first one; a failed load is kept for [retry].
 */
class TransactionsDataSource(private val load: (String?) -> Single<PaymentApi.Transactions>) :
    PageKeyedDataSource<String, PaymentApi.Transaction>() {

    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    @Volatile private var failed: (() -> Unit)? = null

    /** Asks again for the page that failed, off the main thread. */
    fun retry() {
        failed?.let { again -> failed = null; Schedulers.io().scheduleDirect { again() } }
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, PaymentApi.Transaction>) {
        publish(NetworkState.LOADING, initialLoad)
        fetch(null, { loadInitial(params, callback) }, initialLoad) { page ->
            callback.onResult(page.transactions.orEmpty(), null, page.nextPageToken)
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, PaymentApi.Transaction>) {
        publish(NetworkState.LOADING, null)
        fetch(params.key, { loadAfter(params, callback) }, null) { page -> callback.onResult(page.transactions.orEmpty(), page.nextPageToken) }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, PaymentApi.Transaction>) = Unit

    private fun fetch(key: String?, again: () -> Unit, state: MutableLiveData<NetworkState>?, deliver: (PaymentApi.Transactions) -> Unit) {
        val page = try {
            load(key).blockingGet()
        } catch (error: RuntimeException) {
            failed = again
            publish(NetworkState.error(error.cause?.message ?: error.message), state)
            return
        }
        failed = null
        deliver(page)
        publish(NetworkState.LOADED, state)
    }

    /**
     * The state set on the main thread in the order it comes: a page given late (a retry) reaches its list on the main
     * thread too, so whoever reads the list on LOADED finds the page in it (postValue would hand on only the latest
     * value, at the place of the first one posted).
     */
    private fun publish(value: NetworkState, state: MutableLiveData<NetworkState>?) =
        ArchTaskExecutor.getInstance().postToMainThread {
            networkState.value = value
            state?.value = value
        }
}
