/*
 * Drives a coupon details screen by merging several dependency flows into one
 * CouponDetailsModelState and answering user intents. onActive starts collectors for the coupon,
 * shopping list and store flows, while onAttached copies the screen arguments into state and
 * starts collectors for auth sessions, list failures and shopper accounts. Every change goes
 * through updateModelState as a copy of the current state, so each collector rewrites only its own
 * fields. Intents either reset flags or add a coupon to the shopping list, and failures surface as
 * a toast through showToast.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import auth.AuthState
import com.caltano.platform.framework.mvi.SwiftlyViewModel
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import coupondetails.CouponDetailsModelState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lists.toStateList
import app.product.ListItem
import shoppinglist.isMaxListSizeExceeded

class DefaultCouponDetailsViewModel(
    private val dependencies: CouponDetailsDependencies,
    private val listSettings: ShoppingListSettings,
) : SwiftlyViewModel<CouponDetailsDependencies, CouponDetailsModelState>(
    initialModelState = { CouponDetailsModelState() }
) {

    override fun onActive() {
        viewModelScope.launch {
            // Null emissions are skipped, so the last non-null coupon stays in state instead of
            // being cleared.
            dependencies.coupons.collect { coupon ->
                if (coupon != null) {
                    updateModelState { it.copy(coupon = coupon) }
                }
            }
        }
        viewModelScope.launch {
            // Only coupon entries count, so a list holding two products and coupon "c1" yields
            // shoppingListIds of just "c1", and each emission replaces the whole set.
            dependencies.shoppingLists.collect { shoppingList ->
                updateModelState { modelState ->
                    modelState.copy(
                        shoppingListIds = shoppingList.items
                            .filterIsInstance<ListItem.Coupon>()
                            .map { it.couponId }
                            .toStateList(),
                    )
                }
            }
        }
        viewModelScope.launch {
            dependencies.stores
                .onEach { storeState ->
                    updateModelState { modelState -> modelState.copy(store = storeState.store) }
                }
                .collect()
        }
        // Loading is raised here, and in the shown code only the ClipCoupon, UnclipCoupon and
        // Refresh intents lower it again.
        updateModelState { it.copy(isLoading = true) }
    }

    override fun onAttached(arguments: CouponDetailsArguments) {
        updateModelState {
            it.copy(
                couponId = arguments.couponId,
                screenAttributes = arguments.screenAttributes,
                isRebate = arguments.isRebate,
                storeLocatorEnabled = arguments.storeLocatorEnabled,
            )
        }
        viewModelScope.launch {
            dependencies.authSessions
                .onEach { session ->
                    val authState = session.authState
                    // Only AuthState.Authenticated counts as signed in, and every session
                    // emission, repeats included, updates this flag before reloadData runs in the
                    // next step.
                    updateModelState { it.copy(isAuthenticated = authState is AuthState.Authenticated) }
                }
                .onEach { reloadData() }
                .collect()
        }
        viewModelScope.launch {
            dependencies.listFailures.collect { failure ->
                // Warn the shopper once the shopping list has reached its size limit
                if (failure.isMaxListSizeExceeded()) {
                    val strings = dependencies.strings
                    // The subtitle is formatted with the configured maxListSize, and failures of
                    // any other kind produce no toast here.
                    showToast(
                        strings.get(Strings.shopping_list_full_error_title),
                        strings.format(Strings.shopping_list_full_error_subtitle, listSettings.maxListSize),
                    )
                }
            }
        }
        viewModelScope.launch {
            // hasLoyaltyCard is true only when the account, its profile and a non-empty card
            // number are all present, and a null account sets it to false.
            dependencies.shopperAccounts
                .onEach { account ->
                    updateModelState { state ->
                        state.copy(hasLoyaltyCard = account?.profile?.loyaltyCardNumber?.isNotEmpty() == true)
                    }
                }
                .collect()
        }
    }

    override suspend fun handleIntent(intent: CouponDetailsIntent) {
        when (intent) {
            CouponDetailsIntent.ClipCoupon -> updateModelState { it.copy(isLoading = false) }
            CouponDetailsIntent.UnclipCoupon -> updateModelState { it.copy(isLoading = false) }
            CouponDetailsIntent.Refresh -> updateModelState { it.copy(isLoading = false) }
            CouponDetailsIntent.DismissDialog -> updateModelState { it.copy(isDialogVisible = false) }
            is CouponDetailsIntent.AddToShoppingList -> dependencies.addToShoppingList(intent.couponId)
                .onFailure { showToast(dependencies.strings.get(Strings.common_error)) }
        }
    }

    // Each call replaces any toast already in state, and the subtitle stays null unless one is
    // passed.
    private suspend fun showToast(title: String, subtitle: String? = null) {
        updateModelState {
            it.copy(toastAlertViewState = ToastAlertViewState.Message(title, subtitle, SemanticIcon.Check))
        }
    }
}
