package com.solbetor.mobile.wallet.transactions.transactiondetails

import android.arch.lifecycle.ViewModel
import android.os.Bundle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BridgeMethods
import unnamed.DataManagerDelegate
import unnamed.EventBusDelegate
import unnamed.FuelLogAddedEvent
import unnamed.FuelLogDeleteEvent
import unnamed.TransactionDetailsDelegate
import unnamed.UserManager
import unnamed.ViewModelDelegate

class TransactionDetailsPresenter(viewModelDelegate: ViewModelDelegate, private val delegate: TransactionDetailsDelegate,
                                  private val eventBusDelegate: EventBusDelegate, private val dataManagerDelegate: DataManagerDelegate) {
    companion object {
        const val EXTRA_TRANSACTION_ID = "extra_transaction_id"
        const val EXTRA_IS_DEEP_LINKED = "extra_is_deepLinked"
        private const val RESOLVE_NOW_ACTION_RESULT_CODE = 1464
        private const val CUSTOMER_SUPPORT_ACTION_RESULT_CODE = 1463
    }

    private val viewModelLazy = lazy(ViewModelLookup(viewModelDelegate))
    private val viewModel by viewModelLazy
    private val bridgeCallback: (BridgeMethods?, Map<String, Any?>?) -> Unit = { action: BridgeMethods?, _: Map<String, Any?>? ->
        when (action) {
            BridgeMethods.RESOLVE_NOW -> delegate.openResolveNow()
            BridgeMethods.LEARN_MORE -> delegate.openLearnMore()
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
        if (UserManager.getInstance().isLoggedIn()) {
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

    private fun getBaseUrl(): String {
        return "https://app.example"
    }

    private fun buildUrl(): String {
        return "${getBaseUrl()}/pay/transactions/${viewModel.transactionId}"
    }

    class TransactionDetailsViewModel : ViewModel() {
        var transactionId: String? = null
        var isDeepLinked: Boolean? = null
    }
}
