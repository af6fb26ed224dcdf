package com.solbetor.mobile.wallet.transactions.transactiondetails

import androidx.lifecycle.ViewModel
import android.os.Bundle
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FuelLogAddedEvent
import unnamed.FuelLogDeleteEvent
import unnamed.ViewModelDelegate

class TransactionDetailsPresenter(viewModelDelegate: ViewModelDelegate, private val delegate: TransactionDetailsView,
                                  private val eventBusDelegate: EventBusDelegate, private val dataManagerDelegate: DataManagerDelegate) {
    companion object {
        const val EXTRA_TRANSACTION_ID = "extra_transaction_id"
        const val EXTRA_IS_DEEP_LINKED = "extra_is_deepLinked"
        private const val RESOLVE_NOW_ACTION_RESULT_CODE = 1464
        private const val CUSTOMER_SUPPORT_ACTION_RESULT_CODE = 1463
    }

    private val viewModelLazy = lazy(ViewModelLookup(viewModelDelegate))
    private val viewModel by viewModelLazy
    // wallet19: the page's calls as the bridged web view hands them on (its BridgeCallback)
    private val bridgeCallback = object : BridgeCallback {
        override fun invoke(action: BridgeMethods?, payload: Map<String, Any?>?, callbackId: String?) {
            when (action) {
                BridgeMethods.RESOLVE_NOW -> delegate.openResolveNow()
                BridgeMethods.LEARN_MORE -> delegate.openLearnMore()
                else -> Unit
            }
        }
    }

    fun create() {
        eventBusDelegate.register(this)
    }

    internal fun onLoadArguments(bundle: Bundle?) {
        viewModel.transactionId = bundle?.getString(EXTRA_TRANSACTION_ID)
        viewModel.isDeepLinked = bundle?.getBoolean(EXTRA_IS_DEEP_LINKED)
    }

    internal fun initialize() {
        delegate.loadUrl(buildUrl())
    }

    // A deep-linked screen hands the back navigation over to the delegate
    internal fun onBackPressed(): Boolean {
        return if (viewModel.isDeepLinked == true) {
            delegate.closeDeepLinkedScreen()
            false
        } else {
            true
        }
    }

    internal fun onActivityResult(resultCode: Int) {
        when (resultCode) {
            CUSTOMER_SUPPORT_ACTION_RESULT_CODE -> handleCustomerSupport()
            RESOLVE_NOW_ACTION_RESULT_CODE -> delegate.openResolveNow()
        }
    }

    fun destroy() {
        eventBusDelegate.unregister(this)
    }

    fun getBridgeCallback() = bridgeCallback

    fun resume() {
        refresh()
    }

    private fun handleCustomerSupport() {
        if (dataManagerDelegate.isLoggedIn()) {
            delegate.openCustomerSupport()
        } else {
            delegate.openLogin()
        }
    }

    private fun refresh() {
        delegate.loadUrl(buildUrl())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFuelLogAdded(event: FuelLogAddedEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFuelLogDeleted(event: FuelLogDeleteEvent) {
        refresh()
    }

    // wallet19: the app's web host (the data manager's setting), where the first commit named a fixed one
    private fun getBaseUrl(): String {
        return dataManagerDelegate.webBaseUrl
    }

    private fun buildUrl(): String {
        return "${getBaseUrl()}/pay/transactions/${viewModel.transactionId}"
    }

    class TransactionDetailsViewModel : ViewModel() {
        var transactionId: String? = null
        var isDeepLinked: Boolean? = null
    }
}
